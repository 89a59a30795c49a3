/*
 * Checks what SettingsUtil derives from its stored choices: drawables and text colour for a
 * background, and block bitmaps for a theme. Native graphics mode gives decoded bitmaps real
 * pixels. That lets a bitmap be matched to its drawable by the top-left pixel.
 */
package com.solvorio.games.cleverblockstwo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.solvorio.games.cleverblockstwo.util.SettingsUtil;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsUtilTest extends AppFixture {
    /**
     * Decodes the resource anew on each call, giving a reference colour apart from the bitmaps
     * SettingsUtil hands out.
     */
    private int colorOf(int drawable) {
        return BitmapFactory.decodeResource(app.getResources(), drawable).getPixel(0, 0);
    }

    @Test
    public void anyBackgroundButZeroIsDark() {
        SettingsUtil settings = SettingsUtil.getInstance();
        assertFalse(settings.isDarkBg());
        assertEquals(R.drawable.game_logo, settings.getGameLogoRes());
        settings.persistBgSelection(2);
        assertTrue(settings.isDarkBg());
        assertEquals(R.drawable.main_bg_2, settings.getMainBgRes());
        assertEquals(R.drawable.hint_button_2, settings.getHintButtonRes());
        assertEquals(Color.WHITE, settings.getTextColorAgainstBg());
    }

    @Test
    public void baseBitmapsTakeTurnsAndWrapAfterTen() {
        SettingsUtil settings = SettingsUtil.getInstance();
        Bitmap first = settings.getBaseBitmap();
        assertEquals(colorOf(R.drawable.tetris_theme_base_1), first.getPixel(0, 0));
        assertEquals(colorOf(R.drawable.tetris_theme_base_2), settings.getBaseBitmap().getPixel(0, 0));
        // These are calls three to ten, and the eleventh call returns the very first instance, so
        // ten bitmaps are handed out in turn.
        for (int i = 2; i < 10; i++) {
            settings.getBaseBitmap();
        }
        assertSame(first, settings.getBaseBitmap());
    }

    @Test
    public void themeChangeGivesNewBitmapsAndAnUnknownThemeFallsBack() {
        SettingsUtil settings = SettingsUtil.getInstance();
        Bitmap old = settings.getBaseBitmap();
        settings.persistBlockThemeSelection(2);
        // A theme change recycles the bitmap handed out before it.
        assertTrue(old.isRecycled());
        assertFalse(settings.isTetrisTheme());
        assertEquals(colorOf(R.drawable.onepiece_theme_base_1), settings.getBaseBitmap().getPixel(0, 0));
        settings.persistBlockThemeSelection(1);
        assertEquals(colorOf(R.drawable.tetris_theme2_base_1), settings.getBaseBitmap().getPixel(0, 0));
        // Theme 7 has no set of its own and falls back to theme 0's first base bitmap.
        settings.persistBlockThemeSelection(7);
        assertEquals(colorOf(R.drawable.tetris_theme_base_1), settings.getBaseBitmap().getPixel(0, 0));
    }
}
