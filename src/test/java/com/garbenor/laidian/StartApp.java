/*
 * The Host rule brings up the server and the app. start launches the app and advances the main
 * looper by five seconds of its clock. It then paints every window onto one bitmap with the
 * activity's decor first, and prints the visible texts of each window.
 */
package com.garbenor.laidian;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import android.view.WindowManagerGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The start command (README): starts the API server stand-in and the app from its launcher intent,
 * lets it run, prints the screen's activity and visible texts, and saves target/screens/start.png.
 * Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {
    @Rule
    public final Host host = new Host();

    @Test
    public void start() throws Exception {
        Activity activity = host.launch();
        host.run(Duration.ofSeconds(5));
        System.out.println("On screen: " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        // Moving the decor to the front paints it first, so dialogs and popups land on top of it.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        windows.remove(decor);
        windows.add(0, decor);
        // The screen is sized to the activity's decor; the qualifiers give 360x720dp at xhdpi,
        // about 720x1440px before system bars.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        for (View window : windows) {
            printTexts(window);
            canvas.save();
            // Other windows are centred: for a 720x1440 decor and a 600x400 dialog, the shift is
            // (60, 520).
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            // A half-transparent black fill darkens what lies below each dialog or popup, as a dim
            // behind it would.
            if (window != decor) canvas.drawColor(0x80000000);
            window.draw(canvas);
            canvas.restore();
        }
        File out = new File("target/screens/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Hidden views and their whole subtrees are skipped, so only texts on screen are printed.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
