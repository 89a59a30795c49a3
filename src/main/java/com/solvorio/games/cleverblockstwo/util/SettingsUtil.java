/*
 * Keeps the game's user settings (background, sound, block theme, challenge option) in one private
 * SharedPreferences file, and holds the decoded block bitmaps for the current theme. Callers share
 * one instance from getInstance(), and init() must run before any other method because it opens
 * the preferences, the editor and the bitmap list. Saving a different theme recycles the old
 * bitmaps and decodes the new set, so bitmaps handed out earlier must not be drawn after that. All
 * background-dependent getters read one stored int, where 0 means light and any other value means
 * dark.
 */
package com.solvorio.games.cleverblockstwo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.solvorio.games.cleverblockstwo.R;

import java.util.ArrayList;

public class SettingsUtil {

    // singleton instance
    private static SettingsUtil sInstance = null;
    // The context given to init()
    private Context mContext;

    // Preference name
    private static final String SHARED_PREF_SETTINGS_NAME = "shared_pref_name_blocks_2_settings";

    // Preference instance
    private SharedPreferences mPref;
    /**
     * One editor is reused for every write, and each persist method commits it synchronously
     * before returning.
     */
    private SharedPreferences.Editor mEditor;

    // preference keys
    private static final String KEY_BG_SELECTION = "settings_blocks_2_background_selection";
    /**
     * Stored as a boolean; it is read with a default of true, so sound is on until the user turns
     * it off.
     */
    private static final String KEY_SOUND_SELECTION = "settings_blocks_2_sound_selection";
    private static final String KEY_BLOCKS_THEME_SELECTION = "settings_blocks_2_theme_selection";
    private static final String KEY_CHALLENGE_OPTION_ON = "settings_blocks_2_challenge_option_on";

    /**
     * Used only as the list's starting capacity; each theme loads ten bitmaps, so the list stays
     * below it.
     */
    private static final int MAX_BASE_BITMAP_NUM = 12;
    /**
     * Holds the current theme's bitmaps in resource order (base_1 to base_10); owned and recycled
     * by this class.
     */
    private ArrayList<Bitmap> mBaseBitmaps;
    /**
     * Round-robin cursor into mBaseBitmaps; getBaseBitmap() advances it and a theme change resets
     * it to 0.
     */
    private int mBaseBitmapIndex;

    // colors against background (dark or light)
    private static final int COLOR_LIGHT = Color.argb(128, 255, 255, 255);
    /**
     * COLOR_LIGHT and COLOR_DARK are half-transparent (alpha 128 of 255) white and black, used for
     * the map so the background still shows through.
     */
    private static final int COLOR_DARK = Color.argb(128, 0, 0, 0);

    // constructor
    private SettingsUtil() {

    }

    // singleton getter
    public static SettingsUtil getInstance() {

        // The instance is created on the first call and the same one is returned afterwards; it
        // has no context until init() is called.
        if (sInstance == null) {
            sInstance = new SettingsUtil();
        }

        return sInstance;
    }

    public void init(Context context) {

        // The context is kept for later resource decoding in the makeBaseBitmaps methods.
        mContext = context;

        mPref = mContext.getSharedPreferences(
                SHARED_PREF_SETTINGS_NAME, Context.MODE_PRIVATE);

        // The editor is taken once here; the persist methods depend on it being set.
        mEditor = mPref.edit();

        // init array list to be used for storing base bitmaps
        mBaseBitmaps = new ArrayList<>(MAX_BASE_BITMAP_NUM);

        // load base bitmaps for the currently selected theme
        onBlockThemeChanged();

    }


    public void persistBgSelection(int preferredBgIndex) {

        // Only a changed value is written, so re-selecting the current background costs no commit.
        int oldSelection = getBgSelection();

        if (oldSelection != preferredBgIndex) {
            mEditor.putInt(KEY_BG_SELECTION, preferredBgIndex);
            mEditor.commit();
        }
    }

    public boolean isDarkBg() {

        int bgSelection = getBgSelection();

        // Any nonzero index counts as dark, e.g. 1 and 2 both give true.
        return (bgSelection != 0);
    }

    // 0 - light background
    // otherwise - dark background
    private int getBgSelection() {
        return mPref.getInt(KEY_BG_SELECTION, 0);
    }

    // 0 - tetris theme
    // 1 - tetris theme 2
    // 2 - one piece theme
    public void persistBlockThemeSelection(int preferredBlockThemeIndex) {

        int oldSelection = getBlockThemeSelection();

        // If the index equals the stored one, nothing is written and the current bitmaps and
        // cursor are kept.
        if (oldSelection != preferredBlockThemeIndex) {

            mEditor.putInt(KEY_BLOCKS_THEME_SELECTION, preferredBlockThemeIndex);
            // The commit must happen before onBlockThemeChanged(), because that method reads the
            // theme back from the preferences.
            mEditor.commit();

            // when user changes theme selection, we have to update base bitmaps.
            onBlockThemeChanged();
        }
    }

