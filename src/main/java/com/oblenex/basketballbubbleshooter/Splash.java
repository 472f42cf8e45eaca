/*
 * Main menu activity that starts the game's other screens and manages shared start-up state.
 * onCreate sets up the buttons, reconciles the saved unlocked level with the last played level in
 * SharedPreferences, initializes the GameConfig and ScoreManager singletons and the game-services
 * helper, then begins loading an interstitial ad. Other screens communicate back through the
 * GameConfig game mode: when the menu resumes, onResume reads that mode and either finishes,
 * relaunches a game or popup, or shows an interstitial, resetting the mode to MenuMode in several
 * branches. The back key opens a YesNoPopUp instead of leaving directly.
 */
package com.oblenex.basketballbubbleshooter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.example.games.basegameutils.GameHelper;
import com.oblenex.basketballbubbleshooter.arcade.ScoreManager;

public class Splash extends Activity implements GameHelper.GameHelperListener, View.OnClickListener {

    public boolean isDownloadZipFile = false;

    private SharedPreferences sp;
    private GameHelper gameHelper;
    /**
     * Guards onCreate so a second call on the same instance skips all setup, including
     * super.onCreate.
     */
    private boolean isCreated = false;
    private int unLockLevel;
    private Button resumeButton;


    /**
     * adsEnabled tracks the last load outcome: true after a successful load, false after a
     * failure.
     */
    private boolean adsEnabled = true;
    /**
     * adsLoading is true while a load is pending; showInterstitial uses it to avoid starting a
     * second load.
     */
    private boolean adsLoading = false;
    /**
     * Handler used only for the delayed ad retry; its pending callbacks are removed in onDestroy.
     */
    private final Handler adsRetry = new Handler();

    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        if (!isCreated) {
            isCreated = true;
            super.onCreate(icicle);

            // The no-title feature has to be requested before setContentView, which is why it
            // comes first.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContentView(R.layout.splash);
            
            resumeButton = findViewById(R.id.resumeGameButton);
            resumeButton.setOnClickListener(this);
            
            findViewById(R.id.btnArcade).setOnClickListener(this);
            findViewById(R.id.btnLeaderboard1).setOnClickListener(this);
            findViewById(R.id.btnRate).setOnClickListener(this);
            findViewById(R.id.btnShara).setOnClickListener(this);
            findViewById(R.id.btnSettings).setOnClickListener(this);

            sp = getSharedPreferences("busketbubble", MODE_PRIVATE);
            // The saved unlock level is capped at 769, e.g. a stored 900 becomes 769.
            unLockLevel = sp.getInt("Unlock_level", 0);
            if(unLockLevel > 769){
                unLockLevel = 769;
            }
            
            int level = sp.getInt("level", 0);

            // A higher last-played level raises the unlock level, capped at 799, and is written
            // back. For example, level 780 stores 780, and level 850 stores 799.
            if(level > unLockLevel){
            	unLockLevel = level;
            	
                if(unLockLevel > 799){
                    unLockLevel = 799;
                } 
            	sp.edit().putInt("Unlock_level", unLockLevel).commit();
            }

            
            // GameConfig is initialized before the volume is set and before SoundManager is
            // created, because playSound reads the volume from it.
            GameConfig.getInstance().init(this);
            GameConfig.getInstance().setGameMode(GameConfig.GameMode.MenuMode);
            ScoreManager.getInstance().init(this);

            gameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES | GameHelper.CLIENT_PLUS | GameHelper.CLIENT_APPSTATE);
            gameHelper.enableDebugLog(false);
            gameHelper.setup(this);

            // Each fresh menu instance starts at volume 0.7.
            GameConfig.getInstance().setVolumeLevel(0.7f);
            soundManager = new SoundManager(this);

