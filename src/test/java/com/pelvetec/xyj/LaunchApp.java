package com.pelvetec.xyj;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the program in its host: the manifest's launcher activity (or the activity class given as
 * -Dlaunch.activity, as `am start -n` opens it) under Robolectric, against the stubs/server that
 * start.sh runs. Waits for the home data, prints the view tree with ids and
 * texts and writes target/launch.png. Not a regular test (surefire excludes it); start.sh runs it
 * through main() with exec:exec@launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LaunchApp {

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : r.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.out.println("launch " + (r.wasSuccessful() ? "OK" : "FAILED"));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        ValueAnimator.setDurationScale(0f);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // start.sh's optional activity class is opened as `am start -n` opens it; without one, the launcher
        String asked = System.getProperty("launch.activity", "");
        if (!asked.isEmpty()) {
            launcher = new Intent().setClassName(RuntimeEnvironment.getApplication(), asked);
            System.out.println("activity: " + asked);
        } else {
            System.out.println("launcher activity from manifest: " + launcher.getComponent().getClassName());
        }
        String cls = launcher.getComponent().getClassName();
        Class<? extends Activity> activityClass = Class.forName(cls).asSubclass(Activity.class);
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass, launcher).setup()) {
            final View root = c.get().getWindow().getDecorView();
            // the home data arrives on the main looper: the tab row fills when the server answered
            // (another screen: its requests get the same time)
            long end = System.currentTimeMillis() + (asked.isEmpty() ? 20000 : 6000);
            View tabs = root.findViewById(R.id.tabGv);
            while (System.currentTimeMillis() < end
                    && !(asked.isEmpty() && tabs instanceof GridView && ((GridView) tabs).getChildCount() > 0)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(50);
            }
            // images load on the image loader's threads
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(50);
            }
            dump(root, "");
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            File out = new File("target/launch.png");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
            c.pause().stop();
        }
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() > 0 ? " id=" + v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String desc = v instanceof ImageView && v.getContentDescription() != null
                ? " [" + v.getContentDescription() + "]" : "";
        String state = v.isEnabled() ? "" : " (disabled)";
        System.out.println(indent + v.getClass().getSimpleName() + id + text + desc + state);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
