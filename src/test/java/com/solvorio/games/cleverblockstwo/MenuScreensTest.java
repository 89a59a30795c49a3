/*
 * Builds each screen from the intent that the previous button produced, walking from the main menu
 * to a pack's levels and to the tutorial. Pack buttons read as the name, a newline, then solved
 * count over level count. The tutorial's text colour follows the stored background choice.
 */
package com.solvorio.games.cleverblockstwo;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.solvorio.games.cleverblockstwo.util.SettingsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

/**
 * The packs and tutorial screens, opened through the main menu's buttons.
 */
public class MenuScreensTest extends AppFixture {
    @Test
    public void packsShowProgressAndOpenTheirLevels() {
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        // The controller is kept, not only the activity, so the same screen can later be paused
        // and resumed.
        ActivityController<LevelPacksActivity> controller =
                Robolectric.buildActivity(LevelPacksActivity.class, click(menu, R.id.start)).setup();
        LevelPacksActivity packs = controller.get();
        assertEquals("Easy\n0/30", text(packs, R.id.pack0));
        assertEquals("Hard\n0/30", text(packs, R.id.pack2));
        assertEquals("Expert\n0/200", text(packs, R.id.pack3));

        Intent levelsIntent = click(packs, R.id.pack2);
        LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class, levelsIntent).setup().get();
        assertEquals("Hard", text(levels, R.id.packLabel));

        // A level solved meanwhile shows on return.
        solve(0, 0, 0);
        // The pause and resume cycle makes the pack screen show the solve made after it was built,
        // moving Easy from 0/30 to 1/30.
        controller.pause().resume();
        assertEquals("Easy\n1/30", text(packs, R.id.pack0));
    }

    @Test
    public void tutorialTextReadsOnBothBackgrounds() {
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        Intent intent = click(menu, R.id.tutorial);
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        TextView text = (TextView) tutorial.findViewById(R.id.tutorialText);
        assertEquals(app.getString(R.string.tutorial_text), text.getText().toString());
        assertEquals(Color.BLACK, text.getCurrentTextColor());

        // Background 1 counts as dark, so a tutorial screen built after the change uses white
        // text, while the first screen is not checked again.
        SettingsUtil.getInstance().persistBgSelection(1);
        tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        assertEquals(Color.WHITE, ((TextView) tutorial.findViewById(R.id.tutorialText)).getCurrentTextColor());
    }
}
