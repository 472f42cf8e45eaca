/*
 * Shows a full-screen interstitial ad as soon as one loads, then closes itself. onCreate builds
 * the ad, attaches a listener and starts the first load. After that the listener drives
 * everything: it shows the ad once loaded and finishes the activity when the ad is closed or fails
 * to load. Two View-taking methods can reload or show the same ad object, and a helper maps load
 * error codes to readable text.
 */
package com.oblenex.basketballbubbleshooter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialActivity extends Activity {

	private InterstitialAd mInterstitial;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_interstitial);
		
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		mInterstitial.setAdListener(new AdListener() {
			
			@Override
			public void onAdLoaded() {
				mInterstitial.show();
			}
			@Override
			public void onAdClosed() {
				finish();
				mInterstitial = null;
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// There is no retry on failure; the activity simply ends.
				finish();
			}
		});

		AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice("TEST_DEVICE_ID").build();

		mInterstitial.loadAd(adRequest);
	}

	private String getErrorReason(int errorCode)
	{
		String errorReason = "";
		// Codes other than these four leave the empty string as the result.
		switch(errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		return errorReason;
	}

	public void loadInterstitial(View view)
	{
		mInterstitial.loadAd(new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("TEST_DEVICE_ID").build());
	}

	public void showInterstitial(View view)
	{
		// Without this check, a call made before loading finished would try to show an ad that
		// isn't ready.
		if (mInterstitial.isLoaded()) {
			mInterstitial.show();
		}
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
