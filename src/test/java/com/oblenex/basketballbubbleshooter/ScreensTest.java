/*
 * Robolectric tests for three secondary screens: the volume settings, the leaderboards and the
 * stand-alone interstitial. Splash is started first where a test needs what it sets up, the
 * GameConfig values and the stored Unlock_level. The results are read from the started intents,
 * the sound pool and the interstitial log count.
 */
package com.oblenex.basketballbubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.SeekBar;

import org.robolectric.RuntimeEnvironment;

import com.oblenex.basketballbubbleshooter.arcade.ScoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void settingsSliderShowsAndStoresTheVolume() throws Exception {
        // Starting the menu first sets up the GameConfig values that the settings screen reads.
        Robolectric.buildActivity(Splash.class).setup();
        SeekBarVolume settings = Robolectric.buildActivity(SeekBarVolume.class).setup().get();
        SeekBar slider = settings.findViewById(R.id.sbVolume);
        // Worked case: the menu's volume of 0.7 shows as progress 70, and setting progress 35
        // below gives a volume of 0.35. The new volume is also used at once for a stick playback.
        assertEquals(70, slider.getProgress());
        // Read with a default of -1, so the 4 proves a value was stored.
        assertEquals(4, GameConfig.getInstance().get(SeekBarVolume.ANIM_SPEED, -1));
        slider.setProgress(35);
        assertEquals(0.35f, GameConfig.getInstance().getVolumeLevel(), 0f);
        assertEquals(0.35f, TestSupport.sounds(settings).getResourcePlaybacks(R.raw.stick).get(0).leftVolume, 0f);
        settings.findViewById(R.id.btnClose).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void leaderboardsSubmitAfterSignIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("busketbubble", Context.MODE_PRIVATE)
                .edit().putInt("Unlock_level", 777).commit();
        Robolectric.buildActivity(Splash.class).setup();
        ScoreManager.getInstance().setScore(4321);
        LeaderboardActivity boards = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        // Both board buttons start disabled; clicking sign-in disables the sign-in button itself
        // and lets the boards open below.
        assertFalse(boards.findViewById(R.id.btnLeadPuzzle).isEnabled());
        assertFalse(boards.findViewById(R.id.btnLeadArcade).isEnabled());
        boards.findViewById(R.id.sign_in_button).performClick();
        assertFalse(boards.findViewById(R.id.sign_in_button).isEnabled());

        boards.findViewById(R.id.btnLeadPuzzle).performClick();
        ShadowActivity.IntentForResult puzzle = shadowOf(boards).getNextStartedActivityForResult();
        // The puzzle board uses request code 100 and the arcade board 101. The score extra carries
        // the puzzle's stored Unlock_level of 777 and the arcade's ScoreManager score of 4321.
        assertEquals(100, puzzle.requestCode);
        assertEquals(777L, puzzle.intent.getLongExtra("score", 0));
        boards.findViewById(R.id.btnLeadArcade).performClick();
        ShadowActivity.IntentForResult arcade = shadowOf(boards).getNextStartedActivityForResult();
        assertEquals(101, arcade.requestCode);
        assertEquals(4321L, arcade.intent.getLongExtra("score", 0));
        boards.findViewById(R.id.btnClose).performClick();
        assertTrue(boards.isFinishing());
    }

    @Test
    public void interstitialActivityShowsOneAdAndEnds() {
        int shown = TestSupport.adsShown();
        InterstitialActivity ad = Robolectric.buildActivity(InterstitialActivity.class).setup().get();
        // Idling the main looper runs the posted load and close callbacks, so the ad is shown once
        // and the activity finishes.
        shadowOf(ad.getMainLooper()).idle();
        assertEquals(shown + 1, TestSupport.adsShown());
        assertTrue(ad.isFinishing());
    }
}
