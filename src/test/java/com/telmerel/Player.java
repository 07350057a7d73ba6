package com.telmerel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.icon.Boards;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Drives MainActivity as a player does: touches on shown buttons, read by the 50 ms game tick, and
 * key events through dispatchKeyEvent.
 */
final class Player {
    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A launch that accepts the privacy terms and starts a level with the ghosts and items removed. */
    static MainActivity startQuietLevel() {
        MainActivity activity = launch();
        activity.findViewById(R.id.b_privacy_accept).performClick();
        tap(activity, R.id.b_start);
        Boards.enemies(activity.gameLoop.board).clear();
        Boards.items(activity.gameLoop.board).clear();
        return activity;
    }

    /** From a right-handed level: pause, settings, left-handed, main menu, start. */
    static void playLeftHanded(MainActivity activity) {
        for (int id : new int[] {R.id.b_right_stop, R.id.b_main_keyboarsettingsrol, R.id.b_left_handed, R.id.b_main, R.id.b_start}) {
            tap(activity, id);
        }
        assertTrue(activity.playLeftView.isShown());
    }

    static void ticks(int count) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50L * count));
    }

    /** Touches the shown button, holds it for the given ticks, releases it and lets one tick read the release. */
    static void hold(MainActivity activity, int id, int count) {
        View button = activity.findViewById(id);
        assertTrue("button on screen", button.isShown());
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        ticks(count);
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        ticks(1);
    }

    /**
     * Touches the shown button and holds it, tick by tick, until done says so (at most 100 ticks),
     * then releases it and lets one tick read the release. A touch can let the next idle run more
     * than one tick, so walks are held until a position is reached rather than for a tick count.
     */
    static void holdUntil(MainActivity activity, int id, BooleanSupplier done) {
        View button = activity.findViewById(id);
        assertTrue("button on screen", button.isShown());
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ticks(1);
        }
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        ticks(1);
    }

    static void tap(MainActivity activity, int id) {
        hold(activity, id, 1);
    }

    static void key(MainActivity activity, int action, int code) {
        activity.dispatchKeyEvent(new KeyEvent(action, code));
    }

    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 1, 1, 0);
    }
}
