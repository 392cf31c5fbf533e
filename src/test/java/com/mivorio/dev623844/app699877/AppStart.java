/*
 * Finds the launcher activity class at run time from the package manager rather than naming it,
 * builds it with Robolectric, then alternates sleeping and idling the main looper until every
 * visible thumbnail holds a drawable. Only then does it print and draw the screen.
 */
package com.mivorio.dev623844.app699877;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, not a test: it launches the manifest's launcher activity,
 * lets its thumbnails load, prints the screen's title and thumbnail count and writes a screenshot
 * to target/screenshot.png. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage returns the MAIN/LAUNCHER intent from the manifest, and its
        // component holds the activity's class name.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity; setup()
        // takes the activity through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // The loader decodes off the main thread; its results are posted back to the main looper.
        for (int i = 0; i < 200 && !thumbnailsLoaded(grid); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Reached once all thumbnails have drawables or after 200 rounds of 50 ms, about ten
        // seconds; a timeout does not fail the run.
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Thumbnails: " + grid.getChildCount());

        View window = activity.getWindow().getDecorView();
        // The decor view has a size because setup() laid it out; NATIVE graphics mode makes draw
        // produce real pixels.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        // The target directory must already exist, as it does under a Maven build.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // The quality of 100 is ignored for lossless PNG.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    /**
     * An empty grid counts as not loaded, so the wait goes on until children appear or the rounds
     * run out.
     */
    private static boolean thumbnailsLoaded(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        return grid.getChildCount() > 0;
    }
}
