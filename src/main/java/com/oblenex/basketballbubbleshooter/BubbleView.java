/*
 * Holds a BubbleGame and a wolf sprite and drives both. A Handler on the main looper calls advance
 * every 40 ms; advance steps the game one frame, turns the game state into a wolf state and
 * redraws. Touch events aim and fire between frames and leave a wolf state, which the next advance
 * passes on and resets. Drawing and touch share one scale and offset, set in onSizeChanged, that
 * letterbox the 640 by 480 world. newGame or restoreState must run before the first frame, touch
 * or draw, because game and wolf start null.
 */
package com.oblenex.basketballbubbleshooter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.oblenex.basketballbubbleshooter.arcade.ScoreManager;

import java.util.Random;
import java.util.Vector;

/**
 * The game view: it draws the board, the launcher and the wolf in the 640 by 480 world scaled to
 * fit, aims and fires on touch, and advances the game every frame while the screen is shown.
 */
public class BubbleView extends View {
    /**
     * Passed to BubbleGame as the level; any negative level makes an arcade game there.
     */
    public static final int ARCADE = -1;
    private static final int FRAME_MS = 40;
    private static final int WORLD_WIDTH = 640;
    private static final int WORLD_HEIGHT = 480;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each advance, so the loop runs until pause removes it. Because it runs
     * on the main thread, it never overlaps the touch handler.
     */
    private final Runnable frame = new Runnable() {
        public void run() {
            advance();
            handler.postDelayed(this, FRAME_MS);
        }
    };
    private final Random rand = new Random();
    private final Paint text = new Paint();
    private final BmpWrap[] bubbles = new BmpWrap[8];
    private final BmpWrap launcher;
    private final BmpWrap wolfImage;
    private SoundManager soundManager;
    BubbleGame game;
    private WolfSprite wolf;
    private int level;
    private int wolfState = WolfSprite.STATE_VOID;
    private double scale = 1;
    private int dx;
    private int dy;

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < bubbles.length; i++) {
            // Takes the eight bubble images as resource ids following bubble_1. A BubbleGame
            // colour c is drawn with bubbles[c].
            bubbles[i] = load(R.drawable.bubble_1 + i);
        }
        launcher = load(R.drawable.launcher);
        wolfImage = load(R.drawable.rabbits);
        soundManager = new SoundManager(context);
        text.setColor(Color.WHITE);
        text.setTextSize(20);
    }

    private BmpWrap load(int id) {
        BmpWrap image = new BmpWrap(id);
        image.bmp = BitmapFactory.decodeResource(getResources(), id);
        return image;
    }

    /** Starts puzzle level n, or a new arcade game with the score at 0. */
    public void newGame(int level) {
        this.level = level;
        if (level == ARCADE) {
            // Arcade starts at score 0, and the reset is written to the preferences at once.
            ScoreManager.getInstance().setScore(0);
        }
        game = new BubbleGame(soundManager, level);
        wolf = new WolfSprite(wolfImage, rand, GameConfig.getInstance().get(SeekBarVolume.ANIM_SPEED, 4));
    }

    public void saveState(Bundle map) {
        Vector saved = new Vector();
        // The wolf is saved into a fresh list. The id it ends up with is stored under "wolf" so
        // restoreState can find its keys, then cleared so the next save assigns one again.
        wolf.saveState(map, saved);
        map.putInt("wolf", wolf.getSavedId());
        wolf.clearSavedId();
        map.putInt("level", level);
        game.saveState(map);
    }

    public void restoreState(Bundle map) {
        level = map.getInt("level");
        // The saved level rebuilds the game's arcade flag, colour count and random source.
        // restoreState then overwrites the board, parity, shot count, state, both colours and the
        // aim.
        game = new BubbleGame(soundManager, level);
        game.restoreState(map);
        int id = map.getInt("wolf");
        // The wolf's values sit under keys prefixed with its saved id, such as "0-count".
        wolf = new WolfSprite(wolfImage, rand, map.getInt(String.format("%d-currentPenguin", id)),
                map.getInt(String.format("%d-count", id)), map.getInt(String.format("%d-countAnim", id)),
                map.getInt(String.format("%d-finalState", id)), map.getInt(String.format("%d-nextPosition", id)));
    }

    public void resume() {
        // Removing first keeps a repeated resume from posting a second loop. Two posted runnables
        // would each repost, so the game would advance twice every 40 ms.
        handler.removeCallbacks(frame);
        handler.postDelayed(frame, FRAME_MS);
    }

    public void pause() {
        handler.removeCallbacks(frame);
    }

    public void cleanUp() {
        pause();
        soundManager.cleanUp();
    }

    private void advance() {
        // Remembering the state before the step lets the level progress be written once, on the
        // frame where PLAYING turns to WON. Later frames stay WON and only repeat the wolf state.
        int before = game.state;
        game.step();
        if (game.state == BubbleGame.WON) {
            wolfState = WolfSprite.STATE_GAME_WON;
            if (before == BubbleGame.PLAYING) {
                // The next level is where Resume goes on.
                GameConfig.getInstance().put("level", nextLevel());
                // The unlock mark only rises: winning level 3 again after reaching 10 leaves it at
                // 10.
                if (nextLevel() > GameConfig.getInstance().get("Unlock_level", 0)) {
                    GameConfig.getInstance().put("Unlock_level", nextLevel());
                }
            }
        } else if (game.state == BubbleGame.LOST) {
            wolfState = WolfSprite.STATE_GAME_LOST;
        }
        wolf.updateState(wolfState);
        // Reset so a turn or fire from a touch reaches the wolf for one frame only.
        wolfState = WolfSprite.STATE_VOID;
        invalidate();
    }

    private int nextLevel() {
        // Capped at 799, the last puzzle level, so winning 799 replays it.
        return Math.min(799, level + 1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // For a 1280 by 720 view, scale is min(2, 1.5) = 1.5. The world then takes 960 by 720, so
        // dx = (1280 - 960) / 2 = 160 and dy = 0.
        scale = Math.min((double) w / WORLD_WIDTH, (double) h / WORLD_HEIGHT);
        dx = (int) ((w - WORLD_WIDTH * scale) / 2);
        dy = (int) ((h - WORLD_HEIGHT * scale) / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (game.state != BubbleGame.PLAYING) {
            // A tap after a win starts the next level, after a loss plays this one again.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                newGame(level != ARCADE && game.state == BubbleGame.WON ? nextLevel() : level);
            }
            // Every touch is consumed while the game is over, but only a lift restarts it, so one
            // press starts one game.
            return true;
        }
        double before = game.angle;
        // Undoes offset and scale to get world coordinates, with y flipped so up is positive. A
        // touch straight above the launcher, at world (318, 100), gives atan2(306, 0) = π/2. A
        // touch to its right gives angles near 0, which aim clamps to 0.1.
        game.aim(Math.atan2(BubbleGame.LAUNCH_Y - (event.getY() - dy) / scale, (event.getX() - dx) / scale - BubbleGame.LAUNCH_X));
        if (game.angle != before) {
            // A larger angle means the aim swung to the left.
            wolfState = game.angle > before ? WolfSprite.STATE_TURN_LEFT : WolfSprite.STATE_TURN_RIGHT;
        }
        // Firing waits for the lift, so dragging only aims. fire returns false while a bubble
        // flies, and then the wolf keeps the turn state.
        if (event.getAction() == MotionEvent.ACTION_UP && game.fire()) {
            wolfState = WolfSprite.STATE_FIRE;
        }
        return true;
    }

    private void drawBubble(Canvas canvas, int colour, double x, double y) {
        // Game positions are bubble centres; subtracting half of SIZE gives the top-left corner
        // that drawImage expects.
        Sprite.drawImage(bubbles[colour], (int) x - BubbleGame.SIZE / 2, (int) y - BubbleGame.SIZE / 2, canvas, scale, dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(20, 30, 60));
        for (int r = 0; r < BubbleGame.ROWS; r++) {
            for (int c = 0; c < game.cols(r); c++) {
                if (game.get(r, c) != -1) {
                    drawBubble(canvas, game.get(r, c), game.cellX(r, c), game.cellY(r));
                }
            }
        }
        canvas.save();
        // Turns by 90 minus the aim in degrees, about the launcher's screen point. Straight up
        // (π/2) leaves the image unturned, and an aim of 0.1 rad turns it about 84° clockwise.
        canvas.rotate((float) (90 - Math.toDegrees(game.angle)),
                (float) (BubbleGame.LAUNCH_X * scale + dx), (float) (BubbleGame.LAUNCH_Y * scale + dy));
        Sprite.drawImage(launcher, BubbleGame.LAUNCH_X - launcher.bmp.getWidth() / 2,
                BubbleGame.LAUNCH_Y - launcher.bmp.getHeight() / 2, canvas, scale, dx, dy);
        // Restoring here keeps the rotation to the launcher alone.
        canvas.restore();
        drawBubble(canvas, game.current, BubbleGame.LAUNCH_X, BubbleGame.LAUNCH_Y);
        drawBubble(canvas, game.next, BubbleGame.LAUNCH_X + 60, BubbleGame.LAUNCH_Y + 40);
        if (game.flying) {
            drawBubble(canvas, game.flyColour, game.flyX, game.flyY);
        }
        wolf.paint(canvas, scale, dx, dy);
        // Puzzle levels count from 0, so level 0 shows as "Level 1".
        String status = level == ARCADE ? "Score " + ScoreManager.getInstance().getScore() : "Level " + (level + 1);
        if (game.state != BubbleGame.PLAYING) {
            status += game.state == BubbleGame.WON ? ": won, tap for the next level" : ": lost, tap to play again";
        }
        canvas.drawText(status, (float) (BubbleGame.LEFT * scale + dx), (float) (24 * scale + dy), text);
    }
}
