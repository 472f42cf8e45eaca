package com.oblenex.basketballbubbleshooter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * The exit popup. Yes sets Exit, so the menu ends when it resumes; No sets YesNoInterstitial, so
 * the menu shows an interstitial.
 */
public class YesNoPopUp extends Activity implements View.OnClickListener {

    private SoundManager soundManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yesnopopup);
        findViewById(R.id.yesButton).setOnClickListener(this);
        findViewById(R.id.noButton).setOnClickListener(this);
        soundManager = new SoundManager(this);
    }

    @Override
    public void onClick(View v) {
        soundManager.playSound(5);
        GameConfig.getInstance().setGameMode(v.getId() == R.id.yesButton
                ? GameConfig.GameMode.Exit : GameConfig.GameMode.YesNoInterstitial);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        soundManager.cleanUp();
        soundManager = null;
    }
}
