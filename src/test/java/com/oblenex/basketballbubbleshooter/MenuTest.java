/*
 * Robolectric tests for the Splash menu: each test opens it, then checks its buttons, the intents
 * it starts, the back-key exit popup and the click sound. State passes between screens through the
 * "busketbubble" preferences and the GameConfig singleton. The order of controller calls matters:
 * the menu is paused before the next screen is built and resumed afterwards, because the menu
 * reacts to what happened only when it resumes. The number of interstitials shown is read through
 * TestSupport.adsShown.
 */
package com.oblenex.basketballbubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * The tests write Unlock_level and level into this file and read back what the screens wrote,
     * so the name must match the preferences file the app uses.
     */
    private SharedPreferences sp;

    @Before
    public void setUp() {
        sp = RuntimeEnvironment.getApplication()
                .getSharedPreferences("busketbubble", Context.MODE_PRIVATE);
    }

    /**
     * Splash is built with the package's launch intent, so it gets the same action and category a
     * real launch would. setup() runs it through create, start and resume.
     */
    private ActivityController<Splash> start() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Splash.class, launch).setup();
    }

    /**
     * Each call takes the next recorded start off the shadow's queue, so clicks read in sequence
     * get one intent each; if the click started nothing, the result is null.
     */
    private Intent click(ActivityController<Splash> menu, int id) {
        menu.get().findViewById(id).performClick();
        return shadowOf(menu.get()).getNextStartedActivity();
    }

    @Test
    public void startShowsSixButtonsAndMovesTheUnlockLevelOn() {
        // Worked case pinned below: with Unlock_level 5 stored before start, the menu leaves 799
        // behind. The level of 900 is stored alongside it.
        sp.edit().putInt("Unlock_level", 5).putInt("level", 900).commit();
        ActivityController<Splash> menu = start();
        // The button container is reached as the parent of the resume button, and the resume
        // button is expected to be its first of six children.
        ViewGroup buttons = (ViewGroup) menu.get().findViewById(R.id.resumeGameButton).getParent();
        assertEquals(6, buttons.getChildCount());
        assertEquals("Resume", ((Button) buttons.getChildAt(0)).getText().toString());
        assertEquals(799, sp.getInt("Unlock_level", 0));
        // These are the GameConfig singleton's values once the menu has started. A delta of 0
        // requires 0.7f exactly.
        assertEquals(GameConfig.GameMode.MenuMode, GameConfig.getInstance().getGameMode());
        assertEquals(0.7f, GameConfig.getInstance().getVolumeLevel(), 0f);
    }

    @Test
    public void resumingInPuzzleModeReopensThePuzzleAtTheCappedUnlockLevel() {
        sp.edit().putInt("Unlock_level", 780).commit();
        ActivityController<Splash> menu = start();
        // The mode is changed only after start, so just the pause/resume cycle sees PuzzleMode and
        // opens the puzzle from onResume.
        GameConfig.getInstance().setGameMode(GameConfig.GameMode.PuzzleMode);
        menu.pause().resume();
        Intent next = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(BubbleShooterActivity.class.getName(), next.getComponent().getClassName());
        // Worked case: with Unlock_level 780 stored before start, the level written for the puzzle
        // is 769, not 780.
        assertEquals(769, sp.getInt("level", 0));
    }

    @Test
    public void menuButtonsOpenTheirScreensAndIntents() {
        sp.edit().putInt("Unlock_level", 42).commit();
        ActivityController<Splash> menu = start();
        // Resume copies the stored Unlock_level of 42 into level before it opens the puzzle.
        Intent puzzle = click(menu, R.id.resumeGameButton);
        assertEquals(BubbleShooterActivity.class.getName(), puzzle.getComponent().getClassName());
        assertEquals(42, sp.getInt("level", 0));
        assertEquals(BubbleArcadeActivity.class.getName(),
                click(menu, R.id.btnArcade).getComponent().getClassName());
        Intent rate = click(menu, R.id.btnRate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.oblenex.basketballbubbleshooter", rate.getDataString());
        // The share button starts a chooser, so the SEND intent it carries is read from
        // EXTRA_INTENT rather than from the started intent.
        Intent share = click(menu, R.id.btnShara);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
    }

    @Test
    public void backOpensTheExitPopupWhoseYesEndsTheMenu() {
        ActivityController<Splash> menu = start();
        // onKeyDown is called directly, so only the activity's own back handling runs.
        menu.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent popup = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(YesNoPopUp.class.getName(), popup.getComponent().getClassName());
        // The menu is paused while the popup is on top. It is checked only after resume, because
        // that is when it acts on the yes.
        menu.pause();
        YesNoPopUp yesNo = Robolectric.buildActivity(YesNoPopUp.class, popup).setup().get();
        yesNo.findViewById(R.id.yesButton).performClick();
        assertTrue(yesNo.isFinishing());
        menu.resume();
        assertTrue(menu.get().isFinishing());
    }

    @Test
    public void noOnTheExitPopupComesBackToAnInterstitial() {
        ActivityController<Splash> menu = start();
        menu.pause();
        // The popup is built without any intent here, so the no button's path doesn't rely on
        // extras from the menu.
        YesNoPopUp yesNo = Robolectric.buildActivity(YesNoPopUp.class).setup().get();
        yesNo.findViewById(R.id.noButton).performClick();
        // The count is taken after the click and before resume, so the single added log line is
        // the interstitial shown by the menu's onResume.
        int shown = TestSupport.adsShown();
        menu.resume();
        assertFalse(menu.get().isFinishing());
        assertEquals(shown + 1, TestSupport.adsShown());
        assertEquals(GameConfig.GameMode.MenuMode, GameConfig.getInstance().getGameMode());
    }

    @Test
    public void backFromTheGameShowsAnInterstitialOnTheMenu() {
        ActivityController<Splash> menu = start();
        Intent puzzle = click(menu, R.id.resumeGameButton);
        menu.pause();
        // The game is built from the intent that resume started, and creating it switches
        // GameConfig to PuzzleMode.
        BubbleShooterActivity game = Robolectric.buildActivity(BubbleShooterActivity.class, puzzle).setup().get();
        assertEquals(GameConfig.GameMode.PuzzleMode, GameConfig.getInstance().getGameMode());
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(game.isFinishing());
        // Counted after the game finishes, so the extra ad is the one the menu shows when it comes
        // back into view.
        int shown = TestSupport.adsShown();
        menu.resume();
        assertEquals(shown + 1, TestSupport.adsShown());
        assertEquals(GameConfig.GameMode.MenuMode, GameConfig.getInstance().getGameMode());
    }

    @Test
    public void clickPlaysAtTheSetVolumeUnlessTheGameMenuSwitchedSoundOff() throws Exception {
        ActivityController<Splash> menu = start();
        GameConfig.getInstance().setVolumeLevel(0.4f);
        menu.get().findViewById(R.id.btnRate).performClick();
        // sounds() reaches the menu's private SoundManager pool by reflection; the first stick
        // playback must use the 0.4 set just above.
        assertEquals(0.4f, TestSupport.sounds(menu.get()).getResourcePlaybacks(R.raw.stick).get(0).leftVolume, 0f);

        // The sound flag is static in BubbleShooterActivity, so a separate game screen's options
        // menu switches the sound off for the menu too.
        BubbleShooterActivity game = Robolectric.buildActivity(BubbleShooterActivity.class).setup().get();
        RoboMenu options = new RoboMenu(game);
        game.onPrepareOptionsMenu(options);
        assertEquals("Sound off", options.getItem(0).getTitle().toString());
        // The finally toggles the item once more, so sound is on again even if an assertion fails;
        // the check after it confirms this.
        try {
            shadowOf(game).clickMenuItem(BubbleShooterActivity.MENU_SOUND);
            // Earlier playbacks are cleared, so that the check below sees only the click made with
            // sound off.
            TestSupport.sounds(menu.get()).clearPlayed();
            menu.get().findViewById(R.id.btnRate).performClick();
            assertFalse(TestSupport.sounds(menu.get()).wasResourcePlayed(R.raw.stick));
            game.onPrepareOptionsMenu(options);
            assertEquals("Sound on", options.getItem(0).getTitle().toString());
        } finally {
            shadowOf(game).clickMenuItem(BubbleShooterActivity.MENU_SOUND);
        }
        assertTrue(BubbleShooterActivity.getSoundOn());
    }
}
