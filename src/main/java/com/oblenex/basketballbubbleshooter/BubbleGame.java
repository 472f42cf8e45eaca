package com.oblenex.basketballbubbleshooter;

import android.os.Bundle;

import com.oblenex.basketballbubbleshooter.arcade.ArcadeStatistics;
import com.oblenex.basketballbubbleshooter.arcade.ScoreManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * The rules of the bubble shooter in the 640 by 480 world. The board is an offset (hexagonal)
 * grid: every other row is shifted half a bubble to the right and holds one bubble less. The
 * launcher fires one bubble at a time; it bounces off the side walls and sticks, in the nearest
 * free cell, when it meets the top or another bubble. A same-colour group of three or more that
 * holds it goes, then every bubble no longer joined to the top row falls.
 */
public class BubbleGame {
    public static final int COLS = 8;
    /** A bubble on the last row, ROWS - 1, loses the game. */
    public static final int ROWS = 13;
    public static final int SIZE = 32;
    public static final int ROW_HEIGHT = 28;
    public static final int LEFT = 190;
    public static final int RIGHT = LEFT + COLS * SIZE;
    public static final int TOP = 44;
    public static final int LAUNCH_X = 318;
    public static final int LAUNCH_Y = 406;
    public static final int PLAYING = 0;
    public static final int WON = 1;
    public static final int LOST = 2;
    /** In arcade, a new row comes in after this many shots. */
    public static final int SHOTS_PER_ROW = 5;
    private static final double SPEED = 8;
    private static final double MIN_ANGLE = 0.1;

    private final int[][] grid = new int[ROWS][COLS];
    private final SoundManager sounds;
    private final Random rand;
    private final boolean arcade;
    private final int colours;
    /** Rows r with (r + parity) odd are the shifted ones; a new arcade row flips it. */
    private int parity;
    private int shots;

    int state = PLAYING;
    double angle = Math.PI / 2;
    int current;
    int next;
    boolean flying;
    double flyX;
    double flyY;
    private double flyDx;
    private double flyDy;
    int flyColour;
    /** How many bubbles went in a group and fell with the last bubble that stuck. */
    int lastGroup;
    int lastFell;

    /**
     * Puzzle level n (0 to 799) is built from n alone, with more rows and colours as n grows.
     * A negative level starts an arcade game from a few random rows.
     */
    public BubbleGame(SoundManager sounds, int level) {
        this.sounds = sounds;
        arcade = level < 0;
        rand = arcade ? new Random() : new Random(level);
        colours = arcade ? 6 : Math.min(8, 3 + level / 100);
        for (int[] row : grid) {
            Arrays.fill(row, -1);
        }
        for (int r = arcade ? 4 : 4 + level / 200; r > 0; r--) {
            addRow();
        }
        current = pickColour();
        next = pickColour();
    }

    public int cols(int row) {
        return ((row + parity) & 1) == 1 ? COLS - 1 : COLS;
    }

    public double cellX(int row, int col) {
        return LEFT + SIZE / 2 + col * SIZE + (cols(row) < COLS ? SIZE / 2 : 0);
    }

    public double cellY(int row) {
        return TOP + SIZE / 2 + row * ROW_HEIGHT;
    }

    public int get(int row, int col) {
        return grid[row][col];
    }

    public void set(int row, int col, int colour) {
        grid[row][col] = colour;
    }

    /** Aims the launcher; a downward aim turns to the nearest side. */
    public void aim(double a) {
        angle = Math.max(MIN_ANGLE, Math.min(Math.PI - MIN_ANGLE, a < -Math.PI / 2 ? Math.PI : a));
    }

    /** Fires the current bubble along the aim, unless one is in flight or the game is over. */
    public boolean fire() {
        if (flying || state != PLAYING) {
            return false;
        }
        flying = true;
        flyX = LAUNCH_X;
        flyY = LAUNCH_Y;
        flyDx = SPEED * Math.cos(angle);
        flyDy = -SPEED * Math.sin(angle);
        flyColour = current;
        current = next;
        next = pickColour();
        sounds.playSound(2);
        return true;
    }

    /** Moves the bubble in flight one frame on. */
    public void step() {
        if (!flying) {
            return;
        }
        flyX += flyDx;
        flyY += flyDy;
        if (flyX < LEFT + SIZE / 2 || flyX > RIGHT - SIZE / 2) {
            flyX = flyX < LEFT + SIZE / 2 ? 2 * (LEFT + SIZE / 2) - flyX : 2 * (RIGHT - SIZE / 2) - flyX;
            flyDx = -flyDx;
            sounds.playSound(4);
        }
        if (flyY <= TOP + SIZE / 2 || nearest(true) != null) {
            stick();
        }
    }

