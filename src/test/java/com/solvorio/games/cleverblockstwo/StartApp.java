/*
 * A single Robolectric test method works as the tool. start resolves the first intent, launch
 * builds and idles each screen, and print walks the final view tree recursively. The decor view is
 * then drawn into a bitmap and written as a PNG. The current activity is replaced whenever a click
 * yields an intent with a component, so later ids are looked up in the newest screen.
 */
package com.solvorio.games.cleverblockstwo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here (surefire's default patterns skip this class):
 * mvn -q test -Dtest=StartApp [-Dactivity=test.LevelTestActivity] [-Dclick=id1,id2]
 * The launcher activity, or the one named, gets each click in turn; a click that starts an
 * activity of the app goes on in the started one. The last screen's views are printed, and its
 * picture is saved to target/screens/<activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        // The name is taken relative to the app's package, so test.LevelTestActivity becomes the
        // package name followed by .test.LevelTestActivity.
        Activity activity = launch(name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, app.getPackageName() + "." + name));
        // An unset property splits into one empty string, which the check below skips, as it does
        // empty entries such as the middle of a,,b.
        for (String id : System.getProperty("click", "").split(",")) {
            if (!id.isEmpty()) {
                System.out.println("click " + id);
                activity.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName())).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                Intent started = shadowOf(activity).getNextStartedActivity();
                // Only an intent naming a component can be turned into an activity class here, and
                // any other is just logged.
                if (started != null && started.getComponent() != null) {
                    activity = launch(started);
                } else if (started != null) {
                    System.out.println("started " + started);
                }
            }
        }
        View root = activity.getWindow().getDecorView();
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // getLocalClassName drops the package prefix, so a nested name keeps its dot, as in
        // test.LevelTestActivity.png.
        File file = new File("target/screens/" + activity.getLocalClassName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture " + file.getPath());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        System.out.println("screen " + intent.getComponent().getShortClassName() + " " + intent.getExtras());
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume with the intent. Idling the
        // main looper then lets work posted meanwhile finish before any click.
        Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        try {
            line += view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            // a generated id
        }
        if (view instanceof TextView) {
            // Checkable text views, such as check boxes and radio buttons, also show their checked
            // state.
            line += " \"" + ((TextView) view).getText() + "\""
                    + (view instanceof Checkable && ((Checkable) view).isChecked() ? " (checked)" : "");
        }
        line += view.isEnabled() ? "" : " (disabled)";
        System.out.println(line);
        // The condition ends the loop at once for views that are not groups, and children print
        // two spaces further in.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
