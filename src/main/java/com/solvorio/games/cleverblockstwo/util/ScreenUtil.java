/*
 * A lazily created singleton that caches the display metrics of the context given to init. init
 * must run before density(), because the metrics are only read there.
 */
package com.solvorio.games.cleverblockstwo.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {
    private static final String TAG = "ScreenUtil";

    private static ScreenUtil instance;

    private Context context;
    private DisplayMetrics dm;

    private ScreenUtil() {

    }

    public static ScreenUtil getInstance() {
        if (instance == null) {
            instance = new ScreenUtil();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        dm = context.getResources().getDisplayMetrics();
    }

    /**
     * @return screen density.
     */
    public float density() {
        return dm.density;
    }

}
