/*
 * Runs one game screen. onCreate makes the window full-screen and loads the layout that getLayout
 * names. It points GameConfig and ScoreManager at this context and records getMode as the game
 * mode. It then either rebuilds the BubbleView from saved state or starts getLevel. The lifecycle
 * calls drive the view's frame loop: resume starts it, pause stops it, and destroy also releases
 * its sound. Subclasses change the layout, mode and level only through the three protected hooks.
 */
package com.oblenex.basketballbubbleshooter;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.oblenex.basketballbubbleshooter.arcade.ScoreManager;

/**
 * The puzzle screen: it plays the level stored as "level". Its options menu switches the sound
 * that SoundManager plays.
 */
public class BubbleShooterActivity extends Activity {
    public static final int MENU_SOUND = 1;

    /**
     * Static, so the setting is shared by every screen of this class, lasts while the process
     * lives, and can be read through getSoundOn without an instance.
     */
    private static boolean soundOn = true;

    private BubbleView gameView;

    public static boolean getSoundOn() {
        return soundOn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws,
        // so this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayout());
        // Both singletons need their preferences before the view is used: newGame reads the
        // animation speed from GameConfig, and an arcade start writes the score to ScoreManager.
        GameConfig.getInstance().init(this);
        ScoreManager.getInstance().init(this);
        GameConfig.getInstance().setGameMode(getMode());
        gameView = findViewById(R.id.game);
        // A non-null bundle means the screen is being recreated, for example after a rotation, so
        // the running board comes back instead of a fresh level.
        if (savedInstanceState != null) {
            gameView.restoreState(savedInstanceState);
        } else {
            gameView.newGame(getLevel());
        }
    }

    protected int getLayout() {
        return R.layout.main;
    }

    protected GameConfig.GameMode getMode() {
        return GameConfig.GameMode.PuzzleMode;
    }

    protected int getLevel() {
        // Clamps the stored level to the puzzle range, so 950 plays 799 and -3 plays 0. A negative
        // value would otherwise reach BubbleGame as an arcade game.
        return Math.max(0, Math.min(799, GameConfig.getInstance().get("level", 0)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super, so the game's keys go into the same bundle that onCreate later
        // receives.
        gameView.saveState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the frame loop so the game does not advance while the screen is hidden.
        gameView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gameView.cleanUp();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        // The menu is rebuilt every time it is prepared, so the label always offers the opposite
        // of the current setting: "sound off" while sound is on.
        menu.add(0, MENU_SOUND, 0, soundOn ? R.string.menu_sound_off : R.string.menu_sound_on);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SOUND) {
            // Only the flag flips; the new label appears the next time the menu is prepared.
            soundOn = !soundOn;
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the menu, which then shows an interstitial.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GameConfig.getInstance().setGameMode(GameConfig.GameMode.MenuModeBK);
            finish();
            // Returning true consumes the key, so Activity's own back handling does not run as
            // well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
