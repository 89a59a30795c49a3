/*
 * Plays levels through GameActivity by sending touch events to its GameView and pressing its
 * buttons, then reads results back from the saved solution, the hint count, labels, toasts and
 * dialogs. open sets board and data for the level just opened, so each reopen replaces them.
 * dragToPlace and atHintPlace both take a block's position as the top-left of its cells and add
 * the map's centring move to the data's coordinates.
 */
package com.solvorio.games.cleverblockstwo;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.MotionEvent;

import com.solvorio.games.cleverblockstwo.data.LevelData;
import com.solvorio.games.cleverblockstwo.elements.Coordinate;
import com.solvorio.games.cleverblockstwo.util.HintsUtil;
import com.solvorio.games.cleverblockstwo.util.QuickStartUtil;
import com.solvorio.games.cleverblockstwo.util.UserSolution;
import com.solvorio.games.cleverblockstwo.util.UserSolutionUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GameActivityTest extends AppFixture {
    private GameView board;
    private LevelData data;

    /**
     * Starts GameActivity with the pack and position extras and keeps its board and that level's
     * data for the helpers.
     */
    private GameActivity open(int packId, int position) {
        Intent intent = new Intent(app, GameActivity.class).putExtra("blocks_levels_pack_id", packId)
                .putExtra("blocks_position_in_pack_levels", position);
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        board = (GameView) game.findViewById(R.id.gameView);
        data = app.getLevelData(packId, position);
        return game;
    }

    /**
     * Drags block id by its first cell from where it lies to its place in the data.
     */
    private void dragToPlace(int id) {
        Coordinate[] cells = data.getBlocks()[id - 1];
        Coordinate at = board.getLevelBlocks().getBlockPosition(id);
        // The drag starts on the tile under the block's first cell: the block's top-left position
        // plus that cell's offset from the block's top-left.
        touch(board, MotionEvent.ACTION_DOWN, at.x + cells[0].x - Coordinate.findLeft(cells),
                at.y + cells[0].y - Coordinate.findTop(cells));
        // Move and up both land on the first cell's data place shifted by the map's move.
        touch(board, MotionEvent.ACTION_MOVE, cells[0].x + board.getMap().getXMoved(), cells[0].y + board.getMap().getYMoved());
        touch(board, MotionEvent.ACTION_UP, cells[0].x + board.getMap().getXMoved(), cells[0].y + board.getMap().getYMoved());
    }

    /**
     * True when the block's top-left equals its data top-left plus the map's move, which is where
     * a hint puts it.
     */
    private boolean atHintPlace(int id) {
        Coordinate at = board.getLevelBlocks().getBlockPosition(id);
        Coordinate[] cells = data.getBlocks()[id - 1];
        return at.x == Coordinate.findLeft(cells) + board.getMap().getXMoved()
                && at.y == Coordinate.findTop(cells) + board.getMap().getYMoved();
    }

    @Test
    public void playingALevelToItsSolve() throws Exception {
        // Pack 0 position 4 is "Easy: 5"; opening it stores position 4 for quick start.
        GameActivity game = open(0, 4);
        // Sideways the board has too few rows for a 6-high map.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                app.getPackageManager().getActivityInfo(game.getComponentName(), 0).screenOrientation);
        assertEquals("Easy: 5", text(game, R.id.levelLabel));
        assertEquals(4, QuickStartUtil.getInstance(app).getQuickStartLevelPosition(0));
        for (Coordinate c : board.getMap().getGrids()) {
            assertEquals(0, board.getLevelBlocks().findBlockAt(c.x, c.y));
        }
        // 5.5 seconds of main-looper time show "00:05", and the time later saved is 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals("00:05", text(game, R.id.timer));
        // All but the last block go in; with one still off the map no dialog appears.
        for (int id = 1; id < data.getBlocks().length; id++) {
            dragToPlace(id);
        }
        assertNull("one block is still off the map", ShadowDialog.getLatestDialog());
        dragToPlace(data.getBlocks().length);

        // Solving saves the time and block positions and unlocks position 5; the dialog's positive
        // button starts that level.
        UserSolution solution = UserSolutionUtil.getInstance(app).getUserSolution(0, 4);
        assertEquals(5, solution.getTimeTaken());
        assertEquals(Coordinate.findLeft(data.getBlocks()[0]), solution.getBlocksPositions().get(0).x);
        assertFalse(UserSolutionUtil.getInstance(app).isLevelLocked(0, 5));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(5, shadowOf(game).getNextStartedActivity().getIntExtra("blocks_position_in_pack_levels", -1));

        // Reopened, the level shows its solved layout.
        open(0, 4);
        assertTrue(board.getLevelBlocks().isMapCoveredExactly(board.getMap().getGrids()));
    }

    @Test
    public void onlyTheFirstSolveOfAnEarnPointGivesAHint() {
        // Position 1 of pack 0 is an earn point: the first solve raises the total from 30 to 31
        // with a toast.
        open(0, 1);
        for (int id = 1; id <= data.getBlocks().length; id++) {
            dragToPlace(id);
        }
        assertEquals(31, HintsUtil.getInstance(app).getTotalAvailableHintsCount());
        assertEquals(app.getString(R.string.hint_earned), ShadowToast.getTextOfLatestToast());
        open(0, 1);
        // Reopened, the level is laid out solved, so one drag already shows the dialog, and the
        // total stays at 31.
        dragToPlace(1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(31, HintsUtil.getInstance(app).getTotalAvailableHintsCount());
    }

    @Test
    public void hintsPlaceBlocksInTheirOrderUntilNoneIsLeft() {
        GameActivity game = open(2, 0);
        assertEquals(4, data.getBlocks().length);
        // The order getHintBlockIds gives for 4 blocks; each hint places the next block there and
        // takes one from the total of 30.
        int[] order = {3, 1, 4};
        for (int i = 0; i < order.length; i++) {
            click(game, R.id.hint);
            assertTrue(atHintPlace(order[i]));
            assertEquals("Hint " + (29 - i), text(game, R.id.hint));
        }
        assertFalse(atHintPlace(2));
        // A fourth hint on this level is refused with a toast and costs nothing, so the total
        // stays 27.
        click(game, R.id.hint);
        assertEquals(app.getString(R.string.no_hint_for_level), ShadowToast.getTextOfLatestToast());
        assertEquals("Hint 27", text(game, R.id.hint));
        open(2, 0);
        // Blocks placed by hints stay placed when the level is opened again.
        for (int id : order) {
            assertTrue(atHintPlace(id));
        }

        // No hint at all: only the toast.
        for (int i = 0; i < 27; i++) {
            // 27 decreases bring the total from 27 to 0.
            HintsUtil.getInstance(app).decreaseTotalAvailableHints();
        }
        game = open(2, 1);
        click(game, R.id.hint);
        assertEquals(app.getString(R.string.no_hint_left), ShadowToast.getTextOfLatestToast());
        // With no hints left, the button places nothing and records no use for the level.
        assertFalse(atHintPlace(3));
        assertEquals(0, HintsUtil.getInstance(app).getHintsUsedForLevel(2, 1, 4));
    }
}
