/*
 * Opens LevelsActivity for one pack and checks its labels, paging, locks and the game intents it
 * starts. Progress is set up beforehand through QuickStartUtil and the fixture's solve.
 */
package com.solvorio.games.cleverblockstwo;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvorio.games.cleverblockstwo.util.QuickStartUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LevelsActivityTest extends AppFixture {
    private LevelsActivity open(int packId) {
        Intent intent = new Intent(app, LevelsActivity.class).putExtra("blocks_levels_pack_id", packId);
        return Robolectric.buildActivity(LevelsActivity.class, intent).setup().get();
    }

    @Test
    public void pagesLocksAndLevelStart() {
        LevelsActivity levels = open(3);
        GridView grid = (GridView) levels.findViewById(R.id.levelsGrid);
        assertEquals("Expert", text(levels, R.id.packLabel));
        assertEquals("0/200", text(levels, R.id.solvedPrgsInfo));
        // 25 levels a page; on the first page the left arrow is off.
        assertEquals(25, grid.getAdapter().getCount());
        assertFalse(levels.findViewById(R.id.leftArrow).isEnabled());

        // With nothing solved, position 5 is locked and only shows a toast, while position 4
        // starts GameActivity with the pack and position.
        grid.performItemClick(null, 5, grid.getAdapter().getItemId(5));
        assertEquals(app.getString(R.string.level_locked), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(levels).getNextStartedActivity());

        grid.performItemClick(null, 4, grid.getAdapter().getItemId(4));
        Intent game = shadowOf(levels).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(3, game.getIntExtra("blocks_levels_pack_id", -1));
        assertEquals(4, game.getIntExtra("blocks_position_in_pack_levels", -1));

        // The last page: levels 176 to 200, the right arrow greyed.
        for (int i = 0; i < 7; i++) {
            // 200 levels at 25 a page make 8 pages, so seven presses reach the last one, whose
            // first item id is 175.
            levels.findViewById(R.id.rightArrow).performClick();
        }
        assertEquals(175, grid.getAdapter().getItemId(0));
        assertFalse(levels.findViewById(R.id.rightArrow).isEnabled());
        assertTrue(levels.findViewById(R.id.leftArrow).isEnabled());
    }

    @Test
    public void quickStartAndSolvedLevels() {
        // Quick start at position 7 shows as "Start level 8", counted from one.
        QuickStartUtil.getInstance(app).saveQuickStartLevel(1, 7);
        // Position 2 solved in 125 seconds shows "02:05" on its grid cell and counts toward
        // "1/30".
        solve(1, 2, 125);

        LevelsActivity levels = open(1);
        assertEquals("1/30", text(levels, R.id.solvedPrgsInfo));
        assertEquals("Start level 8", text(levels, R.id.startLastWorkedLevel));
        Intent game = click(levels, R.id.startLastWorkedLevel);
        assertEquals(7, game.getIntExtra("blocks_position_in_pack_levels", -1));

        GridView grid = (GridView) levels.findViewById(R.id.levelsGrid);
        assertEquals("02:05", ((TextView) grid.getChildAt(2).findViewById(R.id.timeTakenInfo)).getText().toString());
        ImageView state = (ImageView) grid.getChildAt(2).findViewById(R.id.levelStateImage);
        assertEquals(R.drawable.mini_level_solved_icon, shadowOf(state.getDrawable()).getCreatedFromResId());
    }
}