            loadNextAds();

            
        }
    }    

    /**
     * Each call replaces the interstitial with a fresh one. adsLoading stays true until the load
     * succeeds or fails. A closed ad triggers the next load. A failed load retries after 10000 ms,
     * which is 10 seconds, unless the menu is destroyed first.
     */
    public void loadNextAds(){
        interstitialAdMob = new InterstitialAd(this);
        interstitialAdMob.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        adsLoading = true;
        interstitialAdMob.loadAd(adRequest);
		interstitialAdMob.setAdListener(new AdListener(){
    			public void onAdLoaded(){
    				adsLoading = false;
    				// Only a loaded ad re-enables ads; adsLoading is cleared in either case.
    				if (interstitialAdMob.isLoaded()) {
    					adsEnabled = true;
    				}
    			}
            	
                public void onAdClosed(){
                	loadNextAds();
                }
                
                public void onAdFailedToLoad(int errorCode){
					adsLoading = false;
					adsEnabled = false;
		            adsRetry.postDelayed(new Runnable() {
		                  public void run() {
		                      loadNextAds();
		                  }
		              }, 10000);
	        		
                }
		});   
    }

    
    @Override
    public void onSignInFailed() {
    }

    @Override
    public void onSignInSucceeded() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
    }

    private SoundManager soundManager;

    private InterstitialAd interstitialAdMob;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the helper so it can handle results of activities it
        // launched.
        gameHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        Intent i = null;
        soundManager.playSound(5);
        switch (v.getId()) {
            case R.id.resumeGameButton:
            	// The unlock level is read again from preferences, capped at 799, and copied into
            	// the "level" key before the puzzle screen starts.
            	unLockLevel = sp.getInt("Unlock_level",0);
            	if(unLockLevel > 799){
            		unLockLevel = 799;
            	}

                i = new Intent(this, BubbleShooterActivity.class);
            	sp.edit().putInt("level", unLockLevel).commit();
                break;
            case R.id.btnArcade:
                i = new Intent(this, BubbleArcadeActivity.class);
                break;
            case R.id.btnLeaderboard1:
                i = new Intent(this, LeaderboardActivity.class);
                break;
            case R.id.btnRate:
                i = new Intent(Intent.ACTION_VIEW);

                i.setData(Uri.parse("market://details?id=" + getPackageName()));

                break;
            case R.id.btnShara:
                // Sharing starts its chooser directly and leaves i null, so the shared
                // startActivity below is skipped.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.oblenex.basketballbubbleshooter";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Basketball Bubble Shooter");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;
            case R.id.btnSettings:
            	i = new Intent(this, SeekBarVolume.class);
                break;
        }
        // i stays null for the share button and for any view id not handled above.
        if (null != i) {
            startActivity(i);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back plays the click sound and opens the exit confirmation popup.
            soundManager.playSound(5);
            noExitClick();
        }
        return false;
    }

    public void noExitClick(){
        Intent i = new Intent(this, YesNoPopUp.class);
        startActivity(i);
    }

    public void finish(){
        super.finish();
    }

    /**
     * Shows the ad if one is ready; otherwise starts a new load unless one is already pending, so
     * repeated calls during a load do nothing.
     */
    public void showInterstitial() {  	
    	if ((interstitialAdMob != null) && (interstitialAdMob.isLoaded())) {
    		interstitialAdMob.show();	
    	} else if (!adsLoading) {
    		loadNextAds();
    	}

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override 
    public void onStop() {
        super.onStop();
        // The helper's onStop is called only while it is still connecting.
        if(gameHelper.isConnecting()){
            gameHelper.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Other screens set the game mode before returning here, which lets this menu act on it
        // when it comes back to the front.
        String gameModeName = GameConfig.getInstance().getGameMode().toString();
        if(gameModeName == "Exit"){
            finish();
        } else {
            Intent i = null;
            // A PuzzleMode return writes the in-memory unlock level to "level" before relaunching
            // the puzzle screen. Neither this branch nor ArcadeMode resets the mode.
            if(gameModeName == "PuzzleMode"){
                i = new Intent(this, BubbleShooterActivity.class);
            	sp.edit().putInt("level", unLockLevel).commit();
            } else if(gameModeName == "ArcadeMode"){
                i = new Intent(this, BubbleArcadeActivity.class);
            } else if(gameModeName == "YesNoMode"){
                i = new Intent(this, YesNoPopUp.class);
                GameConfig.getInstance().setGameMode(GameConfig.GameMode.MenuMode);
            } else if(gameModeName == "YesNoInterstitial"){
                showInterstitial();
                GameConfig.getInstance().setGameMode(GameConfig.GameMode.MenuMode);
            }
            if (null != i){
                // CLEAR_TOP reuses an existing instance of the target in the task and finishes any
                // activities above it.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
            // MenuModeBK is reset to MenuMode before showing the interstitial, so the ad is
            // offered only once per such return.
            if(gameModeName == "MenuModeBK"){
                GameConfig.getInstance().setGameMode(GameConfig.GameMode.MenuMode);
                showInterstitial();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending retries stops loadNextAds from running after the menu is gone.
        adsRetry.removeCallbacksAndMessages(null);
        soundManager.cleanUp();
    }

}
