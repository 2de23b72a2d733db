/*
 * Brings the app up as a user would see it and records the result. The server runs on the stubs
 * data file, and the launcher activity is resolved through the package manager rather than named
 * in code. The decor view is drawn into a bitmap, then walked for its texts.
 */
package com.yc.bill;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;


/**
 * The start command (README), not a test: starts the stand-in server, launches the manifest's
 * launcher activity under Robolectric with the real BaseApplication, saves target/start.png and
 * prints the texts on the screen. Surefire's default run doesn't pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Runs once after the class, so the server process started in start() does not outlive the
     * run.
     */
    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void start() throws Exception {
        StandInServer.restart("stubs/server/data.json");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity matching MAIN/LAUNCHER in this package; if there is none,
        // get(0) throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> start = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start).setup().get();
        // A condition that is already true idles the main looper once, running work posted during
        // setup, but waits for no later answers.
        StandInServer.await(() -> true);
        View root = activity.getWindow().getDecorView();
        // Measured and laid out by hand at exactly 1080×1920, so the drawing matches the bitmap
        // made below.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + start.getName() + " against " + BaseApplication.getServer()
                + "; screen saved to target/start.png; its texts:");
        printTexts(root);
    }

    /**
     * Walks the view tree depth-first, printing only shown TextViews. An empty one prints its hint
     * in parentheses; with no hint, the concatenation gives "(null)", which is skipped.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            if (!shown.equals("(null)")) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
