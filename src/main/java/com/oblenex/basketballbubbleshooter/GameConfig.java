package com.oblenex.basketballbubbleshooter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings shared by the screens: the game mode that the menu routes on when it resumes, the
 * sound volume, and ints kept in the "busketbubble" preferences.
 */
public class GameConfig {

    public enum GameMode {
        MenuMode, PuzzleMode, ArcadeMode, YesNoMode, YesNoInterstitial, MenuModeBK, Exit
    }

    private static final GameConfig instance = new GameConfig();

    private SharedPreferences sp;
    private GameMode gameMode = GameMode.MenuMode;
    private float volumeLevel = 0.7f;

    public static GameConfig getInstance() {
        return instance;
    }

    public void init(Context context) {
        sp = context.getSharedPreferences("busketbubble", Context.MODE_PRIVATE);
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public float getVolumeLevel() {
        return volumeLevel;
    }

    public void setVolumeLevel(float volumeLevel) {
        this.volumeLevel = volumeLevel;
    }

    public int get(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }
}
