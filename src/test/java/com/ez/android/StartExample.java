/*
 * Drives the real splash-to-main flow against the stub server. Robolectric runs with native
 * graphics, so drawing the decor view produces real pixels for the saved PNG.
 */
package com.ez.android;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ez.android.activity.MainActivity;
import com.ez.android.activity.SplashActivity;
import com.ez.android.base.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (README): does the host's part only. It starts the stub backend, points the app at it,
 * launches SplashActivity, lets it go on to MainActivity, prints the screen and tab, and saves a screenshot.
 * Run with: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        System.out.println("stub server: " + AppTestSupport.server().baseUrl());
        // Granted before the splash is built, so the permission is already held when the activity
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("showing: " + splash.getClass().getSimpleName());
        // Waits until the app holds index ads from the stub; waitFor gives up after ten seconds,
        // and the test goes on either way.
        AppTestSupport.waitFor(() -> !Application.getIndexAD().isEmpty());
        // Advances the paused main looper's clock by 3 s, so tasks the splash posted with delays
        // up to that long run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Robolectric records the started intent but does not launch it, so MainActivity is built
        // from this intent by hand.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // Gives MainActivity's background answers 2 s to arrive and be handled.
        AppTestSupport.settle(2000);
        System.out.println("showing: " + main.getClass().getSimpleName() + ", tab " + main.getCurrentTab()
                + " (" + main.getTabFragment(main.getCurrentTab()).getClass().getSimpleName() + ")");
        View decor = main.getWindow().getDecorView();
        // The decor has its size only after setup and visible(); a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        File png = new File("target/start-screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
