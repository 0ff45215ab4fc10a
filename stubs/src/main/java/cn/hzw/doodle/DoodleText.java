/*
 * Stand-in for the Doodle drawing library (cn.hzw.doodle), which no registry serves: a small working
 * replacement with only the members the app calls. It really draws the strokes, texts and stamps
 * onto the picture and hands the result to onSaved.
 */
package cn.hzw.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleSelectableItem;

/** A text whose top-left corner is at (x, y) of the picture. */
public class DoodleText implements IDoodleSelectableItem {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private final float size;
    private final IDoodleColor color;
    private final float x;
    private final float y;

    public DoodleText(IDoodle doodle, String text, float size, IDoodleColor color, float x, float y) {
        this.text = text;
        this.size = size;
        this.color = color;
        this.x = x;
        this.y = y;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    @Override
    public float getSize() {
        return size;
    }

    private Rect bounds() {
        paint.setTextSize(size);
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        r.offsetTo((int) x, (int) y);
        return r;
    }

    @Override
    public boolean contains(float px, float py) {
        return bounds().contains((int) px, (int) py);
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setTextSize(size);
        paint.setColor(color.getColor());
        canvas.drawText(text, x, y + size, paint);
    }
}