    public boolean isTetrisTheme() {

        int theme = getBlockThemeSelection();

        // Theme 2 (the third set) is the only stored value the switch maps away from the tetris
        // sets; both tetris indexes return true here.
        return (theme == 0 || theme == 1);
    }

    public Bitmap getBaseBitmap() {

        // With 10 bitmaps, calls return indexes 0 through 9; on the eleventh call the cursor is
        // 10, and 10 % 10 brings it back to 0.
        int baseBitmapsNum = mBaseBitmaps.size();

        // check empty base bitmaps
        if (baseBitmapsNum == 0) {
            // This is reached when init() has not loaded any bitmaps yet.
            throw new RuntimeException("Error, base bitmaps are not ready!");
        }

        // check edge conditions for base bitmap index
        if (mBaseBitmapIndex < 0) mBaseBitmapIndex = 0;
        if (mBaseBitmapIndex >= baseBitmapsNum) mBaseBitmapIndex %= baseBitmapsNum;

        Bitmap b = mBaseBitmaps.get(mBaseBitmapIndex);

        // The cursor is advanced after the read, so the next call returns the following bitmap.
        mBaseBitmapIndex++;

        return b;
    }

    // 0 - tetris theme
    // 1 - tetris theme 2
    // 2 - one piece theme
    public int getBlockThemeSelection() {

        // A value that was never saved reads as 0, the first tetris theme.
        return mPref.getInt(KEY_BLOCKS_THEME_SELECTION, 0);
    }

    // recycle the current base bitmaps and create new ones
    // for the theme stored in SharedPreferences
    private void onBlockThemeChanged() {

        // recycle the bitmap arraylist
        int bitmapListSize = mBaseBitmaps.size();

        if (bitmapListSize != 0) {

            int i;

            for (i=0; i < bitmapListSize; i++) {

                // recycle() frees the pixel memory, so any bitmap handed out before this point
                // becomes unusable.
                mBaseBitmaps.get(i).recycle();
            }

            mBaseBitmaps.clear();
        }

        // get the theme selection, create new bitmaps given the selection
        int themeSelection = getBlockThemeSelection();

        // The default branch catches stored values outside 0 to 2 and loads the first tetris set.
        switch(themeSelection) {

            case 0: // tetris theme 1

                makeBaseBitmapsForTetrisTheme(0);

                break;

            case 1: // tetris theme 2

                makeBaseBitmapsForTetrisTheme(1);

                break;

            case 2: // one piece theme

                makeBaseBitmapsForOnePieceTheme();

                break;

            default: // by default, tetris theme will be created

                makeBaseBitmapsForTetrisTheme(0);

                break;
        }

        // Resetting the cursor makes the first getBaseBitmap() call after a reload return base_1.
        mBaseBitmapIndex = 0;
    }

    // make base bitmaps for tetris theme according
    // to the theme number specified
    private void makeBaseBitmapsForTetrisTheme(int themeNumber) {

        // Clearing here ensures the list holds exactly the ten new bitmaps, even when no recycle
        // pass ran first.
        mBaseBitmaps.clear();

        Resources res = mContext.getResources();

        // Only 0 selects the first tetris set; any other number falls to the theme2 resources.
        if (themeNumber == 0) { // tetris theme


            // make base bitmaps for base variable

            mBaseBitmaps.add(
                    BitmapFactory.decodeResource(res, R.drawable.tetris_theme_base_1));

            mBaseBitmaps.add(
                    BitmapFactory.decodeResource(res, R.drawable.tetris_theme_base_2));

            mBaseBitmaps.add(
                    BitmapFactory.decodeResource(res, R.drawable.tetris_theme_base_3));

            mBaseBitmaps.add(
                    BitmapFactory.decodeResource(res, R.drawable.tetris_theme_base_4));

            mBaseBitmaps.add(
                    BitmapFactory.decodeResource(res, R.drawable.tetris_theme_base_5));

            mBaseBitmaps.add(
                    BitmapFactory.decodeResource(res, R.drawable.tetris_theme_base_6));

            mBaseBitmaps.add(
                    BitmapFactory.decodeResource(res, R.drawable.tetris_theme_base_7));

            mBaseBitmaps.add(
                    BitmapFactory.decodeResource(res, R.drawable.tetris_theme_base_8));

            mBaseBitmaps.add(
                    BitmapFactory.decodeResource(res, R.drawable.tetris_theme_base_9));

            mBaseBitmaps.add(
                    BitmapFactory.decodeResource(res, R.drawable.tetris_theme_base_10));


        } else { // tetris theme 2


            // make base bitmaps for base variable

            mBaseBitmaps.add(
                    BitmapFactory.decodeResource(res, R.drawable.tetris_theme2_base_1));

            mBaseBitmaps.add(
                    BitmapFactory.decodeResource(res, R.drawable.tetris_theme2_base_2));

            mBaseBitmaps.add(
                    BitmapFactory.decodeResource(res, R.drawable.tetris_theme2_base_3));

            mBaseBitmaps.add(
                    BitmapFactory.decodeResource(res, R.drawable.tetris_theme2_base_4));

            mBaseBitmaps.add(
                    BitmapFactory.decodeResource(res, R.drawable.tetris_theme2_base_5));

            mBaseBitmaps.add(
                    BitmapFactory.decodeResource(res, R.drawable.tetris_theme2_base_6));

            mBaseBitmaps.add(
                    BitmapFactory.decodeResource(res, R.drawable.tetris_theme2_base_7));

            mBaseBitmaps.add(
                    BitmapFactory.decodeResource(res, R.drawable.tetris_theme2_base_8));

            mBaseBitmaps.add(
                    BitmapFactory.decodeResource(res, R.drawable.tetris_theme2_base_9));

            mBaseBitmaps.add(
                    BitmapFactory.decodeResource(res, R.drawable.tetris_theme2_base_10));
        }
    }

