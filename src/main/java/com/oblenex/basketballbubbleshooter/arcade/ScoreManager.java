package com.oblenex.basketballbubbleshooter.arcade;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The arcade score of the current or last game, kept in the "busketbubble" preferences so that
 * the arcade leaderboard can submit it.
 */
public class ScoreManager {

    private static final ScoreManager instance = new ScoreManager();

    private SharedPreferences sp;
    private int score;

    public static ScoreManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        sp = context.getSharedPreferences("busketbubble", Context.MODE_PRIVATE);
        score = sp.getInt("arcadeScore", 0);
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
        sp.edit().putInt("arcadeScore", score).commit();
    }
}
