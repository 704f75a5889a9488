package by.fennozo.magicretouch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.Manifest;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import by.fennozo.magicretouch.standin.BackendStandIn;
import by.fennozo.magicretouch.ui.activities.MainActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs on 127.0.0.1 and the app's settings point
 * at it before App starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    protected static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        if (backend == null) {
            backend = new BackendStandIn(0);
            backend.start();
        }
        System.setProperty("magicretouch.backend", backend.baseUrl() + "/");
        System.setProperty("magicretouch.instagram", backend.baseUrl());
    }

    /** Stores a login as a returning user has one; returns the user's id at the stand-in. */
    protected static int storeLogin(String login, double balance) {
        int userId = backend.addUser(login, login.substring(0, login.indexOf('@')), balance);
        prefs().edit()
                .putString("login", login)
                .putString("password", login.substring(0, login.indexOf('@')))
                .putString("token", backend.issueToken(userId))
                .putString("user_id", String.valueOf(userId))
                .commit();
        return userId;
    }

    /** The app's preferences, where it keeps the login, the token and its settings. */
    protected static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("magic_retouch_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Starts the app as a returning user, with or without storage access, and waits for the main
     * screen and its delayed permission check.
     */
    protected static ActivityController<MainActivity> startMain(String login, double balance, boolean storageGranted) {
        if (storageGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        storeLogin(login, balance);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> controller.get().findViewById(R.id.drawer) != null);
        idle(1);
        return controller;
    }

    /** Runs the main looper's clock on, so that delayed posts and animations come. */
    protected static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main looper until the condition holds: the app's requests run on other threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's window into a PNG file. */
    protected static File screenshot(Activity activity, File file) throws IOException {
        View view = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
