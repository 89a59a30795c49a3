package com.solvorio.games.cleverblockstwo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvorio.games.cleverblockstwo.data.LevelsConstants;

/*
 * Support the operation between user solution and sharedpref
 * 1) save user solution into sharedpref
 * 2) load user solution from sharedpref
 * anyhow, client could use this class to store solution.
 * Those stored solutions should be considered as user has completed
 * that specified level
 */
// Technical note
// key of solution:
// blocks_2_solution_lvl_base_ + lvl_unique_id
// value: user solution
// where lvl_unique_id is associated with the id of pack and id of level at the same time
public class UserSolutionUtil {

    /**
     * The context passed to the first getInstance call is kept for the whole process. Later calls
     * ignore their argument.
     */
    private static UserSolutionUtil sInstance = null;

    // Solution level preference
    private static final String SHARED_PREF_NAME_SOLUTION = "blocks_2_solution_pref_name";
    private static final String KEY_SOLUTION_LEVEL_BASE = "blocks_2_solution_lvl_base_";

    // Level lock state preference
    private static final String SHARED_PREF_NAME_LOCK_STATE = "blocks_2_lock_state_pref_name";
    private static final String KEY_LEVEL_LOCK_STATE_ID_BASE = "blocks_2_key_lvl_lock_state_id_";
    private static final String KEY_LOCK_STATE_INITIALIZE = "blocks_2_key_lock_state_init";

    /*
     * 0 - level is locked
     * 1 - level is unlocked
     */
    private static final int STATE_LOCKED = 0;
    private static final int STATE_UNLOCKED = 1;

    private static final int INIT_UNLOCKED_COUNT_PER_PACK = 5;

    private Context mContext;
    private SharedPreferences mSolutionPref;
    private SharedPreferences.Editor mSolutionEditor;

    private SharedPreferences mLockStatePref;
    private SharedPreferences.Editor mLockStateEditor;

    /**
     * Construction runs the one-time unlock when the initialized flag is absent. On a first run or
     * after app data is cleared, this unlocks the first 5 levels of packs 0 to 3.
     */
    private UserSolutionUtil(Context context) {

        mContext = context;

        mSolutionPref = mContext.getSharedPreferences(
                SHARED_PREF_NAME_SOLUTION,
                Context.MODE_PRIVATE);

        mSolutionEditor = mSolutionPref.edit();

        mLockStatePref = mContext.getSharedPreferences(
                SHARED_PREF_NAME_LOCK_STATE,
                Context.MODE_PRIVATE);

        mLockStateEditor = mLockStatePref.edit();

        // check the initialized flag,
        // if initialized already, do nothing
        boolean hasInitialized = mLockStatePref.getBoolean(KEY_LOCK_STATE_INITIALIZE, false);

        if (!hasInitialized) { // However, if not initialized yet, execute init instructions

            // init instructions are to unlock some levels from different packs at initial stage.
            // This initialization is for running this app for the first time
            unlockPacksAndPersistInitialized();
        }
    }

    public static UserSolutionUtil getInstance(Context context) {

        if (sInstance == null) {
            sInstance = new UserSolutionUtil(context);
        }

        return sInstance;
    }

    public void saveUserSolution(int packId, int levelPosition, UserSolution userSolution) {

        if (userSolution != null) {

            // The key is the base prefix plus the level's unique id, so unique id 7 gives
            // "blocks_2_solution_lvl_base_7". flatten() returns null for a solution with no moves.
            // SharedPreferences treats a null value as a removal, so the level then reads as
            // unsolved.
            mSolutionEditor.putString(
                    KEY_SOLUTION_LEVEL_BASE +
                            LevelsConstants.getLevelUniqueId(packId, levelPosition),
                    userSolution.flatten());

            mSolutionEditor.commit();
        }
    }

    public UserSolution getUserSolution(int packId, int levelPosition) {

        String storedSolution = mSolutionPref.getString(
                KEY_SOLUTION_LEVEL_BASE +
                        LevelsConstants.getLevelUniqueId(packId, levelPosition),
                null);

        if (storedSolution != null) {

            // A malformed stored string makes unflatten throw, and the exception is not caught
            // here.
            return UserSolution.unflatten(storedSolution);
        }

        // if no stored solution can be found, return NULL to indicate
        // user hasn't solved that level yet
        return null;
    }

