package com.solvorio.games.cleverblockstwo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solvorio.games.cleverblockstwo.util.HintsUtil;
import com.solvorio.games.cleverblockstwo.util.QuickStartUtil;
import com.solvorio.games.cleverblockstwo.util.RateNotifUtil;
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
     * @return the activity that the click started, or null.
     */
    protected static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
