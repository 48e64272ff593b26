/*
 * Boots the app under Robolectric on a 360x760 dp screen with native graphics. It takes the
 * activity class from the launch intent the package manager resolves and runs it through setup, so
 * the activity is created, resumed and visible. Await.until gets a check that both home grids hold
 * items. After it returns, each visible non-empty text is printed depth-first and the laid-out
 * decor view is drawn into a PNG.
 */
package com.pelviren.xiaomeistore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: opens the launcher activity, waits for the home tab, prints and draws the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Taking the class name from the launch intent ties the test to whatever activity the
        // manifest marks as launcher; with none, this gives null and the next line throws.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        Await.until("the home tab's data", () -> ((GridView) activity.findViewById(R.id.ladygridview)).getCount() > 0
                && ((GridView) activity.findViewById(R.id.mangridview)).getCount() > 0);
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // The size comes from the decor view after layout; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to target/start.png");
    }

    private static void printTexts(View view) {
        // A hidden group is skipped whole, so its visible children are not printed either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