    public boolean isLevelSolved(int packId, int levelPosition) {

        String storedSolution = mSolutionPref.getString(
                KEY_SOLUTION_LEVEL_BASE +
                        LevelsConstants.getLevelUniqueId(packId, levelPosition),
                null);

        // Any stored string counts as solved, and its content is not parsed.
        if (storedSolution != null) {// means level is solved before!

            return true;
        }

        // if no stored solution can be found, means level is not solved yet!
        return false;
    }

    // check how many levels has been solved of the given pack
    public int getSolvedLevelNumberFromPack(int packId) {

        int solvedLevelNumber = 0;
        int totalLevelNumberFromPack = LevelsConstants.getTotalLevelNumberFromPack(packId);

        // Levels are indexed from 0 to total-1, and each level costs one preferences read.
        for (int i = 0; i < totalLevelNumberFromPack; i++) {

            if (isLevelSolved(packId, i)) {

                solvedLevelNumber++;
            }
        }

        return solvedLevelNumber;
    }

    public boolean isLevelLocked(int packId, int levelPosition) {

        int levelUniqueId = LevelsConstants.getLevelUniqueId(packId, levelPosition);

        // A level with no stored key is treated as locked.
        int lockStateId = mLockStatePref.getInt(KEY_LEVEL_LOCK_STATE_ID_BASE + levelUniqueId, STATE_LOCKED);

        // a level without a stored lock state is considered locked
        return (lockStateId == STATE_LOCKED);
    }

    public void unlockLevel(int packId, int levelPosition) {

        int levelUniqueId = LevelsConstants.getLevelUniqueId(packId, levelPosition);

        int lockStateId = mLockStatePref.getInt(KEY_LEVEL_LOCK_STATE_ID_BASE + levelUniqueId, STATE_LOCKED);

        // When the level is already unlocked, the write and the commit are skipped.
        if (lockStateId != STATE_UNLOCKED) {

            // unlock level
            mLockStateEditor.putInt(KEY_LEVEL_LOCK_STATE_ID_BASE + levelUniqueId, STATE_UNLOCKED);
            mLockStateEditor.commit();
        }
    }

    // unlock the first levels of packs 0 to 3 at the initial stage of the app.
    // After unlocking the levels, persist the status that we has done initialization!
    // Executed on first start and again after clearAndInit()
    private void unlockPacksAndPersistInitialized() {

        // All unlocks are batched on the shared editor and committed once together with the flag,
        // so the unlocks and the flag are stored in the same commit.
        int levelUniqueId;

        // unlock levels for pack 0

        for (int i = 0; i < INIT_UNLOCKED_COUNT_PER_PACK; i++) {

            levelUniqueId = LevelsConstants.getLevelUniqueId(0, i);

            mLockStateEditor.putInt(KEY_LEVEL_LOCK_STATE_ID_BASE + levelUniqueId, STATE_UNLOCKED);
        }

        // unlock levels for pack 1

        for (int i = 0; i < INIT_UNLOCKED_COUNT_PER_PACK; i++) {

            levelUniqueId = LevelsConstants.getLevelUniqueId(1, i);

            mLockStateEditor.putInt(KEY_LEVEL_LOCK_STATE_ID_BASE + levelUniqueId, STATE_UNLOCKED);
        }

        // unlock levels for pack 2

        for (int i = 0; i < INIT_UNLOCKED_COUNT_PER_PACK; i++) {

            levelUniqueId = LevelsConstants.getLevelUniqueId(2, i);

            mLockStateEditor.putInt(KEY_LEVEL_LOCK_STATE_ID_BASE + levelUniqueId, STATE_UNLOCKED);
        }

        // unlock levels for pack 3

        for (int i = 0; i < INIT_UNLOCKED_COUNT_PER_PACK; i++) {

            levelUniqueId = LevelsConstants.getLevelUniqueId(3, i);

            mLockStateEditor.putInt(KEY_LEVEL_LOCK_STATE_ID_BASE + levelUniqueId, STATE_UNLOCKED);
        }

        // record the initialized flag
        // indicating that we have done initialization already
        mLockStateEditor.putBoolean(KEY_LOCK_STATE_INITIALIZE, true);
        mLockStateEditor.commit();
    }

    /**
     * Wipes every stored solution and lock state, then unlocks the initial levels again. All
     * progress is lost.
     */
    public void clearAndInit() {

        // clear solution preference
        mSolutionEditor.clear();
        mSolutionEditor.commit();

        // clear lock state preference
        mLockStateEditor.clear();
        mLockStateEditor.commit();

        // re-init
        unlockPacksAndPersistInitialized();
    }
}
