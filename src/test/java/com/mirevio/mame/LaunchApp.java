/*
 * Runs the app for a person to look at rather than to assert on. Each intent is resolved through
 * the manifest, the matching activity is built, and the main looper runs for the number of seconds
 * in the "seconds" property, 6 by default. Whatever that activity started becomes the next intent,
 * so the chain follows the app until nothing more is started. The last activity's visible texts
 * are printed, together with those of any dialog still showing. Both are then drawn into one PNG.
 */
package com.mirevio.mame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would: the Application, then the manifest's launcher activity (or,
 * with -Dnes=FILE, the activity that answers a VIEW intent for that file), lets the main looper
 * run and follows every activity started. Prints the activity on top and the texts it shows and
 * writes target/screen.png. Run by name only: mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        String nes = System.getProperty("nes");
        // An empty nes property counts the same as an absent one.
        Intent intent = nes == null || nes.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID)
                : new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(nes).getAbsoluteFile()));
        Activity top = null;
        // top always holds the most recently built activity, which is the one reported after the
        // loop.
        while (intent != null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            Class<? extends Activity> clazz = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            top = Robolectric.buildActivity(clazz, intent).setup().get();
            // Long.getLong reads the system property "seconds", falling back to 6 when it is
            // missing or not a number.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.getLong("seconds", 6)));
            intent = shadowOf(top).getNextStartedActivity();
            if (intent == null && top.isFinishing()) {
                break;
            }
        }
        System.out.println("Activity on top: " + top.getClass().getName());
        View screen = top.getWindow().getDecorView();
        print(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is only included while it is showing.
        View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogView != null) {
            System.out.println("Dialog:");
            print(dialogView);
        }
        writePng(screen, dialogView, new File("target/screen.png"));
        System.out.println("Screen: " + new File("target/screen.png").getAbsolutePath());
    }

    private static void print(View view) {
        // Hidden views are skipped together with their whole subtree; the rest is printed
        // depth-first in child order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void writePng(View screen, View dialog, File file) throws Exception {
        // createBitmap needs a width and height above zero, so the decor view must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            // Dims the screen with black at alpha 0x66 out of 0xFF before the dialog is drawn over
            // it.
            canvas.drawColor(0x66000000);
            // Centres the dialog: for example, a 320-wide screen and a 200-wide dialog give an x
            // offset of 60.
            canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