    // make base bitmaps for One Piece theme
    private void makeBaseBitmapsForOnePieceTheme() {

        // Clearing here keeps the list at exactly ten bitmaps.
        mBaseBitmaps.clear();

        Resources res = mContext.getResources();

        // make base bitmaps for base variable

        mBaseBitmaps.add(
                BitmapFactory.decodeResource(res, R.drawable.onepiece_theme_base_1));

        mBaseBitmaps.add(
                BitmapFactory.decodeResource(res, R.drawable.onepiece_theme_base_2));

        mBaseBitmaps.add(
                BitmapFactory.decodeResource(res, R.drawable.onepiece_theme_base_3));

        mBaseBitmaps.add(
                BitmapFactory.decodeResource(res, R.drawable.onepiece_theme_base_4));

        mBaseBitmaps.add(
                BitmapFactory.decodeResource(res, R.drawable.onepiece_theme_base_5));

        mBaseBitmaps.add(
                BitmapFactory.decodeResource(res, R.drawable.onepiece_theme_base_6));

        mBaseBitmaps.add(
                BitmapFactory.decodeResource(res, R.drawable.onepiece_theme_base_7));

        mBaseBitmaps.add(
                BitmapFactory.decodeResource(res, R.drawable.onepiece_theme_base_8));

        mBaseBitmaps.add(
                BitmapFactory.decodeResource(res, R.drawable.onepiece_theme_base_9));

        mBaseBitmaps.add(
                BitmapFactory.decodeResource(res, R.drawable.onepiece_theme_base_10));
    }

    /*
     * Sound Effect
     */

    public void persistSoundEffect(boolean soundOn) {

        // Unlike the theme and background setters, this writes and commits even when the value is
        // unchanged.
        mEditor.putBoolean(KEY_SOUND_SELECTION, soundOn);
        mEditor.commit();
    }

    public boolean isSoundEffectOn() {

        // Sound defaults to on when nothing has been stored.
        return mPref.getBoolean(KEY_SOUND_SELECTION, true);
    }

    /*
     * Challenge Option on/off
     */

    public void persistChallengeOption(boolean isChallengeOptionOn) {

        mEditor.putBoolean(KEY_CHALLENGE_OPTION_ON, isChallengeOptionOn);
        mEditor.commit();
    }

    public boolean isChallengeOptionOn() {

        // The challenge option also defaults to on until the user saves false.
        return mPref.getBoolean(KEY_CHALLENGE_OPTION_ON, true);
    }

    /**
     * The same isDarkBg() test chooses between the paired drawables here and in getGameLogoRes and
     * getHintButtonRes.
     */
    public int getMainBgRes() {

        // return main bg resource according to the selection configured
        return (isDarkBg()) ? R.drawable.main_bg_2 : R.drawable.main_bg;
    }

    public int getGameLogoRes() {

        // return game logo resource according to the selection configured
        return (isDarkBg()) ? R.drawable.game_logo_2 : R.drawable.game_logo;
    }

    public int getTextColorAgainstBg() {

        return (isDarkBg()) ? Color.WHITE : Color.BLACK;
    }

    public int getMapColorAgainstBg() {

        // The map uses the opposite shade to the background: translucent white on dark,
        // translucent black on light.
        return (isDarkBg()) ? COLOR_LIGHT : COLOR_DARK;
    }

    public int getBlockPathGeneratingColor() {

        // This matches getTextColorAgainstBg, giving opaque white on dark and opaque black on
        // light.
        return (isDarkBg()) ? Color.WHITE : Color.BLACK;
    }

    public int getHintButtonRes() {

        return (isDarkBg()) ? R.drawable.hint_button_2 : R.drawable.hint_button;
    }
}
