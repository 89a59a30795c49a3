package com.solvorio.games.cleverblockstwo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvorio.games.cleverblockstwo.data.LevelsConstants;

/**
 * Be used for record the hints recordData.
 * Generally, recorded include:
 * 1. Total hints count. #1 Initial hints amount
 * 2. Used hint for specific level. #2 Hint level info
 * <p/>
 * The UNIQUE level identity is (packID, Position).
 */
public class HintsUtil {
    /**
     * #1
     */
    // Hints available before any have been earned or used.
    private static final int ORIGINAL_HINTS_TOTAL_AVAILABLE = 30;
    /**
     * Global 1-based level numbers at which solving earns a hint. The lookup is linear, so order
     * does not matter.
     */
    private static final int[] ADD_HINT_SOLVED_LEVEL_POINT = {2, 9, 18, 28, 36, 46, 55, 70, 83, 98, 110, 118, 128,
            143, 154, 165, 175, 189, 199, 205, 222, 236, 247, 259, 274, 283, 291, 304, 312, 325, 336, 346, 356, 369,
            379, 391, 403, 411, 420, 430, 442, 456, 470, 478, 492, 503, 516, 528, 542, 551, 562, 571, 579, 589, 602,
            610, 625, 638, 652, 664, 674, 684, 696, 706, 715, 725, 734, 743, 752, 760, 770, 778, 790, 798, 805, 822,
            835, 846, 855, 868, 883, 894, 905, 914, 925, 939, 950, 964, 978, 993, 1003, 1012, 1027, 1042, 1054, 1065,
            1077, 1088, 1103, 1113, 1127, 1139, 1153, 1167, 1178, 1186, 1198, 1205, 1223, 1231, 1240, 1254, 1267, 1279,
            1290, 1303, 1309, 1324, 1334, 1344, 1355, 1366, 1381, 1389, 1402, 1411, 1419, 1433, 1448, 1463, 1472, 1482,
            1495};

    /**
     * These keys live on the device, so renaming them loses saved counts. Per-level keys are the
     * base plus the level's unique id.
     */
    private static final String KEY_TOTAL_HINTS_AVAILABLE
            = "blocks_2_hints_total_available_count";
    private static final String KEY_UNIQUE_LEVEL_ID_BASE
            = "blocks_2_hints_unqiue_lvl_id_";
    private static final String SHARED_PREF_HINTS_UTIL_NAME
            = "pref_name_blocks_2_hints_util";

    private static HintsUtil sInstance;

    private Context mContext;
    private SharedPreferences mPref;
    private SharedPreferences.Editor mEditor;

    private HintsUtil(Context context) {
        mContext = context;
        mPref = mContext.getSharedPreferences(SHARED_PREF_HINTS_UTIL_NAME, Context.MODE_PRIVATE);
        mEditor = mPref.edit();
    }

    public static HintsUtil getInstance(Context context) {
        if (sInstance == null) {
            // The context from the first call is kept, and later contexts are ignored.
            sInstance = new HintsUtil(context);
        }
        return sInstance;
    }

