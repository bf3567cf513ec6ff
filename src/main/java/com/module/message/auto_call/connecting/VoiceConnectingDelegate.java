/*
 * Runs the connecting screen for an automatic voice call. bindView marks the user "connecting",
 * fills the caller's details and decides from the source, scene and a stored voice resource
 * whether a recorded voice may auto-play, then calls refreshCallView. That method starts the
 * ringtone and, in mode 2, the call timer and a CallSession timeout that closes the screen. On
 * accept with auto-play allowed, the ringtone stops, a 100 ms counter starts after 2 s and the
 * voice starts 3 s after that; when playback stops, a billing dialog opens whose dismissal resets
 * the status and finishes. Otherwise the billing dialog opens at once. onDestroy restores
 * "leisure", may start an AutoCallManager show timer from a stored count, and tears down the
 * handler, audio, counter, session, ringtone and timer.
 */
package com.module.message.auto_call.connecting;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.content.DialogInterface;

import com.sollelix.android.common.helper.MessageHandler;
import com.sollelix.android.common.helper.TimeFormatter;
import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.prefs.PreferenceStoreFactory;
import com.sollelix.android.common.utils.FileUtils;
import com.sollelix.android.common.utils.TextViewUtils;
import com.sollelix.android.common.view.SafeClickListener;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.delegate.BaseDelegate;
import com.sollelix.android.global.session.SessionManager;
import com.sollelix.android.global.bill.BillsDialogHelper;
import com.sollelix.android.global.bill.BillsLackDialog;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;
import com.sollelix.android.statistics.EventTracker;
import com.quamelio.media.player.AudioPlayer;
import com.module.message.MessageRes;
import com.module.message.auto_call.AutoCallManager;
import com.module.message.auto_call.activity.AutoVoiceChatActivity;
import com.module.message.auto_call.resource.VoiceResManager;
import com.module.message.chat.media.CallTimer;
import com.module.message.chat.media.sound.SoundPlayer;
import com.module.message.databinding.ModuleMessageAutoVoiceConnectingLayoutBinding;
import com.module.message.video_chat.engine.CallListener;
import com.module.message.video_chat.engine.CallSession;

import java.util.Timer;
import java.util.TimerTask;

public class VoiceConnectingDelegate extends BaseDelegate<ModuleMessageAutoVoiceConnectingLayoutBinding>
{
    /**
     * Used as the tag for the Logger calls in onDestroy.
     */
    private final String logTag=VoiceConnectingDelegate.class.getSimpleName();
    private int callMode;

    public VoiceConnectingDelegate(BaseActivity activity,int callMode,int chatScene,String chatSource)
    {
        super(activity);
        this.callMode=callMode;
        this.chatScene=chatScene;
        this.matchSource=chatSource;
    }

    /**
     * Relative sound path passed unchanged to ringtonePlayer.play in playConnectingSound.
     */
    private String connectingSoundPath="sound_notify/connectingSound.mp3";
    
    
    
