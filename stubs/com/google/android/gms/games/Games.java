// Stand-in for the game service's leaderboards (stubs/): the server is not rebuilt. Each board's
// best score is kept in memory, and the board's intent carries its id and that score.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Games {

    public static final class Leaderboards {
        private static final Map<String, Long> bestScores = new HashMap<String, Long>();

        public static void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
            bestScores.merge(leaderboardId, score, Math::max);
        }

        public static Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
                    .putExtra("leaderboardId", leaderboardId)
                    .putExtra("score", bestScores.get(leaderboardId));
        }
    }
}
