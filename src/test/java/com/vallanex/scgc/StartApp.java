package com.vallanex.scgc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import java.io.IOException;
import java.io.OutputStream;

/**
 * The start command (README): mvn -B -q test -Dtest=StartApp -Dstub.port=18089
 * Robolectric hosts the app: the Application, then the launcher's activity; the stand-in server
 * answers. It taps 同意 on the privacy dialog and, for each screen reached, prints the visible text
 * and saves target/start-N-name.png. Left out of the normal test run: its name is not one of surefire's test names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {
    private int shots;

    @Test
    public void start() throws IOException {
        TestSupport.setUp();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity first = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        show(first.getClass().getSimpleName(), first.getWindow().getDecorView());
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        show("consent", consent.getWindow().getDecorView());
        consent.getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil("the first screen to open the next", () -> shadowOf(first).peekNextStartedActivity() != null);
        Intent next = shadowOf(first).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(activityClass(next), next).setup().get();
        show(main.getClass().getSimpleName(), main.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Once the screen stops changing (two equal pictures 0.5 s apart, at most 20 s), prints its shown texts and saves its picture. */
    private void show(String name, View root) throws IOException {
        Bitmap before = null;
        Bitmap now = picture(root);
        for (long end = System.currentTimeMillis() + 20000; !now.sameAs(before) && System.currentTimeMillis() < end; ) {
            TestSupport.idle(500);
            before = now;
            now = picture(root);
        }
        System.out.println("== " + name);
        print(root);
        File file = new File("target/start-" + ++shots + "-" + name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            now.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    private static Bitmap picture(View root) {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