    /**
     * With touching, the occupied cell that the flying bubble touches; else the free cell nearest
     * to it that hangs from the top or from another bubble.
     */
    private int[] nearest(boolean touching) {
        int[] best = null;
        double bestDistance = touching ? (SIZE - 4) * (SIZE - 4) : Double.MAX_VALUE;
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < cols(r); c++) {
                if ((grid[r][c] != -1) != touching || !touching && r > 0 && neighbours(r, c, -2).isEmpty()) {
                    continue;
                }
                double distance = (cellX(r, c) - flyX) * (cellX(r, c) - flyX) + (cellY(r) - flyY) * (cellY(r) - flyY);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new int[]{r, c};
                }
            }
        }
        return best;
    }

    /** The neighbours of a cell that hold the colour, or any bubble for -2. */
    private ArrayList<int[]> neighbours(int row, int col, int colour) {
        ArrayList<int[]> found = new ArrayList<int[]>();
        int shift = cols(row) < COLS ? 1 : 0;
        int[][] around = {{row, col - 1}, {row, col + 1}, {row - 1, col - 1 + shift}, {row - 1, col + shift},
                {row + 1, col - 1 + shift}, {row + 1, col + shift}};
        for (int[] cell : around) {
            int r = cell[0];
            int c = cell[1];
            if (r >= 0 && r < ROWS && c >= 0 && c < cols(r) && grid[r][c] != -1
                    && (colour == -2 || grid[r][c] == colour)) {
                found.add(new int[]{r, c});
            }
        }
        return found;
    }

    /** The bubbles joined to the start through the colour (-2: any), the start included. */
    private ArrayList<int[]> joined(ArrayList<int[]> start, int colour) {
        boolean[][] seen = new boolean[ROWS][COLS];
        ArrayList<int[]> found = new ArrayList<int[]>();
        for (int[] cell : start) {
            seen[cell[0]][cell[1]] = true;
            found.add(cell);
        }
        for (int i = 0; i < found.size(); i++) {
            for (int[] n : neighbours(found.get(i)[0], found.get(i)[1], colour)) {
                if (!seen[n[0]][n[1]]) {
                    seen[n[0]][n[1]] = true;
                    found.add(n);
                }
            }
        }
        return found;
    }

    private void stick() {
        flying = false;
        int[] cell = nearest(false);
        grid[cell[0]][cell[1]] = flyColour;
        sounds.playSound(5);
        ArrayList<int[]> start = new ArrayList<int[]>();
        start.add(cell);
        ArrayList<int[]> group = joined(start, flyColour);
        lastGroup = 0;
        lastFell = 0;
        if (group.size() >= 3) {
            lastGroup = group.size();
            for (int[] g : group) {
                grid[g[0]][g[1]] = -1;
            }
            sounds.playSound(3);
            ArrayList<int[]> top = new ArrayList<int[]>();
            for (int c = 0; c < COLS; c++) {
                if (grid[0][c] != -1) {
                    top.add(new int[]{0, c});
                }
            }
            boolean[][] held = new boolean[ROWS][COLS];
            for (int[] h : joined(top, -2)) {
                held[h[0]][h[1]] = true;
            }
            for (int r = 0; r < ROWS; r++) {
                for (int c = 0; c < COLS; c++) {
                    if (grid[r][c] != -1 && !held[r][c]) {
                        grid[r][c] = -1;
                        lastFell++;
                    }
                }
            }
        }
        if (arcade) {
            if (lastGroup > 0) {
                ScoreManager.getInstance().setScore(ScoreManager.getInstance().getScore()
                        + ArcadeStatistics.countJumpScore(lastGroup) + ArcadeStatistics.countFallScore(lastFell));
            }
            if (++shots % SHOTS_PER_ROW == 0 || coloursLeft().isEmpty()) {
                addRow();
                sounds.playSound(7);
            }
        } else if (coloursLeft().isEmpty()) {
            state = WON;
            sounds.playSound(0);
            return;
        }
        for (int c = 0; c < COLS; c++) {
            if (grid[ROWS - 1][c] != -1) {
                state = LOST;
                sounds.playSound(1);
                return;
            }
        }
        ArrayList<Integer> left = coloursLeft();
        if (!left.contains(current)) {
            current = pickColour();
        }
        if (!left.contains(next)) {
            next = pickColour();
        }
    }

    /** Pushes the board one row down and fills the top row at random. */
    private void addRow() {
        for (int r = ROWS - 1; r > 0; r--) {
            grid[r] = grid[r - 1];
        }
        grid[0] = new int[COLS];
        parity ^= 1;
        for (int c = 0; c < COLS; c++) {
            grid[0][c] = c < cols(0) ? rand.nextInt(colours) : -1;
        }
    }

    private ArrayList<Integer> coloursLeft() {
        ArrayList<Integer> left = new ArrayList<Integer>();
        for (int[] row : grid) {
            for (int colour : row) {
                if (colour != -1 && !left.contains(colour)) {
                    left.add(colour);
                }
            }
        }
        return left;
    }

    /** A colour still on the board. */
    private int pickColour() {
        ArrayList<Integer> left = coloursLeft();
        return left.isEmpty() ? rand.nextInt(colours) : left.get(rand.nextInt(left.size()));
    }

    public void saveState(Bundle map) {
        int[] board = new int[ROWS * COLS];
        for (int r = 0; r < ROWS; r++) {
            System.arraycopy(grid[r], 0, board, r * COLS, COLS);
        }
        map.putIntArray("board", board);
        map.putIntArray("game", new int[]{parity, shots, state, current, next});
        map.putDouble("angle", angle);
    }

    public void restoreState(Bundle map) {
        int[] board = map.getIntArray("board");
        for (int r = 0; r < ROWS; r++) {
            System.arraycopy(board, r * COLS, grid[r], 0, COLS);
        }
        int[] game = map.getIntArray("game");
        parity = game[0];
        shots = game[1];
        state = game[2];
        current = game[3];
        next = game[4];
        angle = map.getDouble("angle");
    }
}
