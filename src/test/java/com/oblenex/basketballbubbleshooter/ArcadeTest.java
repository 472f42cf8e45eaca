/*
 * Robolectric tests of arcade play. One starts from the menu, opens BubbleArcadeActivity with the
 * intent the menu started, and checks that the score resets and then adds up. The other two build
 * a BubbleGame directly with a one-column board at the left wall. They fire SHOTS_PER_ROW shots
 * and check the incoming row and the loss it can bring. setUp gives ScoreManager its preferences
 * before any test touches the score.
 */
package com.oblenex.basketballbubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.oblenex.basketballbubbleshooter.arcade.ArcadeStatistics;
import com.oblenex.basketballbubbleshooter.arcade.ScoreManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArcadeTest {
    private SoundManager soundManager;

    @Before
    public void setUp() {
        soundManager = new SoundManager(RuntimeEnvironment.getApplication());
        ScoreManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void arcadeFromTheMenuScoresGroupsAndFalls() {
        Splash menu = Robolectric.buildActivity(Splash.class).setup().get();
        // Starting from 99 makes the later 0 prove that the arcade start reset the score.
        ScoreManager.getInstance().setScore(99);
        menu.findViewById(R.id.btnArcade).performClick();
        BubbleArcadeActivity arcade = Robolectric.buildActivity(BubbleArcadeActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        assertEquals(0, ScoreManager.getInstance().getScore());
        BubbleView view = arcade.findViewById(R.id.game);
        int expected = 0;
        // Two rounds with a running sum show that each scoring shot adds to the score rather than
        // replacing it.
        for (int shot = 0; shot < 2; shot++) {
            TestSupport.clear(view.game);
            // The board holds two colour-0 bubbles at (0,3) and (0,4) and one colour-2 bubble
            // below them. The colour-1 bubble at (0,0) stays, so the board never empties and no
            // extra row comes in. A colour-0 shot upward should make a group of three and drop the
            // one hanging bubble, as the expected sum counts.
            view.game.set(0, 0, 1);
            view.game.set(0, 3, 0);
            view.game.set(0, 4, 0);
            view.game.set(1, 4, 2);
            view.game.current = 0;
            TestSupport.tap(view, view.getWidth() / 2f, 0, 3);
            expected += ArcadeStatistics.countJumpScore(3) + ArcadeStatistics.countFallScore(1);
            assertEquals(expected, ScoreManager.getInstance().getScore());
        }
    }

    /** A column hanging from the top down to the given row, at the left wall. */
    private BubbleGame column(int lastRow) {
        // Colour 1 fills column 0 from row 0 down to lastRow.
        BubbleGame game = TestSupport.clear(new BubbleGame(soundManager, BubbleView.ARCADE));
        for (int r = 0; r <= lastRow; r++) {
            game.set(r, 0, 1);
        }
        return game;
    }

    @Test
    public void aNewRowComesInEveryFewShots() throws Exception {
        BubbleGame game = column(0);
        for (int shot = 0; shot < BubbleGame.SHOTS_PER_ROW; shot++) {
            // Upward shots land away from column 0, so (1,0) stays empty until a row arrives.
            assertEquals(-1, game.get(1, 0));
            TestSupport.shoot(game, 2 + shot % 2, Math.PI / 2);
        }
        // The fifth shot's new row pushed the bubble from (0,0) down to (1,0).
        assertEquals(1, game.get(1, 0));
        for (int c = 0; c < game.cols(0); c++) {
            assertTrue(game.get(0, c) >= 0);
        }
        assertTrue(TestSupport.pool(soundManager).wasResourcePlayed(R.raw.newroot_solo));
        assertEquals(BubbleGame.PLAYING, game.state);
    }

    @Test
    public void aRowPushedOntoTheLastLineEndsTheGame() throws Exception {
        // The column ends on row ROWS - 2. The row arriving with the fifth shot pushes it onto
        // ROWS - 1, and the last-row check then sets LOST.
        BubbleGame game = column(BubbleGame.ROWS - 2);
        for (int shot = 0; shot < BubbleGame.SHOTS_PER_ROW; shot++) {
            assertEquals(BubbleGame.PLAYING, game.state);
            TestSupport.shoot(game, 2 + shot % 2, Math.PI / 2);
        }
        assertEquals(BubbleGame.LOST, game.state);
        assertTrue(TestSupport.pool(soundManager).wasResourcePlayed(R.raw.lose));
    }
}
