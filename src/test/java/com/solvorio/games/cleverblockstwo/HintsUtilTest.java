/*
 * Calls HintsUtil directly, with no activity: which levels earn a hint, how many hints a level
 * allows by its block count, which blocks hints place, and the floor and reset of the total.
 */
package com.solvorio.games.cleverblockstwo;

import com.solvorio.games.cleverblockstwo.util.HintsUtil;

import org.junit.Test;

import static org.junit.Assert.*;

public class HintsUtilTest extends AppFixture {
    @Test
    public void earnPointsCountLevelsAcrossThePacks() {
        HintsUtil hints = HintsUtil.getInstance(app);
        assertTrue(hints.isReachEarnHintPoint(0, 1));
        assertFalse(hints.isReachEarnHintPoint(0, 2));
        assertTrue(hints.isReachEarnHintPoint(1, 8));
        assertTrue(hints.isReachEarnHintPoint(2, 2));
        assertTrue(hints.isReachEarnHintPoint(3, 4));
        assertFalse(hints.isReachEarnHintPoint(4, 1));
    }

    @Test
    public void levelCapsAndUsedCountCap() {
        HintsUtil hints = HintsUtil.getInstance(app);
        // The cap grows with the block count: 2 blocks allow 2 hints, 7 allow 3, 9 allow 4, 12
        // allow 5.
        assertEquals(2, hints.getHintsLeftForLevel(0, 0, 2));
        assertEquals(3, hints.getHintsLeftForLevel(0, 0, 7));
        assertEquals(4, hints.getHintsLeftForLevel(0, 0, 9));
        assertEquals(5, hints.getHintsLeftForLevel(0, 0, 12));
        hints.saveHintsUsedForLevel(1, 3, 4);
        // After the save, 3 hints count as used: all of a 5-block level's cap, and 3 of a 10-block
        // level's 4, which leaves 1.
        assertEquals(3, hints.getHintsUsedForLevel(1, 3, 5));
        assertEquals(0, hints.getHintsLeftForLevel(1, 3, 5));
        assertEquals(1, hints.getHintsLeftForLevel(1, 3, 10));
    }

    @Test
    public void blockIdOrders() {
        // 3 blocks give ids 1 to 3 in order, larger counts a spread of ids, 0 blocks none; a
        // negative count gives null.
        assertArrayEquals(new int[]{1, 2, 3}, HintsUtil.getHintBlockIds(3));
        assertArrayEquals(new int[]{3, 1, 4}, HintsUtil.getHintBlockIds(4));
        assertArrayEquals(new int[]{5, 2, 4}, HintsUtil.getHintBlockIds(5));
        assertArrayEquals(new int[]{5, 1, 3}, HintsUtil.getHintBlockIds(6));
        assertArrayEquals(new int[]{5, 2, 7, 3}, HintsUtil.getHintBlockIds(8));
        assertArrayEquals(new int[]{4, 10, 6, 2, 8}, HintsUtil.getHintBlockIds(10));
        assertEquals(0, HintsUtil.getHintBlockIds(0).length);
        assertNull(HintsUtil.getHintBlockIds(-1));
    }

    @Test
    public void totalNeverGoesBelowZeroAndClearRestoresThirty() {
        HintsUtil hints = HintsUtil.getInstance(app);
        // From the starting 30, one increase gives 31; forty decreases stop at 0 rather than going
        // negative.
        hints.increaseTotalAvailableHints();
        assertEquals(31, hints.getTotalAvailableHintsCount());
        for (int i = 0; i < 40; i++) {
            hints.decreaseTotalAvailableHints();
        }
        assertEquals(0, hints.getTotalAvailableHintsCount());
        hints.saveHintsUsedForLevel(0, 0, 2);
        // clear sets the total back to 30 and drops the used counts saved for levels.
        hints.clear();
        assertEquals(30, hints.getTotalAvailableHintsCount());
        assertEquals(0, hints.getHintsUsedForLevel(0, 0, 3));
    }
}
