/*
 * Lets the player sign in to the games service and view two leaderboards, submitting a score just
 * before each one opens. onCreate wires the close, sign-in and two leaderboard buttons to onClick
 * and sets up the GameHelper. The helper reports back through onSignInSucceeded and receives
 * results through onActivityResult. Buttons follow the sign-in state: the sign-in button is
 * enabled while signed out, and the leaderboard buttons while signed in. The puzzle board receives
 * the stored unlocked level and the arcade board the ScoreManager score. A sound plays on each
 * button tap and whenever the window regains focus.
 */
package com.oblenex.basketballbubbleshooter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.common.SignInButton;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.oblenex.basketballbubbleshooter.arcade.ScoreManager;

public class LeaderboardActivity extends Activity implements GameHelper.GameHelperListener, OnClickListener {

	private GameHelper gameHelper;
	SignInButton signIn;
	
	private SoundManager soundManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.leaderboard);
		
		findViewById(R.id.btnClose).setOnClickListener(this);
		
		soundManager = new SoundManager(this);
		
		findViewById(R.id.btnLeadPuzzle).setOnClickListener(this);
		findViewById(R.id.btnLeadArcade).setOnClickListener(this);
		
		// Requests games, plus and app-state clients; setup must follow so the helper has this
		// activity as its listener.
		gameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES | GameHelper.CLIENT_PLUS | GameHelper.CLIENT_APPSTATE);
		gameHelper.enableDebugLog(BuildConfig.DEBUG);

		gameHelper.setup(this);
		
		signIn = findViewById(R.id.sign_in_button);
		signIn.setOnClickListener(this);
		
		// Sign-in state is read right after setup, and onSignInSucceeded flips these once a later
		// sign-in completes.
		findViewById(R.id.sign_in_button).setEnabled(!gameHelper.isSignedIn());
		findViewById(R.id.btnLeadPuzzle).setEnabled(gameHelper.isSignedIn());
		findViewById(R.id.btnLeadArcade).setEnabled(gameHelper.isSignedIn());
	}
	
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnClose:
			soundManager.playSound(5);
			finish();
			break;
		case R.id.sign_in_button:
			// start the sign-in flow
			soundManager.playSound(5);
			// Sign-in is triggered by starting the helper here, since this activity does not start
			// it in onStart.
			gameHelper.onStart(this);
			break;
		case R.id.btnLeadPuzzle:
			soundManager.playSound(5);
			if (!gameHelper.isSignedIn()) {
				// Not signed in: tapping the leaderboard button starts the sign-in flow.
				gameHelper.onStart(this);
			} else {
				// Signed in: submit the unlocked level and show the leaderboard

				final SharedPreferences prefs = getSharedPreferences("busketbubble", MODE_PRIVATE);
				// A missing preference falls back to level 0, which is then submitted as the
				// score.
				int unLockLevel = prefs.getInt("Unlock_level", 0); 
				Games.Leaderboards.submitScore(gameHelper.getApiClient(), "CgkIlYGFz9wGEAIQAQ", unLockLevel);

				// bring up leaderboard view
				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.getApiClient(), "CgkIlYGFz9wGEAIQAQ"),
						100);
			}
			break;
		case R.id.btnLeadArcade:
			soundManager.playSound(5);
			if (!gameHelper.isSignedIn()) {
				gameHelper.onStart(this);
			} else {
				Games.Leaderboards.submitScore(gameHelper.getApiClient(), "CgkIlYGFz9wGEAIQAg", ScoreManager.getInstance().getScore());

				// bring up leaderboard view
				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.getApiClient(), "CgkIlYGFz9wGEAIQAg"),
						101);
			}
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Halts a connection attempt that is still underway when the activity leaves the screen.
		if (gameHelper.isConnecting()) {
			gameHelper.onStop();
		}
	}
	
	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
		findViewById(R.id.sign_in_button).setEnabled(false);
		
		findViewById(R.id.btnLeadPuzzle).setEnabled(true);
		findViewById(R.id.btnLeadArcade).setEnabled(true);
	}
	
	@Override
	public void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
		// Every result is forwarded so the helper sees the outcome of the flows it started.
		gameHelper.onActivityResult(request, response, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus)
			soundManager.playSound(5);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// onStop leaves a connected client alone, so it is released here.
		gameHelper.onStop();
		soundManager.cleanUp();
		soundManager = null;
	}  
}
