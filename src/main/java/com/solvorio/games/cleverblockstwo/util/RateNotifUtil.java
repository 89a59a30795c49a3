/*
 * Keeps two counters and one flag in a private preferences file: how many games were started, how
 * many levels were finished, and whether the rating prompt was already shown. isShowRateDialog
 * combines them. Once the flag is set, it never returns true again. Each counter update reads the
 * stored value, adds one and commits immediately.
 */
package com.solvorio.games.cleverblockstwo.util;

import android.content.Context;
import android.content.SharedPreferences;

public class RateNotifUtil {
    /**
     * The prompt is triggered when either threshold is reached: 60 finished levels or 10 game
     * starts.
     */
    private static final int NOTIFY_TRIGGER_COUNT_LEVEL_COMPLETE = 60;
    private static final int NOTIFY_TRIGGER_COUNT_START_GAME = 10;

    private static final String SHARED_PREF_NAME = "blocks_2_rate_market_notify_pref";
    private static final String KEY_START_GAME_COUNT = "blocks_2_key_start_game_count";
    private static final String KEY_LEVEL_FINISHED_COUNT = "blocks_2_key_level_finish_count";
    private static final String KEY_ALREADY_NOTIFIED = "blocks_2_key_rate_notified_already";
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    private static RateNotifUtil instance;

    private RateNotifUtil(Context context) {
        pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public static RateNotifUtil getInstance(Context context) {
        if (instance == null) {
            instance = new RateNotifUtil(context);
        }
        return instance;
    }

    /**
     * This should be called once the prompt is shown, because this flag alone suppresses it from
     * then on.
     */
    public void persistRateNotified() {
        editor.putBoolean(KEY_ALREADY_NOTIFIED, true);
        editor.commit();
    }

    public boolean isRateNotified() {
        return pref.getBoolean(KEY_ALREADY_NOTIFIED, false);
    }

    /**
     * A missing key counts as 0, so the first call stores 1.
     */
    public void increaseGamePlayCount() {
        int count = pref.getInt(KEY_START_GAME_COUNT, 0);
        editor.putInt(KEY_START_GAME_COUNT, ++count);
        editor.commit();
    }

    public void increaseFinishedLevelCount() {
        int count = pref.getInt(KEY_LEVEL_FINISHED_COUNT, 0);
        editor.putInt(KEY_LEVEL_FINISHED_COUNT, ++count);
        editor.commit();
    }

    /**
     * Either counter reaching its threshold is enough. For example, 10 starts with 0 finished
     * levels returns true, and so do 3 starts with 60 finished levels.
     */
    public boolean isShowRateDialog() {
        boolean result = false;
        // Only ask if the user has not been asked before.
        if (!isRateNotified()) {
            final int startGameCount = pref.getInt(KEY_START_GAME_COUNT, 0);
            final int finishLevelCount = pref.getInt(KEY_LEVEL_FINISHED_COUNT, 0);
            if (startGameCount >= NOTIFY_TRIGGER_COUNT_START_GAME) {
                result = true;
            } else if (finishLevelCount >= NOTIFY_TRIGGER_COUNT_LEVEL_COMPLETE) {
                result = true;
            }
        }
        return result;
    }

}
