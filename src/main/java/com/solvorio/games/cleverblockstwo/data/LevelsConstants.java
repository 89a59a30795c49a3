package com.solvorio.games.cleverblockstwo.data;

import android.content.Context;

import com.solvorio.games.cleverblockstwo.R;

public class LevelsConstants {
    /**
     * The line count of each pack's file, assets/levels/pack_<packId>.txt.
     */
    private static final int[] PACK_LEVEL_COUNTS = {30, 30, 30, 200};
    private static final int[] PACK_LABELS = {R.string.pack_label_0, R.string.pack_label_1,
            R.string.pack_label_2, R.string.pack_label_3};

    /**
     * An unknown pack has no levels.
     */
    public static int getTotalLevelNumberFromPack(int packId) {
        if (packId < 0 || packId >= PACK_LEVEL_COUNTS.length) {
            return 0;
        }
        return PACK_LEVEL_COUNTS[packId];
    }

    public static String packIdToPackLabel(Context context, int packId) {
        return context.getString(PACK_LABELS[packId]);
    }

    /**
     * Example: pack 2, position 7 gives 2007. Stored keys use it, so it must never change.
     */
    public static int getLevelUniqueId(int packId, int position) {
        return packId * 1000 + position;
    }
}
