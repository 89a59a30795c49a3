/*
 * Calls the progress helpers directly, with no screen, and each comes from getInstance with the
 * application. Several tests assert the starting defaults before changing anything.
 */
package com.solvorio.games.cleverblockstwo;

import com.solvorio.games.cleverblockstwo.util.QuickStartUtil;
import com.solvorio.games.cleverblockstwo.util.RateNotifUtil;
import com.solvorio.games.cleverblockstwo.util.UserSolution;
import com.solvorio.games.cleverblockstwo.util.UserSolutionUtil;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * What the game records of the player's progress: solutions and locks, the rate prompt's counts
 * and the quick start level.
 */
public class ProgressUtilsTest extends AppFixture {
    @Test
    public void firstRunUnlocksFiveLevelsAPackAndClearAndInitGoesBackThere() {
        UserSolutionUtil util = UserSolutionUtil.getInstance(app);
        // Packs 0 to 3 each start with levels 0 to 4 open and level 5 locked.
        for (int pack = 0; pack < 4; pack++) {
            assertFalse(util.isLevelLocked(pack, 4));
            assertTrue(util.isLevelLocked(pack, 5));
        }
        solve(2, 0, 0);
        solve(2, 29, 0);
        solve(3, 0, 0);
        // A solution with no moves is no solve.
        util.saveUserSolution(2, 1, new UserSolution());
        util.unlockLevel(2, 5);
        // In pack 2 the solves of levels 0 and 29 count, but the empty save at level 1 does not,
        // and the solve in pack 3 is counted for its own pack.
        assertEquals(2, util.getSolvedLevelNumberFromPack(2));
        assertFalse(util.isLevelLocked(2, 5));

        // Clearing brings back the first-run state, with no solves and only the first five levels
        // open.
        util.clearAndInit();
        assertEquals(0, util.getSolvedLevelNumberFromPack(2));
        assertTrue(util.isLevelLocked(2, 5));
        assertFalse(util.isLevelLocked(2, 4));
    }

    @Test
    public void ratePromptAfterTenStartsAndOnlyOnce() {
        RateNotifUtil rate = RateNotifUtil.getInstance(app);
        for (int i = 0; i < 9; i++) {
            rate.increaseGamePlayCount();
        }
        // Nine starts stay below the threshold and the tenth reaches it. Recording that the player
        // was asked then turns the prompt off again.
        assertFalse(rate.isShowRateDialog());
        rate.increaseGamePlayCount();
        assertTrue(rate.isShowRateDialog());
        rate.persistRateNotified();
        assertFalse(rate.isShowRateDialog());
    }

    @Test
    public void ratePromptAfterSixtyFinishedLevels() {
        RateNotifUtil levels = RateNotifUtil.getInstance(app);
        for (int i = 0; i < 60; i++) {
            // The check runs before each increment, so counts 0 to 59 give no prompt and only the
            // sixtieth finished level turns it on.
            assertFalse(levels.isShowRateDialog());
            levels.increaseFinishedLevelCount();
        }
        assertTrue(levels.isShowRateDialog());
    }

    @Test
    public void quickStartKeepsOneLevelPerPack() {
        QuickStartUtil quickStart = QuickStartUtil.getInstance(app);
        assertEquals(0, quickStart.getQuickStartLevelPosition(1));
        quickStart.saveQuickStartLevel(1, 7);
        quickStart.saveQuickStartLevel(2, 3);
        // Saving pack 1 again replaces 7 with 9 and leaves pack 2's 3 alone, and an unsaved or
        // cleared pack reads 0.
        quickStart.saveQuickStartLevel(1, 9);
        assertEquals(9, quickStart.getQuickStartLevelPosition(1));
        assertEquals(3, quickStart.getQuickStartLevelPosition(2));
        quickStart.clear();
        assertEquals(0, quickStart.getQuickStartLevelPosition(2));
    }
}
