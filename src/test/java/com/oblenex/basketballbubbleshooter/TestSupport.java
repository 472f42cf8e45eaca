package com.oblenex.basketballbubbleshooter;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

/** Reads what the screens keep to themselves: their sound pool and the ads shown. */
final class TestSupport {

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The sound pool of the screen's SoundManager. */
    static ShadowSoundPool sounds(Object screen) throws Exception {
        return shadowOf((SoundPool) field(field(screen, "soundManager"), "soundPool"));
    }

    static int adsShown() {
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }
}
