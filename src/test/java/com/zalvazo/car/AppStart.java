/*
 * Launches the app as the launcher would, under Robolectric on a fixed 360x640dp xhdpi screen. It
 * follows the chain of started activities for 20 half-second steps and presses the guide screen's
 * start button when it appears. Each step moves the main looper clock forward, waits for the
 * AsyncTasks counted by AppTestBase and opens any next started activity with its own Intent. It
 * then prints the class of the last activity and its visible texts, and renders its decor view
 * into a PNG file.
 */
package com.zalvazo.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.zalvazo.car.ui.activity.YinDaoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): with the backend stand-in running (AppTestBase starts it), launches the
 * app from the manifest's launcher intent, lets the splash (and on a first launch the guide, whose
 * start button it presses) run to the screen the app settles on, prints that activity and the texts
 * it shows, and writes a PNG screenshot of it to target/start-screen.png (or -Dstart.png=FILE).
 * Not a test: run it with -Dtest=AppStart.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launch);
        for (int step = 0; step < 20; step++) {
            // Moves the paused main looper forward 500ms so delayed posts, such as a splash timer,
            // fire. 20 steps cover 10 seconds of app time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            waitForTasks();
            // While YinDaoActivity is the current screen, its start button is clicked on every
            // step.
            if (screen instanceof YinDaoActivity) {
                screen.findViewById(R.id.btn_start).performClick();
            }
            // Only the next started Intent is taken each step. The screen it replaces is kept and
            // never destroyed here.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = open(next);
            }
        }
        System.out.println("activity: " + screen.getClass().getName());
        for (String text : texts(screen)) {
            System.out.println("  " + text);
        }
        File png = new File(System.getProperty("start.png", "target/start-screen.png"));
        screenshot(screen, png);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Unlike AppTestBase.open, this helper records no controller and waits for nothing. It
     * resolves the class from the Intent's component and runs it through setup.
     */
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static void screenshot(Activity activity, File png) throws Exception {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        View decor = activity.getWindow().getDecorView();
        // Measures and lays out at exactly the screen size, for example 720x1280 pixels for
        // 360x640dp at xhdpi, so drawing uses a fixed full-screen size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Creates the parent folder first, such as target, so the default path also works from a
        // clean build.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
