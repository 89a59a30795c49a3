package com.solvorio.games.cleverblockstwo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Util class for doing info related to user quick start function.
 * Instance pattern.
 */
public class QuickStartUtil {
    private static final String SHARED_PREF_QUICK_START_NAME
            = "pref_name_blocks_2_quick_start_util";
    private static final String KEY_PACK_ID_BASE
            = "blocks_2_key_quick_start_pack_id_";

    private static QuickStartUtil sInstance;

    private Context mContext;

    private SharedPreferences mPref;
    private SharedPreferences.Editor mEditor;

    /**
     * This constructor is public, so instances can also be made outside getInstance. All instances
     * share one preferences file.
     */
    public QuickStartUtil(Context context) {
        this.mContext = context;
        mPref = mContext.getSharedPreferences(SHARED_PREF_QUICK_START_NAME, Context.MODE_PRIVATE);
        mEditor = mPref.edit();
    }

    public static QuickStartUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new QuickStartUtil(context);
        }
        return sInstance;
    }

    public void saveQuickStartLevel(int packId, int position) {
        // One record per pack, keyed by the base plus packId. A new save replaces the old one.
        mEditor.putInt(KEY_PACK_ID_BASE + packId, position);
        mEditor.commit();
    }

    /**
     * Should be always handy(e.g. when user first plays the game).
     *
     * @return If curr pack id has no record, return 0.
     */
    public int getQuickStartLevelPosition(int packId) {
        // With no record, position 0 is the pack's first level.
        return mPref.getInt(KEY_PACK_ID_BASE + packId, 0);
    }

    /**
     * Delete all quick start records.
     */
    public void clear() {
        // Clears only this preferences file.
        mEditor.clear();
        mEditor.commit();
    }

}
