/*
 * Checks the label picker shown after registration. It loads labels into a grid, allows at most
 * three picks, saves the picked ones and then opens the main page, or skips without saving.
 * openLabels keeps the started activity and its GridView in fields, and tap and adapter act on
 * them. The adapter stays null until the labels load, which is why each test waits for it first.
 */
package com.module.user.register.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.module.user.R;
import com.module.user.register.adapter.LabelAdapter;
import com.quamelio.sollelix.main.activity.UserMainActivity;
import com.sollelix.android.global.user.UserManager;
import com.supreshe.android.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class LabelActivityTest extends AppTestCase {
    private LabelActivity labels;
    private GridView grid;

    private void openLabels() {
        labels = start(LabelActivity.class).get();
        grid = labels.findViewById(R.id.label_grid);
    }

    private LabelAdapter adapter() {
        return (LabelAdapter) grid.getAdapter();
    }

    /**
     * performItemClick with a null view, and an id equal to the position, goes straight to the
     * grid's item listener, just as a touch on that cell does.
     */
    private void tap(int position) {
        grid.performItemClick(null, position, position);
    }

    private boolean loadingShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void upToThreePickedLabelsAreSavedThenTheMainPageOpens() {
        loginAsGuest();
        // Takes the screen started by the guest login off the queue, so a later nextStarted sees
        // only what LabelActivity starts.
        nextStarted();
        openLabels();
        idleUntil(() -> adapter() != null);
        assertEquals(8, adapter().getCount());
        assertFalse(loadingShown());

        labels.findViewById(R.id.submit_button).performClick();
        assertEquals("Pick at least one label", ShadowToast.getTextOfLatestToast());
        tap(0);
        tap(1);
        tap(2);
        tap(3);
        // The fourth pick is refused, and position 3 stays unselected.
        assertEquals("You can pick up to 3 labels", ShadowToast.getTextOfLatestToast());
        assertFalse(adapter().labels.get(3).isSelect);
        // Tapping a picked label again unpicks it, leaving positions 0 and 1.
        tap(2);
        assertFalse(adapter().labels.get(2).isSelect);
        assertTrue(adapter().labels.get(1).isSelect);

        labels.findViewById(R.id.submit_button).performClick();
        idleUntil(labels::isFinishing);
        // Positions 0 and 1 are saved as ids 1 and 2, so in this data each label's id is one above
        // its grid position.
        assertEquals(Arrays.asList(1, 2), backend.savedLabels(UserManager.getUserId()));
        assertEquals(UserMainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void skipOpensTheMainPageWithoutSaving() {
        loginAsGuest();
        nextStarted();
        openLabels();
        idleUntil(() -> adapter() != null);

        labels.findViewById(R.id.skip_button).performClick();
        assertTrue(labels.isFinishing());
        assertEquals(UserMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(Collections.emptyList(), backend.savedLabels(UserManager.getUserId()));
    }

    @Test
    public void failedLoadToastsAndHidesTheSpinner() {
        // The splash only, with no login, so the label request is refused as not logged in.
        splashWithLoginButtons();
        openLabels();

        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // A loading dialog was created; after the failure it is no longer showing.
        assertTrue(ShadowDialog.getLatestDialog() != null);
        assertEquals("Request failed code:1003 message:not logged in", ShadowToast.getTextOfLatestToast());
        assertFalse(loadingShown());
    }
}