    /**
     * Turns (packId, position) into a global 1-based level number, with packs starting at 0, 250,
     * 500 and 800. Example: pack 1, position 4 gives 255. An unknown pack gives 0, which is not in
     * the table, so the result is false.
     */
    public boolean isReachEarnHintPoint(int packId, int position) {
        final int levelIdx;
        boolean result = false;
        switch (packId) {
            case 0:
                levelIdx = position + 1;
                break;
            case 1:
                levelIdx = position + 250 + 1;
                break;
            case 2:
                levelIdx = position + 500 + 1;
                break;
            case 3:
                levelIdx = position + 800 + 1;
                break;
            default:
                levelIdx = 0;
                break;
        }

        final int length = ADD_HINT_SOLVED_LEVEL_POINT.length;
        for (int i = 0; i < length; i++) {
            if (levelIdx == ADD_HINT_SOLVED_LEVEL_POINT[i]) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * #1
     */
    public void increaseTotalAvailableHints() {
        // commit writes synchronously and blocks until the write is done.
        mEditor.putInt(KEY_TOTAL_HINTS_AVAILABLE, getTotalAvailableHintsCount() + 1);
        mEditor.commit();
    }

    /**
     * #1
     */
    public void decreaseTotalAvailableHints() {
        final int curr = getTotalAvailableHintsCount();
        // This never lowers the count below zero.
        if (curr > 0) {
            mEditor.putInt(KEY_TOTAL_HINTS_AVAILABLE, curr - 1);
            mEditor.commit();
        }
    }

    /**
     * #1
     */
    public int getTotalAvailableHintsCount() {
        // Until the first write, this returns the default of 30.
        return mPref.getInt(KEY_TOTAL_HINTS_AVAILABLE, ORIGINAL_HINTS_TOTAL_AVAILABLE);
    }


    /**
     * #2
     */
    public void saveHintsUsedForLevel(int packId, int position, int hintsUsedForLevel) {
        // Overwrites the stored value; it does not add to it.
        final int levelUniqueId = LevelsConstants.getLevelUniqueId(packId, position);
        mEditor.putInt(KEY_UNIQUE_LEVEL_ID_BASE + levelUniqueId, hintsUsedForLevel);
        mEditor.commit();
    }

    /**
     * #2, considering that level stage can be enlarged, hints SHOULD be immutable, means when
     * hints used (regardless of its level count), the current hints count is LAST.
     *
     * @param levelStageCount The current level stage count: e.g. n=5.
     * @return hints used for the level, capped at the max hints count for it.
     */
    public int getHintsUsedForLevel(int packId, int position, int levelStageCount) {
        final int levelUniqueId = LevelsConstants.getLevelUniqueId(packId, position);
        final int usedForLevel = mPref.getInt(KEY_UNIQUE_LEVEL_ID_BASE + levelUniqueId, 0);

        // 0 -> normal case.
        final int maxHintsForLevel = getMaxHintNumberForLevel(levelStageCount);
        // Indicates that level stage expanded or bug exists.
        // Will set all hints to used one for that level.
        return usedForLevel > maxHintsForLevel ? maxHintsForLevel : usedForLevel;
    }


    /**
     * #2, considering that level stage can be enlarged, hints SHOULD be immutable, means when
     * hints used (regardless of its level count), the current hints count is LAST.
     *
     * @param levelStageCount The current level stage count: e.g. n=3.
     * @return negative Num indicates error use or minus counted by some bug
     */
    public int getHintsLeftForLevel(int packId, int position, int levelStageCount) {
        final int used = getHintsUsedForLevel(packId, position, levelStageCount);
        return getMaxHintNumberForLevel(levelStageCount) - used;
    }

    /**
     * 1. ID start with 1.
     * 2. If the count is negative, return null.
     *
     * @param levelStageCount The current level stage count: e.g. n=4.
     * @return block ids for hint with no duplication.
     */
    public static int[] getHintBlockIds(int levelStageCount) {
        // A count of 0 gives an empty array.
        if (levelStageCount < 0) {
            return null;
        }

        final int hintIdCount = getMaxHintNumberForLevel(levelStageCount);
        // The array length equals the max hint count, so each branch fills exactly that many
        // slots. Example: a stage count of 8 gives 4 ids.
        final int[] blockIds = new int[hintIdCount];

        // Up to 3 stages, the hints are blocks 1..n in order. Larger counts use fixed orders.
        if (levelStageCount <= 3) {
            for (int i = 0; i < hintIdCount; i++) {
                blockIds[i] = i + 1;
            }
        } else if (levelStageCount == 4) {
            blockIds[0] = 3;
            blockIds[1] = 1;
            blockIds[2] = 4;
        } else if (levelStageCount == 5) {
            blockIds[0] = 5;
            blockIds[1] = 2;
            blockIds[2] = 4;
        } else if (levelStageCount == 6) {
            blockIds[0] = 5;
            blockIds[1] = 1;
            blockIds[2] = 3;
        } else if (levelStageCount == 7) {
            blockIds[0] = 4;
            blockIds[1] = 2;
            blockIds[2] = 7;
        } else if (levelStageCount == 8) {
            blockIds[0] = 5;
            blockIds[1] = 2;
            blockIds[2] = 7;
            blockIds[3] = 3;
        } else if (levelStageCount == 9) {
            blockIds[0] = 4;
            blockIds[1] = 9;
            blockIds[2] = 7;
            blockIds[3] = 5;
        } else if (levelStageCount >= 10) {
            blockIds[0] = 4;
            blockIds[1] = 10;
            blockIds[2] = 6;
            blockIds[3] = 2;
            blockIds[4] = 8;
        }

        return blockIds;
    }

    /**
     * Also removes the total, so the count returns to 30.
     */
    public void clear() {
        mEditor.clear();
        mEditor.commit();
    }

    /**
     * 1. Max count < 6
     */
    private static int getMaxHintNumberForLevel(int levelStageCount) {
        // Tiers: 0-3 gives the count itself, 4-7 gives 3, 8-9 gives 4, and 10+ gives 5. A negative
        // input comes back negative, which is why getHintBlockIds returns null for it first.
        int count = 0;
        if (levelStageCount <= 3) {
            count = levelStageCount;
        } else if (levelStageCount <= 7) {
            count = 3;
        } else if (levelStageCount <= 9) {
            count = 4;
        } else if (levelStageCount >= 10) {
            count = 5;
        }
        return count;
    }

}