    /**
     * 通话等待音效播放器。
     */
    SoundPlayer ringtonePlayer=new SoundPlayer();
    /**
     * 通话时间计时器。
     */
    CallTimer callTimer=new CallTimer();
    /**
     * Started only by startTimeout in mode 2. Both the accept and refuse clicks call update with
     * the current user id, and onDestroy calls release.
     */
    CallSession callTimeoutManager=new CallSession();
    /**
     * 14 s. This is compared with the time since startTime, which is set 2 s after accept, so a
     * forced stop comes about 16 s after the tap.
     */
    private final int maxConnectMillis=14*1000;
    /**
     * Taken from SystemClock.elapsedRealtime, so the counted duration does not jump when the wall
     * clock is changed.
     */
    long startTime;
    /**
     * A java.util.Timer runs its tasks on its own background thread, which is why each tick posts
     * its UI work to binding.C.
     */
    Timer countTimer;//计时器
    private int chatScene;//场景
    /**
     * 聊天来源。
     */
    private String matchSource;
    /**
     * Every delayed step of the accept flow goes through this handler, so a single cancelAll drops
     * all of them.
     */
    MessageHandler mainHandler=new MessageHandler(Looper.getMainLooper());
    /**
     * Set only when a chat user is found in bindView. Otherwise it stays false and accept goes
     * straight to the billing dialog.
     */
    boolean autoPlayAllowed;//是否播放语音
    private boolean started;
    public final void setCallMode(int state)
    {
        this.callMode=state;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // This makes onDestroy run its body only once (the screen's finish and its destroy both
        // call it). Later calls skip the status reset and the teardown below.
        if(started)return;
        //用户恢复空闲状态
        UserManager.setStatus("leisure");
        Logger.log(logTag,"tryStartAutoPlayVoice");
        // The stored count defaults to 0 and is only read here. A count of 0 starts the first show
        // timer, 1 starts the second, and any other value starts neither.
        int hasPlayTime=(Integer)PreferenceStoreFactory.getStore().get(AppContextHolder.getContext(),"SP_AUTO_CALL_TIMES_RECORD",0);
        Logger.log(logTag,"tryStartAutoPlayVoice hasPlayTime:"+hasPlayTime);
        if(hasPlayTime==0)
        {
            AutoCallManager.getInstance().startFirstShowTimer();
        }
        else if(hasPlayTime==1)
        {
            try
            {
                AutoCallManager.getInstance().startSecondShowTimer();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        // Pending handler tasks are cancelled before audio and the counter are stopped, so no
        // delayed step can start playback again after teardown.
        mainHandler.cancelAll();
        AudioPlayer.stopAll();
        cancelCountTimer();
        started=true;
        callTimeoutManager.release();
        ringtonePlayer.stop();
        callTimer.stop();
    }

    @Override
    public final void bindView(final ModuleMessageAutoVoiceConnectingLayoutBinding binding)
    {
        super.bindView(binding);
        //用户进入连接中界面
        UserManager.setStatus("connecting");
        //展示对方基本信息
        ChatUserEntity user=null;
        // The caller is read from the host activity only when it is an AutoVoiceChatActivity;
        // otherwise the whole details block is skipped.
        if(getActivity() instanceof AutoVoiceChatActivity)
            user=((AutoVoiceChatActivity)getActivity()).chatUser;
        if(user!=null)
        {
            //显示昵称
            if(user.loginname!=null)
            {
                binding.y.setText(user.loginname);
            }
            if(user.avatar!=null)
            {
                String playUrl=DispatcherUrls.resolveDownloadUrl(user.avatar);
                AppContextHolder.getImageLoader().loadImage(getActivity(),playUrl,
                    binding.m,MessageRes.drawable.default_avatar);
            }
            boolean isFemale=false;
            if(user.sex==1)
            {
                isFemale=true;
            }
            binding.D.setBackgroundResource(isFemale?MessageRes.drawable.bg_female:
                MessageRes.drawable.bg_male);
            TextViewUtils.setDrawable(binding.D,isFemale?MessageRes.drawable.ic_female:MessageRes.drawable.ic_male,12,12);
            binding.D.setText(String.valueOf(user.age));
            // Example: source "from_user_match" with an existing file allows auto-play even if the
            // voice was played before. Scene 1 with an unplayed voice and an existing file also
            // allows it. Scene 2 from any other source never does.
            String wavePath=VoiceResManager.getInstance().getResPath();
            boolean hasPlayedResVoice=VoiceResManager.getInstance().isVoicePlayed();
            //播放条件：来源为from_user_match，或未播放过且场景为1；且语音资源存在
            boolean canAutoPlay=("from_user_match".equals(matchSource)||(!hasPlayedResVoice&&chatScene==1))&&FileUtils.isFileExists(wavePath);
            autoPlayAllowed=canAutoPlay;
            binding.w.setVisibility(canAutoPlay?View.VISIBLE:View.GONE);
        }

        //初始化通话界面
        refreshCallView();

        //点击 响应通话
        binding.a.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                //更新超时检测的通话类型
                if(callTimeoutManager!=null)
                    callTimeoutManager.update(UserManager.getUserId());
                binding.w.setVisibility(View.GONE);
                if(UserManager.loginUser!=null)
                {
                    //判断是否能播放
                    final String autoPlaySoundPath=VoiceResManager.getInstance().getResPath();
                    // The file is checked again at click time, so a resource that has disappeared
                    // since bindView sends the user to the billing dialog.
                    if(autoPlayAllowed&&FileUtils.isFileExists(autoPlaySoundPath))
                    {
                        //1.停止连接音
                        ringtonePlayer.stop();
                        //2.停止通话计时器
                        callTimer.stop();
                        //3.设置连接中状态信息的显示和隐藏
                        binding.C.setVisibility(View.VISIBLE);
                        binding.n.setVisibility(View.VISIBLE);
                        binding.r.setVisibility(View.INVISIBLE);
                        binding.A.setVisibility(View.GONE);
                        binding.q.setVisibility(View.GONE);
                        binding.o.setVisibility(View.GONE);
                        //4.延后2秒开始：先清除之前的任务，再延后2秒执行
                        mainHandler.cancelAll();
                        mainHandler.postDelayed(new Runnable()
                            {
                            @Override
                            public final void run()
                            {
                                // Each delayed step re-checks isActive() and returns when it is
                                // false, because the step may run after the screen has begun
                                // closing.
                                if(!isActive())return;
                                //移除之前的任务，3秒后播放语音
                                mainHandler.cancelAll();
                                mainHandler.postDelayed(new Runnable()
                                    {
                                    @Override
                                    public final void run()
                                    {
                                        if(!isActive())return;
                                        AudioPlayer.play(getActivity(),autoPlaySoundPath,new AudioPlayer.Listener()
                                            {
                                            @Override
                                            public final void onAudioStop(final String audioSource,final boolean finish)
                                            {
                                                // Both a natural end and a forced stop reach this
                                                // callback, and the finish flag is not read, so
                                                // either path leads to the billing dialog.
                                                mainHandler.post(new Runnable()
                                                    {
                                                    @Override
                                                    public final void run()
                                                    {
                                                        if(!isActive())return;
                                                        //播放结束，弹出充值对话框
                                                        cancelCountTimer();
                                                        showBillingDialog(getBillScene());
                                                    }
                                                });
                                            }
                                        });
                                    }
                                },1000*3);//3秒后播放语音
                                // Any earlier counter is cancelled before a new one is created, so
                                // at most one counting timer is referenced at a time.
                                cancelCountTimer();
                                startTime=SystemClock.elapsedRealtime();
                                //启动计时器
                                countTimer=new Timer("voiceChatCountTimer");
                                // The task runs at once and then every 100 ms, about ten label
                                // updates a second. Once 14000 ms have passed, each tick calls
                                // AudioPlayer.stop until the stop callback cancels the counter.
                                countTimer.scheduleAtFixedRate(new TimerTask()
                                    {
                                    @Override
                                    public final void run()
                                    {
                                        final long countTime=SystemClock.elapsedRealtime()-startTime;//通话进行时长
                                        final String txt=TimeFormatter.formatDuration(countTime);
                                        //运行在主线程
                                        binding.C.post(new Runnable()
                                            {
                                            @Override
                                            public final void run()
                                            {
                                                binding.C.setText(txt);
                                                // Example: 14050 ms after startTime the check
                                                // passes, the audio is stopped, and onAudioStop then
                                                // opens the billing dialog.
                                                if(countTime>=maxConnectMillis)
                                                {
                                                    //达到最大接听时间，强制停止播放音频，回调中会弹出充值界面
                                                    AudioPlayer.stop();
                                                }
                                            }
                                        });
                                    }
                                },0,100);
                            }
                        },1000*2);//2秒后开始计时
                        // The voice is marked as played on the tap itself, not after playback, so
                        // a later call in scene 1 will not auto-play even if this screen closed
                        // during the delay.
                        VoiceResManager.getInstance().markVoicePlayed();
                    }
                    else
                    {
                        showBillingDialog(getBillScene());
                    }
                }
                //统计
                EventTracker.trackEvent(getActivity(),"chat","voice","accept");
                if(UserManager.loginUser!=null&&!UserManager.loginUser.hasBuyVip())
                {
                    AppContextHolder.logEvent("novip_click_count_receive_auto_voice_chat");
                }
                // Sent on every accept tap, whichever branch ran and even when no login user
                // exists.
                SessionManager.getInstance().sendRequest("answer_auto_voice");
            }
        });
        //点击 拒绝通话
        binding.d.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                if(callTimeoutManager!=null)
                    callTimeoutManager.update(UserManager.getUserId());
                // Unlike the second refuse button, this one updates the session and records
                // tracking events before and after finishing.
                getActivity().finish();
                EventTracker.trackEvent(getActivity(),"chat","voice","refuse");
                if(UserManager.loginUser!=null&&!UserManager.loginUser.hasBuyVip())
                {
                    AppContextHolder.logEvent("novip_click_count_refuse_auto_voice_chat");
                }
            }
        });
        //点击 拒绝通话2
        binding.c.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                // Only finishes the activity; it skips the session update and the tracking that
                // binding.d performs.
                getActivity().finish();
            }
        });
        //点击 关闭按钮
        binding.g.setOnClickListener(new SafeClickListener()
        {
            @Override
            public final void onSafeClick(View view)
            {
                getActivity().finish();
            }
        });
    }

    /**
     * 播放等待界面的声音
     */
    private void playConnectingSound()
    {
        // refreshCallView can run more than once, so SoundPlayer.canPlay decides whether each call
        // starts a new playback.
        if(ringtonePlayer.canPlay())
        {
            //播放通话中呼叫铃声
            ringtonePlayer.play(getActivity(),connectingSoundPath);
        }
    }
    /**
     * 开启超时检测任务
     */
    private void startTimeout(int uid)
    {
        // When the server's call invite timeout passes unanswered, the screen closes.
        callTimeoutManager.start(uid,new CallListener()
            {
            @Override
            public final void onCancel()
            {
                //超时则关闭界面
                getActivity().finish();
            }
        });
    }
    public final void refreshCallView()
    {
        //连接时播放 准备中 呼叫声
        playConnectingSound();
        // Resets the elements that the accept flow changes: binding.r is shown again, and
        // binding.C is cleared and hidden along with binding.n.
        binding.r.setVisibility(View.VISIBLE);
        binding.C.setText("");
        binding.C.setVisibility(View.GONE);
        binding.n.setVisibility(View.GONE);
        // Mode 1 shows a waiting layout with no timer or timeout. For modes other than 1 and 2,
        // binding.q, binding.o and binding.A's text are left as they were.
        if(callMode==1)
        {
            binding.q.setVisibility(View.VISIBLE);
            binding.o.setVisibility(View.GONE);
            binding.A.setText(MessageRes.string.waiting_text);
        }
        else if(callMode==2)
        {
            //开始 通话计时
            callTimer.start(getActivity());
            binding.q.setVisibility(View.GONE);
            binding.o.setVisibility(View.VISIBLE);
            //设置呼叫等待提示
            binding.A.setText(MessageRes.string.connecting_text);
            // The timeout session is started only in mode 2, so in mode 1 the screen stays open
            // until a click or an outside finish closes it.
            startTimeout(UserManager.getUserId());
        }
    }

    /**
     * Maps the chat scene to a billing scene: 1 gives 10, 2 gives 11, and anything else gives 0.
     */
    final int getBillScene()
    {
        if(chatScene==1)
        {
            return 10;
        }
        else if(chatScene==2)
        {
            return 11;
        }
        return 0;
    }

    /**
     * 显示充值对话框
     */
    final void showBillingDialog(final int scene)
    {
        // A valid VIP user gets the lack dialog and everyone else gets the billing helper dialog.
        // Both dismiss listeners set the status to "leisure" and finish the activity.
        if(UserManager.loginUser.isVipValid())
        {
            BillsLackDialog.show(getActivity().getSupportFragmentManager(),scene).setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                @Override
                public final void onDismiss(DialogInterface d)
                {
                    UserManager.setStatus("leisure");
                    getActivity().finish();
                }
            });
        }
        else
        {
            BillsDialogHelper.show(getActivity(),getString(MessageRes.string.billing_title),0,scene,
                new DialogInterface.OnDismissListener()
                {
                @Override
                public final void onDismiss(DialogInterface d)
                {
                    UserManager.setStatus("leisure");
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * 取消计时任务
     */
    final void cancelCountTimer()
    {
        // Resetting the field to null makes a second call a no-op, and lets the callers here and
        // in onDestroy run without checking the field first.
        if(countTimer!=null)
        {
            countTimer.cancel();
            countTimer=null;
        }
    }
}
