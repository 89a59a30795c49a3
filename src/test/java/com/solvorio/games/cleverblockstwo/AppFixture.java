package com.solvorio.games.cleverblockstwo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solvorio.games.cleverblockstwo.elements.Coordinate;
import com.solvorio.games.cleverblockstwo.util.HintsUtil;
import com.solvorio.games.cleverblockstwo.util.QuickStartUtil;
import com.solvorio.games.cleverblockstwo.util.RateNotifUtil;
import com.solvorio.games.cleverblockstwo.util.UserSolution;
import com.solvorio.games.cleverblockstwo.util.UserSolutionUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test has a new application, but the utils keep the context of their first getInstance:
 * they are dropped before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {
    protected BlockApp app;

    @Before
    public void dropUtils() throws Exception {
        app = (BlockApp) RuntimeEnvironment.getApplication();
        for (Class<?> c : new Class<?>[]{HintsUtil.class, QuickStartUtil.class, RateNotifUtil.class,
                UserSolutionUtil.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stores a one-move solution: the level counts as solved.
     */
    protected void solve(int packId, int position, int seconds) {
        UserSolution solution = new UserSolution();
        solution.addBlockData(1, new Coordinate(0, 0));
        solution.setTimeTaken(seconds);
        UserSolutionUtil.getInstance(app).saveUserSolution(packId, position, solution);
    }

    /**
     * A finger on a tile of a board laid out as LevelTestView lays it out.
     */
    protected static void touch(View board, int action, int x, int y) {
        final int tile = board.getWidth() / 10;
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (board.getWidth() % tile) / 2f + (x + 0.5f) * tile,
                (board.getHeight() % tile) / 2f + (y + 0.5f) * tile, 0));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * @return the activity that the click started, or null
     */
    protected static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
