/*
 * Walks levels in LevelTestActivity: it opens on "Expert: 200", the solve button lays the blocks
 * out solved, and the next button goes on to "Easy: 1".
 */
package com.solvorio.games.cleverblockstwo;

import android.content.Intent;

import com.solvorio.games.cleverblockstwo.elements.Coordinate;
import com.solvorio.games.cleverblockstwo.elements.LevelBlocks;
import com.solvorio.games.cleverblockstwo.elements.Map;
import com.solvorio.games.cleverblockstwo.test.LevelTestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;

public class LevelTestActivityTest extends AppFixture {
    @Test
    public void walkSolvesAndMovesOnToTheNextPack() {
        Intent intent = new Intent().setClassName(app, LevelTestActivity.class.getName());
        LevelTestActivity walk = Robolectric.buildActivity(LevelTestActivity.class, intent).setup().get();
        assertEquals("Expert: 200", text(walk, R.id.testLevelInfo));

        Object view = walk.findViewById(R.id.testView);
        // The view's private fields are read by reflection, so a rename of mMap or mLevelBlocks
        // breaks this test.
        Map map = ReflectionHelpers.getField(view, "mMap");
        LevelBlocks blocks = ReflectionHelpers.getField(view, "mLevelBlocks");
        for (Coordinate c : map.getGrids()) {
            assertEquals("no block starts on the map", 0, blocks.findBlockAt(c.x, c.y));
        }

        click(walk, R.id.testSolveBtn);
        assertTrue(blocks.isMapCoveredExactly(map.getGrids()));
        // After the last Expert level, next goes to the first level of Easy.
        click(walk, R.id.testNextBtn);
        assertEquals("Easy: 1", text(walk, R.id.testLevelInfo));
        click(walk, R.id.testSolveBtn);
        click(walk, R.id.testNextBtn);
        assertEquals("Easy: 2", text(walk, R.id.testLevelInfo));
    }
}
