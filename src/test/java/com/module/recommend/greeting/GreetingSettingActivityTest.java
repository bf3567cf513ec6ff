/*
 * Drives the greeting-picture flow of an anchor's settings screen under Robolectric and checks
 * what the backend stores. Each test first opens Home so that a logged-in user exists for
 * UserManager.getUserId. From the settings screen it follows the template label into the picture
 * editor. It fills the slots by answering the editor's GET_CONTENT pick requests with temporary
 * files. The first test submits two new pictures and checks that both are stored as "checking"
 * with the right byte counts. The second test seeds a picture still under review and checks that
 * the confirm overlay keeps blocking a submit.
 */
package com.module.recommend.greeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.module.recommend.HomeTestCase;
import com.module.recommend.R;
import com.sollelix.android.global.SystemConfigManager;
import com.sollelix.android.global.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

public class GreetingSettingActivityTest extends HomeTestCase {

    @Test
    public void anAnchorSubmitsTwoGreetingPicturesForReview() throws Exception {
        openHome();
        // setup() takes the activity through create, start and resume, so its views can be looked
        // up and clicked right away.
        GreetingSettingActivity settings = track(Robolectric.buildActivity(GreetingSettingActivity.class).setup()).get();
        // The words screen reads the reminder from SystemConfigManager, so clicking before the
        // config loads would show an empty reminder.
        idleUntil(() -> !SystemConfigManager.getInstance().getGreetingReminderWord().isEmpty()); // the server's settings came
        settings.findViewById(R.id.ll_edit_word).performClick(); // the words screen shows the server's reminder
        TextView reminder = follow(GreetingWordEditActivity.class).get().findViewById(R.id.tv_greeting_reminder);
        assertEquals("Greet warmly in your own words; no contact details or links.", reminder.getText().toString());
        TextView template = settings.findViewById(R.id.tv_template);
        // The label reads "not set" only once the user's greeting data has loaded with no
        // pictures, so the editor opens with both slots empty.
        idleUntil(() -> template.getText().toString().equals("Greeting pictures（not set）"));
        template.performClick();
        GreetingTempActivity editor = follow(GreetingTempActivity.class).get();
        View sure = editor.findViewById(R.id.tv_sure_overlay);
        // The overlay covers the confirm button for as long as a submit is not allowed.
        assertTrue(sure.isShown());

        RecyclerView slots = editor.findViewById(R.id.recyclerview);
        // Waiting for position 1 makes sure both slot views are bound before either is clicked.
        idleUntil(() -> slots.findViewHolderForAdapterPosition(1) != null);
        File[] pictures = new File[2];
        for (int i = 0; i < 2; i++) {
            pictures[i] = File.createTempFile("greeting", ".jpg");
            // The sizes differ (100 and 101 bytes), so the length check below can tell which
            // upload went to which slot.
            Files.write(pictures[i].toPath(), new byte[100 + i]);
            slots.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_picture).performClick();
            // Each slot tap must start a GET_CONTENT request for a result; answering it with a
            // file Uri takes the place of the system picker.
            ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pictures[i])));
        }
        assertTrue(sure.isShown()); // the agreement is not ticked yet
        editor.findViewById(R.id.fl_protocol_agree).performClick();
        // The overlay goes away only when both conditions hold: both slots are filled and the
        // agreement is ticked.
        assertTrue(!sure.isShown());
        editor.findViewById(R.id.btn_sure).performClick();
        // The editor finishes only after the submit completes, so the backend is read after this
        // wait.
        idleUntil(editor::isFinishing);

        JsonObject greeting = backend.home.greeting(UserManager.getUserId());
        for (int i = 0; i < 2; i++) {
            // Slot 0 maps to the "first_" keys and slot 1 to the "second_" keys, e.g.
            // "second_status".
            String slot = i == 0 ? "first" : "second";
            assertEquals("checking", greeting.get(slot + "_status").getAsString());
            // The uploaded bytes are looked up by the stored image path and must match the picked
            // file, e.g. 101 for the second slot.
            assertEquals(pictures[i].length(), backend.message.upload(greeting.get(slot + "_image").getAsString()).length);
        }
    }

    @Test
    public void aNewPictureBesideOneStillUnderReviewCannotBeSubmitted() throws Exception {
        openHome();
        // The returned JSON is edited before the settings screen opens, so the screen is expected
        // to load the first picture as checked and the second as under review.
        JsonObject greeting = backend.home.greeting(UserManager.getUserId());
        greeting.addProperty("first_status", "checked");
        greeting.addProperty("first_image", "greeting/a.jpg");
        greeting.addProperty("second_status", "checking");
        greeting.addProperty("second_image", "greeting/b.jpg");
        GreetingSettingActivity settings = track(Robolectric.buildActivity(GreetingSettingActivity.class).setup()).get();
        TextView template = settings.findViewById(R.id.tv_template);
        // The checking flag in the label shows that the seeded state has loaded.
        idleUntil(() -> template.getText().toString().contains(app.getString(R.string.greeting_status_checking_flag)));
        template.performClick();
        GreetingTempActivity editor = follow(GreetingTempActivity.class).get();
        RecyclerView slots = editor.findViewById(R.id.recyclerview);
        idleUntil(() -> slots.findViewHolderForAdapterPosition(0) != null);
        // This replaces the first slot, the one already checked, while the second one stays under
        // review.
        slots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_picture).performClick();
        File picture = File.createTempFile("greeting", ".jpg");
        Files.write(picture.toPath(), new byte[100]);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // Even with a new picture picked, a slot still under review keeps a submit blocked.
        assertTrue(editor.findViewById(R.id.tv_sure_overlay).isShown()); // the second picture is still under review
    }
}
