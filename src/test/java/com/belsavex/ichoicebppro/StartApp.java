/*
 * Runs the app as a launch would and asserts nothing, so a failure shows only as an exception. It
 * starts an AccountServer on port 0, which picks a free port, and points ApiConfig.baseUrl at it.
 * It builds the package's launcher activity from its launch intent and waits for the splash to
 * start its next activity, which it brings up through AppTest.next. It then prints the visible
 * texts and hints of that activity's view tree and saves a PNG of its decor view.
 */
package com.belsavex.ichoicebppro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import com.belsavex.ichoicebppro.errors.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.AccountServer;

/**
 * The start command (README): launches the manifest's launcher activity with the account server
 * stand-in on 127.0.0.1, runs until the first screen after the splash is up, prints its texts and
 * saves its picture as target/start/screen.png. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        AccountServer server = new AccountServer(0);
        server.start();
        // Must be set before any activity is built, so that the app's calls reach the local
        // server.
        ApiConfig.baseUrl = server.getBaseUrl();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("launched " + splash.getClass().getSimpleName());
        Activity screen = AppTest.next(splash, Class.forName(nextScreen(splash)).asSubclass(Activity.class));
        System.out.println("screen " + screen.getClass().getSimpleName() + ":");
        View root = screen.getWindow().getDecorView();
        print(root);
        // The qualifiers give a 360x640 dp xhdpi screen, so the decor view is 720x1280 px; native
        // graphics mode makes the draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/screen.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture " + file.getAbsolutePath());
        server.stop();
    }

    /** The class of the screen the splash starts next, once it starts one. */
    private static String nextScreen(Activity splash) {
        // A one-element array lets the lambda keep the intent it found.
        Intent[] started = new Intent[1];
        // peek leaves the intent queued for AppTest.next to take afterwards.
        AppTest.waitFor(() -> (started[0] = shadowOf(splash).peekNextStartedActivity()) != null);
        return started[0].getComponent().getClassName();
    }

    private static void print(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getHint() != null) {
            System.out.println("  (" + ((TextInputLayout) view).getHint() + ")");
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text wins; an empty field with a hint such as Email prints "(Email)", and a field
            // with neither prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
