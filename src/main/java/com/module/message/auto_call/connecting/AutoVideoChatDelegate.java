package com.module.message.auto_call.connecting;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.sollelix.android.common.helper.MessageHandler;
import com.sollelix.android.common.helper.TimeFormatter;
import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.common.utils.TextViewUtils;
import com.sollelix.android.common.utils.ToastUtils;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.delegate.BaseDelegate;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.bill.BillLogic;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;
import com.sollelix.android.statistics.EventTracker;
import com.module.message.MessageRes;
import com.module.message.auto_call.activity.AutoVideoChatActivity;
import com.module.message.auto_call.resource.VideoResManager;
import com.module.message.auto_call.videocall.VideoPlayer;
import com.module.message.chat.helper.ChatHelper;
import com.module.message.databinding.ModuleMessageAutoVideoChatingLayoutBinding;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class AutoVideoChatDelegate extends BaseDelegate<ModuleMessageAutoVideoChatingLayoutBinding> {
    private static final String TAG = AutoVideoChatDelegate.class.getSimpleName();

    private int callType;
    private boolean destroyed;

    private Timer countTimer;
    long callStartTime;

    private MessageHandler handler = new MessageHandler(Looper.getMainLooper());

    VideoPlayer videoView;

    public AutoVideoChatDelegate(BaseActivity activity, int callType, VideoPlayer popView) {
        super(activity);
        this.videoView = popView;
        this.callType = callType;
    }

    public final void setCallType(int type) {
        this.callType = type;
    }


    public final void hideCountdownView() {
        binding.countdownView.setVisibility(View.GONE);
    }

    @Override
    public final void bindView(ModuleMessageAutoVideoChatingLayoutBinding viewBinding) {
        super.bindView(viewBinding);
        
        hideCountdownView();

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public final void onClick(View view) {
        		getActivity().finish();
        	}
        });

        binding.muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ImageView imageView = (ImageView) view;
                if (imageView.isSelected()) {
                    imageView.setSelected(false);
                } else {
                    imageView.setSelected(true);
                }
            }
        });

        binding.handsFreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ImageView imageView = (ImageView) view;
                if (imageView.isSelected()) {
                    imageView.setSelected(false);
                } else {
                    imageView.setSelected(true);
                }
            }
        });

        binding.hangUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
            	
                EventWrapper wrapEvent = new EventWrapper(8199);
                EventBus.getDefault().post(wrapEvent);
                
                binding.smallVideoContainer.removeAllViews();
                binding.largeVideoContainer.removeAllViews();

                binding.smallVideoContainer.setVisibility(View.GONE);
                binding.largeVideoContainer.setVisibility(View.GONE);

                cancelCountTimer();
                UserManager.setStatus("leisure");

                getActivity().finish();
            }
        });

        binding.switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EventWrapper wrapEvent = new EventWrapper(8210);
                EventBus.getDefault().post(wrapEvent);
            }
        });
    }

    public final void startCall() {
        if (callType == 1) {
            if (((AutoVideoChatActivity)getActivity()).chatUser != null) {
            	connectVideoChat();
            } else {
                ToastUtils.show(getActivity(), TAG + " params error toUser is null");
            }
        }
    }

    public final void showCallError() {

        if (callType == 1) {
            ToastUtils.show(getActivity(), getActivity().getString(MessageRes.string.call_error));
            getActivity().finish();
        }
    }

	private void connectVideoChat() {
        UserManager.setStatus("connecting");

		binding.largeVideoContainer.setVisibility(View.VISIBLE);

        videoView.showLocalView(binding.largeVideoContainer, false);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventWrapper wrapEvent = new EventWrapper(8201);
                EventBus.getDefault().post(wrapEvent);

                binding.hangUpButton.setVisibility(View.VISIBLE);
                binding.countdownView.setVisibility(View.VISIBLE);

                ChatUserEntity chatUser = null;
                if (getActivity() instanceof AutoVideoChatActivity) {
                	chatUser = ((AutoVideoChatActivity)getActivity()).chatUser;
                }

                if (chatUser != null) {
                    binding.nameText.setText(StringUtils.isNotEmpty(chatUser.nick_name) ? chatUser.nick_name : chatUser.loginname);

                    if (chatUser.avatar != null) {
                        AppContextHolder.getImageLoader().loadImage(
                                getActivity(),
                                DispatcherUrls.resolveDownloadUrl(chatUser.avatar),
                                binding.avatarImage,
                                MessageRes.drawable.default_avatar);
                    }

                    boolean isFemale = chatUser.sex == 1;

                    binding.ageText.setBackgroundResource(isFemale ? MessageRes.drawable.bg_age_female : MessageRes.drawable.bg_age_male);
                    TextViewUtils.setDrawable(
                            binding.ageText, isFemale ? MessageRes.drawable.ic_female : MessageRes.drawable.ic_male,
                            12,
                            12
                    );
                    binding.ageText.setText(String.valueOf(chatUser.age));
                }

                cancelCountTimer();
                callStartTime = SystemClock.elapsedRealtime();
                countTimer = new Timer("voiceChatCountTimer");
                countTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        long deltaTime = SystemClock.elapsedRealtime() - callStartTime;
                        final String timeText = TimeFormatter.formatDuration(deltaTime);

                        binding.durationText.post(new Runnable() {
                            @Override
                            public void run() {
                                binding.durationText.setText(timeText);
                            }
                        });
                    }
                }, 0, 1000);

                UserManager.setStatus("chating");

                binding.smallVideoContainer.setVisibility(View.VISIBLE);

                String videoResPath = VideoResManager.getInstance().getResPath();

                if (UserManager.isHost) {
                    binding.smallVideoContainer.removeAllViews();
                    videoView.playVideo(
                            binding.smallVideoContainer,
                            videoResPath,
                            null
                    );
                } else {
                    binding.largeVideoContainer.removeAllViews();
                    binding.smallVideoContainer.removeAllViews();

                    videoView.showLocalView(binding.smallVideoContainer, true);

                    videoView.playVideo(
                            binding.largeVideoContainer,
                            videoResPath,
                            new VideoPlayer.CompletionListener() {
                                @Override
                                public final void onFinished() {
                                    if (!isActive()) {
                                        return;
                                    }

                                    BillLogic.reportVideoCharge(
                                            getActivity(),
                                            getString(MessageRes.string.video_chat_fee),
                                            0,
                                            20,
                                            new BillLogic.BillLogicCallback() {
                                                @Override
                                                public final void onSuccess() {

                                                }

                                                @Override
                                                public final void onFailed(int status, String msg) {
                                                    EventWrapper wrapEvent = new EventWrapper(BaseDelegate.VIDEO_STOP_CONNECTING, true);
                                                    EventBus.getDefault().post(wrapEvent);

                                                    if (status == 811) {
                                                        wrapEvent = new EventWrapper(BaseDelegate.VIDEO_SHOW_RECHARGE_VIEW);
                                                        EventBus.getDefault().post(wrapEvent);
                                                    } else {
                                                        ToastUtils.show(AppContextHolder.getContext(), msg);
                                                    }
                                                }
                                            }
                                    );
                                }
                            }
                    );
                }

                VideoResManager.getInstance().markVideoPlayed();
            }
        }, 5 * 1000);
    }

    final void cancelCountTimer() {
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }
    }

    @Override
    public final void onEvent(EventWrapper eventWrapper) {
        super.onEvent(eventWrapper);

        if (eventWrapper == null) {
            return;
        }

        // MSG_USER_ACCEPT_VIDEO_CHAT_INVITE
        if (eventWrapper.getEventCode() == 8197) {
            boolean accept = (boolean) eventWrapper.getData();

            // A call of type 1 connects once the screen has its permissions (startCall), not here.
            if(accept && callType != 1){
                ChatHelper.prepareCall();

                connectVideoChat();

                EventTracker.trackEvent(getActivity(),"message","int-video","success");
            }

            Logger.log(TAG,"MSG_USER_ACCEPT_VIDEO_CHAT_INVITE");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (destroyed) {
            return;
        }

        destroyed = true;

        handler.cancelAll();
        videoView.release();

        cancelCountTimer();
        UserManager.setStatus("leisure");
    }
}
