/*
 * Runs the incoming video call screen while it waits for an answer. bindView calls
 * refreshCallView, which plays the connecting sound and fills one of two caller layouts chosen by
 * callMode. In mode 2 it also starts callTimer. The accept and refuse listeners post event code
 * 8197 on the default EventBus, with a TRUE or FALSE payload. onEvent reacts to codes 8201, 8208
 * and 8216 by hiding views or stopping the ringtone and timer, and onDestroy stops both a final
 * time.
 */
package com.module.message.auto_call.connecting;

import android.view.View;

import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.common.utils.TextViewUtils;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.delegate.BaseDelegate;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;
import com.sollelix.android.statistics.EventTracker;
import com.module.message.MessageRes;
import com.module.message.auto_call.activity.AutoVideoChatActivity;
import com.module.message.auto_call.videocall.VideoPlayer;
import com.module.message.chat.media.CallTimer;
import com.module.message.chat.media.sound.SoundPlayer;
import com.module.message.databinding.ModuleMessageVideoConnectingLayoutBinding;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频聊天呼叫中代理。
 */
public final class VideoConnectingDelegate
    extends BaseDelegate<ModuleMessageVideoConnectingLayoutBinding>
{
    //是否已停止过铃声和计时
    private boolean finishedOnce;
    /**
     * The stop work runs at most once per delegate. It stops the ringtone and call timer that
     * refreshCallView started, and later calls to onDestroy only reach super.onDestroy().
     */
    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        if (finishedOnce) return;
        //只执行一次：停止铃声和计时
        finishedOnce=true;
        ringtonePlayer.stop();
        callTimer.stop();
    }
    /**
     * The same relative path is used by the voice connecting delegate. It is handed unchanged to
     * SoundPlayer.play together with the activity.
     */
    private String connectingSoundPath="sound_notify/connectingSound.mp3";
    /**
     * Started only through playConnectingSound. It is stopped by the accept click, by event codes
     * 8201 and 8208, and by onDestroy.
     */
    SoundPlayer ringtonePlayer =new SoundPlayer();
    /**
     * 通话时间计时器。
     */
    CallTimer callTimer=new CallTimer();
    private VideoPlayer videoPlayer;

    /**
     * A value of 2 selects the full caller layout and starts callTimer. Any other value selects
     * the compact layout with no timer.
     */
    private int callMode;

    public VideoConnectingDelegate(BaseActivity activity,int callMode,VideoPlayer videoPlayer)
    {
        super(activity);
        this.callMode=callMode;
        this.videoPlayer=videoPlayer;
    }

    /**
     * 设置当前的通话模式
     */
    public final void setCallMode(int state)
    {
        // Changing the mode alters nothing on screen until refreshCallView runs again.
        this.callMode=state;
    }
    @Override
    public final void bindView(final ModuleMessageVideoConnectingLayoutBinding binding)
    {
        super.bindView(binding);
        //初始化通话界面
        refreshCallView();
        //点击 响应通话
        binding.a.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                //通知接听视频通话
                EventWrapper event = new EventWrapper<Boolean>(
                    8197, Boolean.TRUE);
                // Accept and refuse post the same code, 8197, so receivers tell them apart only by
                // the Boolean payload.
                EventBus.getDefault().post(event);
                //连接上了，就停止接听界面的声音响铃
                ringtonePlayer.stop();
                //连接上了，就停止接听界面的计时器
                callTimer.stop();
                //统计
                EventTracker.trackEvent(getActivity(), "message", "int-video",
                    "accept");
                // The extra log event is sent only when the login user has not bought VIP.
                if(!UserManager.getLoginUser().hasBuyVip())
                {
                    AppContextHolder.logEvent("novip_click_count_receive_invited_video_chat");
                }
            }
        });
        //点击 拒绝通话
        binding.b.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                //通知拒绝视频通话，并关闭界面
                EventWrapper event = new EventWrapper<Boolean>(
                    8197, Boolean.FALSE);
                EventBus.getDefault().post(event);
                // Refuse stops neither the ringtone nor the timer here. The delegate's own stop
                // calls are in onDestroy and onEvent.
                getActivity().finish();
                if(!UserManager.getLoginUser().hasBuyVip())
                {
                    AppContextHolder.logEvent("novip_click_count_refuse_invited_video_chat");
                }
                //统计
                EventTracker.trackEvent(getActivity(), "message", "int-video",
                    "refuse");
            }
        });
        //点击 关闭界面
        binding.d.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                // Close only finishes the activity. Unlike refuse, it posts no event and tracks
                // nothing.
                getActivity().finish();
            }
        });
    }

    //播放等待界面的声音
    private void playConnectingSound()
    {
        // refreshCallView is public and can run more than once, so SoundPlayer.canPlay decides
        // whether each call starts a new playback.
        if (ringtonePlayer.canPlay())
        {
            //播放通话中呼叫铃声
            ringtonePlayer.play(getActivity(),connectingSoundPath);
        }
    }

    //初始化界面
    public final void refreshCallView()
    {
        //播放 准备中 呼叫声
        playConnectingSound();
        // Only mode 2 starts callTimer. In other modes, the later callTimer.stop() calls act
        // on a timer that this delegate never started.
        if(callMode==2)
        {
            // After a refresh exactly one of binding.o and binding.k is visible: o with k gone in
            // mode 2, the reverse otherwise.
            binding.o.setVisibility(View.VISIBLE);
            binding.k.setVisibility(View.GONE);
            //展示对方基础信息
            bindCallerDetails();
            //开始计时
            callTimer.start(getActivity());
        }
        else
        {
            binding.o.setVisibility(View.GONE);
            binding.k.setVisibility(View.VISIBLE);
            bindCallerDetailsCompact();
        }
    }
    /**
     * Fills binding.h, binding.f and binding.i with the caller's data. When getChatUser returns
     * null, the method returns before touching any view.
     */
    private void bindCallerDetails()
    {
        ChatUserEntity user=getChatUser();
        if(user==null)return;
        //显示昵称：有nickname则展示nickname，否则显示loginname
        binding.h.setText(StringUtils.isNotEmpty(user.nick_name) ? user.nick_name
            : user.loginname);
        // When avatar is null no image load is requested. When it is set, default_avatar is passed
        // to the loader alongside the resolved URL.
        if(user.avatar!=null)
        {
            String playUrl=DispatcherUrls.resolveDownloadUrl(user.avatar);
            AppContextHolder.getImageLoader()
                .loadImage(getActivity(),playUrl,binding.f,MessageRes.drawable.default_avatar);
        }
        // Only a sex of 1 counts as female. Every other value gets the male background and icon.
        boolean isFemale= user.sex==1;
        binding.i.setBackgroundResource(
            isFemale?MessageRes.drawable.bg_female:MessageRes.drawable.bg_male);
        TextViewUtils.setDrawable(binding.i,isFemale?MessageRes.drawable.
            ic_female:MessageRes.drawable.ic_male,12,12);
        // The age is shown as plain digits, so an age of 25 becomes the text "25" next to the
        // 12x12 sex icon.
        binding.i.setText(String.valueOf(user.age));
    }
    /**
     * Fills binding.t, binding.r and binding.u. Unlike the full variant it shows only loginname,
     * never nick_name, and a null loginname leaves the old text in place.
     */
    private void bindCallerDetailsCompact()
    {
        ChatUserEntity callerUser=getChatUser();
        if(callerUser==null)return;
        //显示昵称
        if(callerUser.loginname!=null)
        {
            binding.t.setText(callerUser.loginname);
        }
        if(callerUser.avatar!=null)
        {
            String playUrl=DispatcherUrls.resolveDownloadUrl(
                callerUser.avatar);
            AppContextHolder.getImageLoader()
                .loadImage(getActivity(),playUrl,
                    binding.r,MessageRes.drawable.default_avatar);
        }
        boolean isFemale;
        // Uses the same rule as bindCallerDetails: sex 1 is female and every other value is male.
        if(callerUser.sex==1)
        {
            isFemale=true;
        }else isFemale=false;
        binding.u.setBackgroundResource(
            isFemale?MessageRes.drawable.bg_female:MessageRes.drawable.bg_male);
        TextViewUtils.setDrawable(binding.u,isFemale?MessageRes.drawable.
            ic_female:MessageRes.drawable.ic_male,12,12);
        binding.u.setText(String.valueOf(callerUser.age));
    }
    /**
     * 获取对方用户
     */
    private ChatUserEntity getChatUser()
    {
        // A host activity of any other type yields null, so both bind methods return early and
        // leave their views unchanged.
        if (getActivity() instanceof AutoVideoChatActivity)
        return ((AutoVideoChatActivity) getActivity()).chatUser;
        return null;
    }
    /**
     * 处理通话事件
     */
    @Override
    public final void onEvent(EventWrapper event)
    {
        super.onEvent(event);
        if(event==null)return;
        int code=event.getEventCode();
        switch(code)
        {
            // Code 8201 hides both caller layouts and stops the ringtone, but leaves callTimer
            // running.
            case 8201:
                binding.o.setVisibility(View.GONE);
                binding.k.setVisibility(View.GONE);
                // 取消本地播放声音
                ringtonePlayer.stop();
                break;
            // Code 8208 stops both the ringtone and the timer and leaves the layout visibility as
            // it is.
            case 8208:
                ringtonePlayer.stop();
                callTimer.stop();
                break;
            // Code 8216 hides only binding.o. Every other code is ignored after super.onEvent.
            case 8216:
                binding.o.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
