package com.nordedor.girlycalcul;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app on its host here, Robolectric, as a device would: the manifest's application,
 * then its launcher activity, whose own delay opens the next screen. Each screen reached is saved
 * as a PNG under target/screens and its path printed. This is the app's start, not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ar-w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest has no launcher activity; open would then fail on getComponent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = open(launch);
        save(screen, "1-splash");
        // the splash screen's own delay runs, and the screen it starts opens
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Null if the splash started nothing within that second, which makes open fail.
        Intent next = shadowOf(screen).getNextStartedActivity();
        screen = open(next);
        save(screen, "2-" + screen.getClass().getSimpleName());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume and makes the window visible, so it is laid out with
        // a size to draw.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs work posted during startup, such as fragment transactions, before the screen is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Draws the activity's window and, dimmed behind it, a dialog that is showing over it. */
    private static void save(Activity activity, String name) throws Exception {
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog, and only when it belongs to this activity, so one left by the
        // splash is not drawn on the next screen.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.save();
            // Centres the dialog: at 360dp xhdpi the bitmap is 720 px wide, so a 600 px dialog
            // moves 60 px right.
            canvas.translate((bitmap.getWidth() - dialogView.getWidth()) / 2f, (bitmap.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
