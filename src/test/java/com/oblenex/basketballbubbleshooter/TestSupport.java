package com.oblenex.basketballbubbleshooter;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;

/** Reads what the screens keep to themselves (their sound pool, the ads shown) and plays. */
final class TestSupport {

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The sound pool of the screen's SoundManager. */
    static ShadowSoundPool sounds(Object screen) throws Exception {
        return pool((SoundManager) field(screen, "soundManager"));
    }

    static ShadowSoundPool pool(SoundManager soundManager) throws Exception {
        return shadowOf((SoundPool) field(soundManager, "soundPool"));
    }

    static int adsShown() {
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    /** Empties the board. */
    static BubbleGame clear(BubbleGame game) {
        for (int r = 0; r < BubbleGame.ROWS; r++) {
            for (int c = 0; c < BubbleGame.COLS; c++) {
                game.set(r, c, -1);
            }
        }
        return game;
    }

    /** Fires the colour at the angle and lets it fly until it sticks. */
    static void shoot(BubbleGame game, int colour, double angle) {
        game.current = colour;
        game.aim(angle);
        game.fire();
        while (game.flying) {
            game.step();
        }
    }

    /** A finger put down and lifted at (x, y) of the view, then the frames that follow. */
    static void tap(View view, float x, float y, int seconds) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
