/*
 * Walks the launch chain: each screen is built from the intent the previous one started, drawn to
 * a PNG, and the walk stops when a screen starts nothing within five seconds.
 */
package com.nordedex.teacherdemoapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the host does: the launcher activity, then each activity that it starts, with a
 * screenshot of each screen in target/screens/. Run by the README's start command, not by the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Intent next = launch;
        while (next != null) {
            // The class named in the intent must be an Activity, or asSubclass throws
            // ClassCastException.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            waitFor(() -> true);
            screenshot(activity);
            final Intent[] started = new Intent[1];
            long end = System.currentTimeMillis() + 5000;
            // Polls every 50 ms for up to 5000 ms of wall-clock time; a null result ends the outer
            // loop.
            while (started[0] == null && System.currentTimeMillis() < end) {
                waitFor(() -> true);
                started[0] = nextStarted();
                Thread.sleep(50);
            }
            next = started[0];
        }
    }

    static void screenshot(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the NATIVE graphics mode makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Files are named by simple class name, so a screen shown twice overwrites its first shot.
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " -> " + file.getPath());
    }
}
