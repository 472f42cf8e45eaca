package com.oblenex.basketballbubbleshooter;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.oblenex.basketballbubbleshooter.arcade.ScoreManager;

/**
 * The arcade screen: the endless mode, scored into ScoreManager.
 */
public class BubbleArcadeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.arcade_main);
        GameConfig.getInstance().init(this);
        ScoreManager.getInstance().init(this);
        GameConfig.getInstance().setGameMode(GameConfig.GameMode.ArcadeMode);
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
