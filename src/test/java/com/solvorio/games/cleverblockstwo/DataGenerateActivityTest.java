package com.solvorio.games.cleverblockstwo;

import android.view.MotionEvent;
import android.view.View;

import com.solvorio.games.cleverblockstwo.data.LevelData;
import com.solvorio.games.cleverblockstwo.elements.Coordinate;
import com.solvorio.games.cleverblockstwo.factory.DataGenerateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;

public class DataGenerateActivityTest extends AppFixture {
    private View board;

    private void tap(int... tiles) {
        for (int i = 0; i < tiles.length; i += 2) {
            touch(board, MotionEvent.ACTION_DOWN, tiles[i], tiles[i + 1]);
        }
    }

    @Test
    public void tapsMakeALevelLine() {
        DataGenerateActivity tool = Robolectric.setupActivity(DataGenerateActivity.class);
        board = tool.findViewById(R.id.dataView);
        // The map, a 3x2 rectangle at (2, 3); one tile too many, taken away again.
        tap(2, 3, 3, 3, 4, 3, 2, 4, 3, 4, 4, 4, 5, 3);
        click(tool, R.id.grid_add_mode);
        tap(5, 3);
        click(tool, R.id.grid_add_mode);
        click(tool, R.id.generating_stage);
        // Block 1 an L; a tile off the map is not taken.
        tap(2, 3, 2, 4, 3, 4, 6, 6);
        click(tool, R.id.generating_stage);
        // Block 2 the other L; block 1's tile is not taken, and a tile taken away comes back.
        tap(3, 3, 4, 3, 2, 3, 4, 4);
        click(tool, R.id.grid_add_mode);
        tap(4, 4);
        click(tool, R.id.grid_add_mode);
        tap(4, 4);
        click(tool, R.id.row_chooser);
        assertEquals("Row 1", text(tool, R.id.row_info));

        click(tool, R.id.generating_stage);
        assertEquals("1: 000111 102021", text(tool, R.id.stage_info));
        String logged = ShadowLog.getLogsForTag("DataGenerateView").get(0).msg;
        assertEquals("1: 000111 102021", logged);

        LevelData level = new LevelData(logged.substring("1: ".length()));
        assertEquals(2, level.getBlocks().length);
        assertEquals(6, level.getMapGrid().length);
        assertEquals(3, Coordinate.calcWidth(level.getMapGrid()));
    }
}
