package com.oblenex.basketballbubbleshooter;

/**
 * The arcade screen: the endless mode on the puzzle's rules, scored into ScoreManager.
 */
public class BubbleArcadeActivity extends BubbleShooterActivity {

    @Override
    protected int getLayout() {
        return R.layout.arcade_main;
    }

    @Override
    protected GameConfig.GameMode getMode() {
        return GameConfig.GameMode.ArcadeMode;
    }

    @Override
    protected int getLevel() {
        return BubbleView.ARCADE;
    }
}
