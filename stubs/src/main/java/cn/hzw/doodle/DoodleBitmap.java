/*
 * Stand-in for the Doodle drawing library (cn.hzw.doodle), which no registry serves: a small working
 * replacement with only the members the app calls. It really draws the strokes, texts and stamps
 * onto the picture and hands the result to onSaved.
 */
package cn.hzw.doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleSelectableItem;

/** A stamp size pixels wide, its height kept in proportion, top-left at (x, y) of the picture. */
public class DoodleBitmap implements IDoodleSelectableItem {

    private final Bitmap bitmap;
    private final float size;
    private final float x;
    private final float y;

    public DoodleBitmap(IDoodle doodle, Bitmap bitmap, float size, float x, float y) {
        this.bitmap = bitmap;
        this.size = size;
        this.x = x;
        this.y = y;
    }

    private RectF bounds() {
        return new RectF(x, y, x + size, y + size * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
    }

    @Override
    public IDoodleColor getColor() {
        return null;
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public boolean contains(float px, float py) {
        return bounds().contains(px, py);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, null, bounds(), null);
    }
}
