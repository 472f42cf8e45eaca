// Stand-in for the sign-in helper (stubs/): the sign-in service is not rebuilt. onStart signs a
// local player in and reports it to the listener.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
    public static final int CLIENT_GAMES = 1;
    public static final int CLIENT_PLUS = 2;
    public static final int CLIENT_APPSTATE = 4;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient apiClient = new GoogleApiClient();
    private GameHelperListener listener;
    private boolean signedIn;

    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void enableDebugLog(boolean enabled) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    /**
     * Signs in at once and calls onSignInSucceeded within the call, unlike the library helper,
     * which connects its API client and reports sign-in later.
     */
    public void onStart(Activity activity) {
        signedIn = true;
        listener.onSignInSucceeded();
    }

    public void onStop() {
    }

    public boolean isConnecting() {
        return false;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }
}
