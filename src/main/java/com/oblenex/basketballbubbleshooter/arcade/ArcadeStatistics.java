package com.oblenex.basketballbubbleshooter.arcade;

public class ArcadeStatistics {


    // Base points per jump plus a bonus for every jump beyond the third
    public static int countJumpScore(int jumpCount){
        // 5 jumps score 50 + 10 = 60; below three jumps the bonus turns negative: 2 give 15.
        return jumpCount * 10 + (jumpCount - 3) * 5;
    }

    public static int countFallScore(int fallCount){
        return fallCount * 5;
    }

}
