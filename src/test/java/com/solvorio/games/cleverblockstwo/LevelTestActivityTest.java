package com.solvorio.games.cleverblockstwo;

import android.content.Intent;
import android.widget.TextView;

import com.solvorio.games.cleverblockstwo.elements.Coordinate;
import com.solvorio.games.cleverblockstwo.elements.LevelBlocks;
import com.solvorio.games.cleverblockstwo.elements.Map;
import com.solvorio.games.cleverblockstwo.test.LevelTestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LevelTestActivityTest extends AppFixture {
    @Test
    public void walkSolvesAndMovesOnToTheNextPack() {
        Intent intent = new Intent().setClassName(app, LevelTestActivity.class.getName());
        LevelTestActivity walk = Robolectric.buildActivity(LevelTestActivity.class, intent).setup().get();
        TextView info = (TextView) walk.findViewById(R.id.testLevelInfo);
        assertEquals("Expert: 200", info.getText().toString());

        Object view = walk.findViewById(R.id.testView);
        Map map = ReflectionHelpers.getField(view, "mMap");
        LevelBlocks blocks = ReflectionHelpers.getField(view, "mLevelBlocks");
        // Centred: as many free columns left as right, the odd one on the right.
        Coordinate[] grid = map.getGrids();
        int right = 10 - Coordinate.findLeft(grid) - Coordinate.calcWidth(grid);
        assertTrue(right - Coordinate.findLeft(grid) == 0 || right - Coordinate.findLeft(grid) == 1);
        for (Coordinate c : grid) {
            assertEquals("no block starts on the map", 0, blocks.findBlockAt(c.x, c.y));
        }

        click(walk, R.id.testSolveBtn);
        assertTrue(blocks.isMapCoveredExactly(map.getGrids()));
        click(walk, R.id.testNextBtn);
        assertEquals("Easy: 1", info.getText().toString());
        click(walk, R.id.testSolveBtn);
        click(walk, R.id.testNextBtn);
        assertEquals("Easy: 2", info.getText().toString());
    }
}
