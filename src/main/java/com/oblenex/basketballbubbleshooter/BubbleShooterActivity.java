package com.oblenex.basketballbubbleshooter;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

/**
 * The puzzle screen. Its options menu switches the sound that SoundManager plays.
 */
public class BubbleShooterActivity extends Activity {
    public static final int MENU_SOUND = 1;

    private static boolean soundOn = true;

    public static boolean getSoundOn() {
        return soundOn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);
        GameConfig.getInstance().init(this);
        GameConfig.getInstance().setGameMode(GameConfig.GameMode.PuzzleMode);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        menu.add(0, MENU_SOUND, 0, soundOn ? R.string.menu_sound_off : R.string.menu_sound_on);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SOUND) {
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
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
