/*
 * Drives the main menu under Robolectric through its buttons, its shared store link and the rate
 * prompt. Button effects are read from the intents that the fixture's click helper returns. The
 * prompt is taken as ShadowDialog's latest dialog, so each check counts on no other dialog opening
 * in between.
 */
package com.solvorio.games.cleverblockstwo;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainMenuActivityTest extends AppFixture {
    @Test
    public void buttonsOpenTheScreensAndShareTheStoreLink() {
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        assertEquals(R.drawable.main_bg, shadowOf(menu.findViewById(R.id.root).getBackground()).getCreatedFromResId());
        assertEquals(SettingsActivity.class.getName(), click(menu, R.id.settings).getComponent().getClassName());

        // Sharing wraps the send intent in a chooser, and the link sits in the inner intent's
        // EXTRA_TEXT.
        Intent chooser = click(menu, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("market://details?id=com.solvorio.games.cleverblockstwo", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ratePromptShowsOnceOnTheTenthOpening() {
        // Openings one to nine leave no dialog, and only the tenth shows the prompt.
        for (int i = 1; i < 10; i++) {
            Robolectric.setupActivity(MainMenuActivity.class);
        }
        assertNull(ShadowDialog.getLatestDialog());
        MainMenuActivity tenth = Robolectric.setupActivity(MainMenuActivity.class);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.solvorio.games.cleverblockstwo",
                shadowOf(tenth).getNextStartedActivity().getDataString());

        // Nothing handles the market link: a toast instead of a crash.
        shadowOf(app).checkActivities(true);
        // The same positive button is pressed again, now with intent resolution checked, so the
        // launch has to fail and be turned into the toast.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.launch_market_fail), ShadowToast.getTextOfLatestToast());

        // Reset clears the recorded latest dialog, so a null afterwards means the eleventh opening
        // showed none.
        ShadowDialog.reset();
        Robolectric.setupActivity(MainMenuActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
