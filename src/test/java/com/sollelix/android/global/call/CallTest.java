package com.sollelix.android.global.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.module.message.R;
import com.module.message.databinding.ModuleMessageVideoChatEndLayoutBinding;
import com.module.message.databinding.ModuleMessageVideoChatingLayoutBinding;
import com.module.message.databinding.ModuleMessageVideoConnectingLayoutBinding;
import com.module.message.video_chat.activity.VideoChatActivity;
import com.quamelio.sollelix.main.activity.UserMainActivity;
import com.quamelio.sollelix.splash.activity.SplashActivity;
import com.sollelix.android.chat.notify.PrivateChatSocketManager;
import com.sollelix.android.global.user.UserManager;
import com.supreshe.android.AppTestCase;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

/** Calls from the app's start: a guest on the main page places them the way the profile, feed and chat screens do. */
public class CallTest extends AppTestCase {
    private static final int ANCHOR = 502; // Luna, online
    private UserMainActivity main;
    private int user;

    @Before
    public void grantCallPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** A guest on the main page with its chat connection up and this many coins. */
    private void openMain(long coins) {
        loginAsGuest();
        nextStarted(); // a new user's profile screen
        restartApp();
        SplashActivity splash = start(SplashActivity.class).get();
        idleUntil(splash::isFinishing);
        main = follow(UserMainActivity.class).get();
        user = UserManager.getUserId();
        backend.me.setUserField(user, "available_coin", coins);
        idleUntil(PrivateChatSocketManager.INSTANCE::isSocketAlive);
    }

    private <T extends androidx.databinding.ViewDataBinding> T part(android.app.Activity screen, int id) {
        return DataBindingUtil.getBinding(screen.findViewById(id));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void aVideoCallToAnAnchorWhoAcceptsConnectsRunsAndEndsWithItsSummary() {
        openMain(600);
        new CallRequester().refreshChatUser(6, ANCHOR, new CallErrorHandler(main));
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        VideoChatActivity screen = follow(VideoChatActivity.class).get();
        ModuleMessageVideoConnectingLayoutBinding ringing = part(screen, R.id.connecting_layout);
        assertEquals(View.VISIBLE, ringing.calleeLayout.getVisibility());
        assertEquals("Luna", text(ringing.calleeName));

        ModuleMessageVideoChatingLayoutBinding talk = part(screen, R.id.chating_layout);
        idleUntil(() -> talk.hangUpButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ringing.calleeLayout.getVisibility());
        assertEquals("Luna", text(talk.nameText));
        assertEquals(ANCHOR, talk.smallVideoContainer.getChildAt(0).getTag());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        idleUntil(() -> "01:05".equals(text(talk.durationText)));

        talk.hangUpButton.performClick();
        ModuleMessageVideoChatEndLayoutBinding end = part(screen, R.id.chat_end_layout);
        idleUntil(() -> "540".equals(text(end.balanceView)));
        assertEquals(View.VISIBLE, end.endPanel.getVisibility());
        assertEquals("60", text(end.costValueView));
        assertEquals("ended", backend.calls.lastCall(user).get("state").getAsString());
    }
}
