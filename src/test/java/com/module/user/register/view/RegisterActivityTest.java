/*
 * Covers the registration form: the nickname dialog, the age picker, the gender choice and the
 * Next button, which saves the profile and opens the label screen. The click and text helpers and
 * enterNickName work on the RegisterActivity held in the field, so each test assigns it first. One
 * test starts the screen without logging in, to check that incomplete input is refused locally and
 * sends no request.
 */
package com.module.user.register.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.module.user.R;
import com.sollelix.android.global.user.UserManager;
import com.supreshe.android.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppTestCase {
    private RegisterActivity register;

    private void click(int id) {
        register.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) register.findViewById(id)).getText().toString();
    }

    /**
     * The nickname dialog is taken as the latest dialog, filled in and confirmed; the activity
     * then shows the result in nick_name_text.
     */
    private void enterNickName(String name) {
        click(R.id.nick_name_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input)).setText(name);
        dialog.findViewById(R.id.dialog_confirm).performClick();
    }

    @Test
    public void newUserSavesTheProfileAndGoesOnToLabels() {
        loginAsGuest();
        register = follow(RegisterActivity.class).get();

        enterNickName("Alexandra the Great");
        // The nickname is cut to 16 characters: "Alexandra the Great" has 19, and its first 16 are
        // kept.
        assertEquals("Alexandra the Gr", text(R.id.nick_name_text));
        click(R.id.age_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = dialog.findViewById(R.id.dialog_number);
        // The age picker allows 18 to 99, and it starts at 18 when no age has been chosen yet.
        assertEquals(18, picker.getMinValue());
        assertEquals(99, picker.getMaxValue());
        assertEquals(18, picker.getValue());
        picker.setValue(25);
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals("25", text(R.id.age_text));
        click(R.id.male_text);
        // Selecting male marks its icon and leaves female unselected.
        assertTrue(register.findViewById(R.id.male_icon).isSelected());
        assertFalse(register.findViewById(R.id.female_text).isSelected());

        click(R.id.next_button);
        idleUntil(register::isFinishing);
        assertEquals("Profile saved", ShadowToast.getTextOfLatestToast());
        assertEquals(LabelActivity.class.getName(), nextStarted().getComponent().getClassName());
        JsonObject user = backend.user(UserManager.getUserId());
        assertEquals("Alexandra the Gr", user.get("nick_name").getAsString());
        assertEquals(25, user.get("age").getAsInt());
        // Picking male above stores sex 2 on the backend.
        assertEquals(2, user.get("sex").getAsInt());
    }

    @Test
    public void nextAsksForANickNameAndAnAgeFirst() {
        register = start(RegisterActivity.class).get();
        // The request count so far; it must be unchanged at the end, which shows that both
        // missing-field checks stop before any request.
        int requests = backend.paths().size();

        click(R.id.next_button);
        assertEquals("Please enter a nickname", ShadowToast.getTextOfLatestToast());
        enterNickName("Sam");
        click(R.id.next_button);
        assertEquals("Select your age", ShadowToast.getTextOfLatestToast());

        assertFalse(register.isFinishing());
        assertEquals(requests, backend.paths().size());
    }

    @Test
    public void refusedProfileToastsTheServerError() {
        loginAsGuest();
        register = follow(RegisterActivity.class).get();
        enterNickName("Sam");
        // After a guest login the age field reads 0, and Next sends the form as it is. The
        // server's refusal with code 1007 is shown as a toast, and the screen stays open.
        assertEquals("0", text(R.id.age_text));

        click(R.id.next_button);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Request failed code:1007 message:invalid age", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }
}
