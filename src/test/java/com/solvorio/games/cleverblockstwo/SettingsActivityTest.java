/*
 * Writes choices on the settings screen and then has a fresh screen read them back. The reset
 * button clears progress only through its confirmation dialog's positive button. Progress is
 * seeded through the util singletons first, so the reset's effect shows up in their counts.
 */
package com.solvorio.games.cleverblockstwo;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.solvorio.games.cleverblockstwo.util.HintsUtil;
import com.solvorio.games.cleverblockstwo.util.QuickStartUtil;
import com.solvorio.games.cleverblockstwo.util.SettingsUtil;
import com.solvorio.games.cleverblockstwo.util.UserSolutionUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingsActivityTest extends AppFixture {
    @Test
    public void choicesAreStoredAndShownAgain() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // bgDark changes this screen's background at once, and theme3 is stored as selection 2.
        // Sound starts on, so one click on soundOn turns it off.
        click(settings, R.id.bgDark);
        click(settings, R.id.theme3);
        click(settings, R.id.soundOn);
        assertEquals(R.drawable.main_bg_2, shadowOf(settings.findViewById(R.id.root).getBackground()).getCreatedFromResId());
        assertEquals(2, SettingsUtil.getInstance().getBlockThemeSelection());
        assertFalse(SettingsUtil.getInstance().isSoundEffectOn());

        // A second screen set up from scratch must check the same buttons, which shows the choices
        // come from storage and not from the first screen's views.
        SettingsActivity again = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals(R.id.bgDark, ((RadioGroup) again.findViewById(R.id.bgGroup)).getCheckedRadioButtonId());
        assertEquals(R.id.theme3, ((RadioGroup) again.findViewById(R.id.themeGroup)).getCheckedRadioButtonId());
        assertFalse(((CheckBox) again.findViewById(R.id.soundOn)).isChecked());
    }

    @Test
    public void resetClearsProgressOnlyOnceConfirmed() {
        solve(0, 0, 0);
        UserSolutionUtil.getInstance(app).unlockLevel(0, 5);
        HintsUtil.getInstance(app).decreaseTotalAvailableHints();
        QuickStartUtil.getInstance(app).saveQuickStartLevel(0, 3);

        UserSolutionUtil util = UserSolutionUtil.getInstance(app);
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        click(settings, R.id.resetProgress);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, util.getSolvedLevelNumberFromPack(0));
        assertEquals(29, HintsUtil.getInstance(app).getTotalAvailableHintsCount());

        click(settings, R.id.resetProgress);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, util.getSolvedLevelNumberFromPack(0));
        assertTrue(util.isLevelLocked(0, 5));
        assertFalse(util.isLevelLocked(0, 4));
        assertEquals(30, HintsUtil.getInstance(app).getTotalAvailableHintsCount());
        assertEquals(0, QuickStartUtil.getInstance(app).getQuickStartLevelPosition(0));
    }
}
