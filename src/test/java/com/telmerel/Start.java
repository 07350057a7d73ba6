package com.telmerel;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start on this machine: Robolectric hosts MainActivity, its game loop runs for a
 * few seconds of game time, then the showing screen is printed and the window is written to
 * target/screenshot.png. Not part of the test run; README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        String[] names = {"privacy", "main menu", "play (right-handed)", "play (left-handed)", "pause",
                "game over", "options", "next level", "instructions"};
        View[] views = {activity.privacyView, activity.mainView, activity.playRightView, activity.playLeftView,
                activity.quitConfirmView, activity.gameOverView, activity.optionsKeyboardView,
                activity.playNextLevelView, activity.instructionsView};
        for (int i = 0; i < views.length; i++) {
            if (views[i].getVisibility() == View.VISIBLE) {
                System.out.println("Showing: " + names[i] + " screen");
            }
        }

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
