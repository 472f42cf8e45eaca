/*
 * Robolectric tests for the puzzle screen and its BubbleGame rules. Screen tests open the puzzle
 * the way a player does: they store an Unlock_level, then click resume on a fresh Splash. Rule
 * tests drive a bare BubbleGame: they empty the board, place bubbles by row and column, then fire
 * a colour at an angle and step it until it stops flying. Each test checks the board counts, the
 * state, the saved preferences or the sound pool.
 */
package com.oblenex.basketballbubbleshooter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {
    /**
     * An angle of π/2 aims straight up; the shots below that use it stick in the top rows.
     */
    private static final double UP = Math.PI / 2;
    private SharedPreferences sp;
    /**
     * A SoundManager of the tests' own is handed to each bare BubbleGame so its pool can be
     * inspected, apart from any screen's.
     */
    private SoundManager soundManager;

    @Before
    public void setUp() {
        sp = RuntimeEnvironment.getApplication().getSharedPreferences("busketbubble", Context.MODE_PRIVATE);
        soundManager = new SoundManager(RuntimeEnvironment.getApplication());
    }

    /**
     * A fresh Splash is built each time, so the stored value is read at that menu's start before
     * resume is clicked.
     */
    private ActivityController<BubbleShooterActivity> openFromResume(int level) {
        sp.edit().putInt("Unlock_level", level).commit();
        Splash menu = Robolectric.buildActivity(Splash.class).setup().get();
        menu.findViewById(R.id.resumeGameButton).performClick();
        Intent puzzle = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(BubbleShooterActivity.class, puzzle).setup();
    }

    /**
     * Counts the cells that are not -1, the empty mark, over the whole ROWS×COLS grid.
     */
    private static int bubbles(BubbleGame game) {
        int n = 0;
        for (int r = 0; r < BubbleGame.ROWS; r++) {
            for (int c = 0; c < BubbleGame.COLS; c++) {
                n += game.get(r, c) == -1 ? 0 : 1;
            }
        }
        return n;
    }

    @Test
    public void resumePlaysTheStoredLevelAndATouchShotSticks() throws Exception {
        BubbleShooterActivity puzzle = openFromResume(3).get();
        BubbleView view = puzzle.findViewById(R.id.game);
        BubbleGame game = view.game;
        // The resumed board has as many bubbles as a new level-3 game; only the count is compared,
        // not the layout.
        assertEquals(bubbles(new BubbleGame(soundManager, 3)), bubbles(game));
        int before = bubbles(game);
        // Taps the top centre, then idles three seconds of frames, so the shot flies and sticks
        // before the checks.
        TestSupport.tap(view, view.getWidth() / 2f, 0, 3);
        assertFalse(game.flying);
        assertTrue(before != bubbles(game));
        ShadowSoundPool sounds = TestSupport.sounds(view);
        assertTrue(sounds.wasResourcePlayed(R.raw.launch));
        assertTrue(sounds.wasResourcePlayed(R.raw.stick));
    }

    @Test
    public void aGroupOfThreeGoesAndWhatHungFromItFalls() throws Exception {
        // Worked case: six bubbles in all, five placed plus the shot. The pair at columns 0 and 1
        // stays, so the group of three is the shot with columns 3 and 4. The colour-2 bubble at
        // (1,4) is the one that falls, leaving 2.
        BubbleGame game = TestSupport.clear(new BubbleGame(soundManager, 0));
        game.set(0, 0, 0);
        game.set(0, 1, 0);
        game.set(0, 3, 0);
        game.set(0, 4, 0);
        game.set(1, 4, 2);
        TestSupport.shoot(game, 0, UP);
        assertEquals(3, game.lastGroup);
        assertEquals(1, game.lastFell);
        assertEquals(2, bubbles(game));
        assertEquals(0, game.get(0, 0));
        assertEquals(0, game.get(0, 1));
        assertEquals(BubbleGame.PLAYING, game.state);
        assertTrue(TestSupport.pool(soundManager).wasResourcePlayed(R.raw.destroy_group));
    }

    @Test
    public void aBubbleBouncesOffTheSideWalls() throws Exception {
        BubbleGame game = TestSupport.clear(new BubbleGame(soundManager, 0));
        game.set(0, 0, 1);
        game.current = 2;
        // π−0.3 aims 0.3 rad above the leftward horizontal, so the shot meets the left wall before
        // it can reach row 0.
        game.aim(Math.PI - 0.3);
        game.fire();
        double least = game.flyX;
        double most = game.flyX;
        while (game.flying) {
            game.step();
            least = Math.min(least, game.flyX);
            most = Math.max(most, game.flyX);
        }
        // From the left wall it comes back across to the right one, and no further.
        assertTrue(least >= BubbleGame.LEFT + BubbleGame.SIZE / 2 && least < BubbleGame.LEFT + BubbleGame.SIZE);
        assertTrue(most <= BubbleGame.RIGHT - BubbleGame.SIZE / 2 && most > BubbleGame.RIGHT - BubbleGame.SIZE);
        assertTrue(TestSupport.pool(soundManager).wasResourcePlayed(R.raw.rebound));
        // The target plus the shot: colours 1 and 2 form no group, so nothing is removed.
        assertEquals(2, bubbles(game));
    }

    @Test
    public void aBubbleStuckOnTheLastLineLoses() throws Exception {
        BubbleGame game = TestSupport.clear(new BubbleGame(soundManager, 0));
        // Every row except the last is filled, each with game.cols(r) cells; the (r+c)%2 colours
        // alternate along each row. Colour 7 then matches nothing, so the shot stays on the last
        // row.
        for (int r = 0; r < BubbleGame.ROWS - 1; r++) {
            for (int c = 0; c < game.cols(r); c++) {
                game.set(r, c, (r + c) % 2);
            }
        }
        TestSupport.shoot(game, 7, UP);
        assertEquals(BubbleGame.LOST, game.state);
        // Once the game is lost, fire refuses to launch and returns false.
        assertFalse(game.fire());
        assertTrue(TestSupport.pool(soundManager).wasResourcePlayed(R.raw.lose));
    }

    @Test
    public void winningSavesTheNextLevelAndATapStartsIt() {
        // Worked case: winning level 41 writes 42 to both level and Unlock_level. The cleared
        // board holds only a colour-0 pair, so the shot completes a group of three and empties the
        // board.
        BubbleShooterActivity puzzle = openFromResume(41).get();
        BubbleView view = puzzle.findViewById(R.id.game);
        TestSupport.clear(view.game);
        view.game.set(0, 3, 0);
        view.game.set(0, 4, 0);
        view.game.current = 0;
        TestSupport.tap(view, view.getWidth() / 2f, 0, 3);
        assertEquals(BubbleGame.WON, view.game.state);
        assertEquals(42, sp.getInt("level", 0));
        assertEquals(42, sp.getInt("Unlock_level", 0));
        // A tap with no idle time is enough: on the won board it starts level 42 at once.
        TestSupport.tap(view, 1, 1, 0);
        assertEquals(BubbleGame.PLAYING, view.game.state);
        assertEquals(bubbles(new BubbleGame(soundManager, 42)), bubbles(view.game));
    }

    @Test
    public void recreationKeepsTheBoardAndTheWolfsFrame() {
        ActivityController<BubbleShooterActivity> controller = openFromResume(5);
        BubbleView view = controller.get().findViewById(R.id.game);
        // A tap at the left edge with one second of frames makes the saved currentPenguin value
        // positive.
        TestSupport.tap(view, 0, view.getHeight() / 2f, 1);
        Bundle first = new Bundle();
        Bundle second = new Bundle();
        // Saving twice in a row must give the same frame, so saving state doesn't advance it.
        controller.saveInstanceState(first).saveInstanceState(second);
        // The frame's key is built from the int saved under "wolf", so after recreation the key is
        // rebuilt from the restored bundle's own "wolf".
        int wolf = first.getInt("wolf");
        assertTrue(first.getInt(wolf + "-currentPenguin") > 0);
        assertEquals(first.getInt(wolf + "-currentPenguin"), second.getInt(wolf + "-currentPenguin"));

        controller.recreate();
        Bundle restored = new Bundle();
        controller.saveInstanceState(restored);
        assertArrayEquals(first.getIntArray("board"), restored.getIntArray("board"));
        assertEquals(first.getInt(wolf + "-currentPenguin"), restored.getInt(restored.getInt("wolf") + "-currentPenguin"));
    }
}
