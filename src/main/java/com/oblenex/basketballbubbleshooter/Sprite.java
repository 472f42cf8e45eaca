package com.oblenex.basketballbubbleshooter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;

import java.util.Vector;

/**
 * A drawable thing of the game in its 640 by 480 world, painted under the view's scale and
 * offset.
 */
public abstract class Sprite {
    public static final int TYPE_WOLF = 1;

    private final Rect spriteArea;
    private int savedId = -1;

    public Sprite(Rect spriteArea) {
        this.spriteArea = spriteArea;
    }

    /**
     * The first save in a round gives this sprite the next id of saved_sprites and stores its
     * type under that id; until clearSavedId, later saves keep it.
     */
    public void saveState(Bundle map, Vector saved_sprites) {
        if (savedId == -1) {
            savedId = saved_sprites.size();
            saved_sprites.addElement(this);
            map.putInt(String.format("%d-type", savedId), getTypeId());
        }
    }

    public final int getSavedId() {
        return savedId;
    }

    public final void clearSavedId() {
        savedId = -1;
    }

    public abstract int getTypeId();

    public final Rect getSpriteArea() {
        return spriteArea;
    }

    public abstract void paint(Canvas c, double scale, int dx, int dy);

    /** Draws the image with its top-left corner at (x, y). */
    public static void drawImage(BmpWrap image, int x, int y, Canvas c, double scale, int dx, int dy) {
        c.drawBitmap(image.bmp, null, new RectF((float) (x * scale + dx), (float) (y * scale + dy),
                (float) ((x + image.bmp.getWidth()) * scale + dx),
                (float) ((y + image.bmp.getHeight()) * scale + dy)), null);
    }

    /** Draws the image with its top-left corner at (x, y), only within clipr. */
    public static void drawImageClipped(BmpWrap image, int x, int y, Rect clipr, Canvas c,
                                        double scale, int dx, int dy) {
        c.save();
        c.clipRect((float) (clipr.left * scale + dx), (float) (clipr.top * scale + dy),
                (float) (clipr.right * scale + dx), (float) (clipr.bottom * scale + dy));
        drawImage(image, x, y, c, scale, dx, dy);
        c.restore();
    }
}
