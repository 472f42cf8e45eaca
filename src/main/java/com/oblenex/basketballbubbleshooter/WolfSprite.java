package com.oblenex.basketballbubbleshooter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;

import java.util.Random;
import java.util.Vector;

/**
 * The shooter character. It reports TYPE_WOLF and draws one frame from a 4-column sheet.
 */
public class WolfSprite extends Sprite {
    /**
     * P_X and P_Y are the anchor point from which both the sprite rectangle and the sheet offset
     * in paint are computed.
     */
    public static final double DOLPH_SCALE = 176;
    private static final int P_X = 300;
    private static final int P_Y = 380;

    public static final int STATE_TURN_LEFT = 0;
    public static final int STATE_TURN_RIGHT = 1;
    public static final int STATE_FIRE = 2;
    public static final int STATE_VOID = 3;
    public static final int STATE_GAME_WON = 4;
    public static final int STATE_GAME_LOST = 5;

    private BmpWrap spritesImage;
    private Random rand;
    private int currentFrame;
    private int count;
    private int countAnim;
    private int nextPosition;
    private int finalState;


    /**
     * Each row is {next row index, frame}. Starting at row 0, lost frames run 12, 13, 14, 15, 14,
     * 13, 12. Row 6 points back to row 1, so the cycle 13…12 then repeats. WON_SEQUENCE uses
     * frames 16–19 the same way.
     */
    public static final int[][] LOST_SEQUENCE = {{1,12},{2,13},{3,14},{4,15},{5,14},{6,13},{1,12}};
    public static final int[][] WON_SEQUENCE = {{1,16},{2,17},{3,18},{4,19},{5,18},{6,17},{1,16}};



    public WolfSprite(BmpWrap sprites, Random rand, int currentFrame
                                , int count, int anim_speed, int finalState, int nextPosition){
        // This constructor restores saved animation fields and uses a 90×149 rectangle from (271,
        // 366) to (361, 515). Both constructors set countAnim to 4.
        super(new Rect(P_X - 29, P_Y - 14, P_X + 61, P_Y + 135));
        spritesImage = sprites;
        this.rand = rand;
        this.currentFrame = currentFrame;
        this.count = count;
        this.countAnim = 4;
        this.finalState = finalState;
        this.nextPosition = nextPosition;

    }
    
    public WolfSprite(BmpWrap sprites, Random rand, int countAnim){
        // A fresh sprite gets a 95×144 rectangle from (300, 380) to (395, 524), starts at frame 0
        // and has no final state.
        super(new Rect(P_X, P_Y, P_X + 95, P_Y + 144));
        spritesImage = sprites;
        this.rand = rand;
        this.countAnim = 4;	
        currentFrame = 0;
        finalState = STATE_VOID;
        nextPosition = 0;
    }
    
    @Override
    public void saveState(Bundle map, Vector saved_sprites) {
        // Keys are written only when getSavedId() is -1. They are prefixed with the id read after
        // super.saveState, e.g. id 3 gives "3-count".
        if( getSavedId() == -1 ) {
            super.saveState(map, saved_sprites);
            map.putInt(String.format("%d-currentPenguin", getSavedId()), currentFrame);
            map.putInt(String.format("%d-count", getSavedId()), count);
            map.putInt(String.format("%d-countAnim", getSavedId()), countAnim);
            map.putInt(String.format("%d-finalState", getSavedId()), finalState);
            map.putInt(String.format("%d-nextPosition", getSavedId()), nextPosition);

        }
    }

    @Override
    public int getTypeId() {
        return TYPE_WOLF;
    }
    

    /*
     * Advances the animation frame for the given state
     */

    public void updateState(int state) {
        // A countAnim of 0 freezes the animation. Values 1–5 map to a tick interval where larger
        // means faster, e.g. 4 means a step every 5 calls; any other value keeps the default of 5.
        if (countAnim == 0) {

            return;

        } else {
            int speed = 5;

            switch (countAnim) {
                case 1:
                    speed = 50;
                    break;
                case 2:
                    speed = 40;
                    break;
                case 3:
                    speed = 10;
                    break;
                case 4:
                    speed = 5;
                    break;
                case 5:
                    speed = 4;
                    break;
            }

            // Once a final state is set, the state argument is ignored and the win or lose
            // sequence advances one row every speed calls, e.g. on counts 5, 10, 15 at speed 5.
            if (finalState != STATE_VOID) {
                count++;
                if ((count % speed) == 0) {
                    if (finalState == STATE_GAME_LOST) {
                        currentFrame = LOST_SEQUENCE[nextPosition][1];
                        nextPosition = LOST_SEQUENCE[nextPosition][0];
                    } else if (finalState == STATE_GAME_WON) {

                        currentFrame = WON_SEQUENCE[nextPosition][1];
                        nextPosition = WON_SEQUENCE[nextPosition][0];

                    }
                }
            } else {

                count++;
                // Turn and fire set count to 0. Because 0 % speed is 0, the step below also runs
                // in the same call, so for example STATE_TURN_LEFT leaves frame 4 and STATE_FIRE
                // leaves frame 2.
                switch (state) {
                    case STATE_TURN_LEFT:
                        count = 0;
                        currentFrame = 3;
                        break;
                    case STATE_TURN_RIGHT:
                        count = 0;
                        currentFrame = 2;
                        break;
                    case STATE_FIRE:
                        count = 0;
                        currentFrame = 1;
                        break;
                    case STATE_GAME_LOST:
                    // Entering a final state shows frame 0 and returns before the idle step; later
                    // calls walk the matching sequence from row nextPosition.
                    case STATE_GAME_WON:
                        count = 0;
                        finalState = state;
                        currentFrame = 0;
                        return;
                    default:
                        break;
                }

                // Frames below 11 advance by one, and frame 11 wraps to 4, so idle play cycles
                // through frames 4–11.
                if ((count % speed) == 0) {

                    if (currentFrame == 11) {
                        currentFrame = 4;
                    } else {
                        currentFrame++;
                    }

                }

            }


        }
    }

    

    /*
     * Paints the sprite on canvas
     */
    public void paint(Canvas c, double scale, int dx, int dy) {
        Rect r = getSpriteArea();
        // A frame selects column frame % 4 (95 px wide) and row frame / 4 (142 px high). For
        // example, frame 13 is column 1, row 3, giving an image origin of (205, -46) before the
        // dx-250, dy-80 shift.
        drawImageClipped(spritesImage, P_X - (currentFrame % 4) * 95, P_Y - (currentFrame / 4) * 142,
                r, c, scale, dx - 250, dy - 80);
    }

}
