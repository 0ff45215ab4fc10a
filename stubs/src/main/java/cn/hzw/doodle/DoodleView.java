/*
 * Stand-in for the Doodle drawing library (cn.hzw.doodle), which no registry serves: a small working
 * replacement with only the members the app calls. It really draws the strokes, texts and stamps
 * onto the picture and hands the result to onSaved.
 */
package cn.hzw.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;

/** Shows the picture fitted to the view; strokes and items are kept in the picture's pixels. */
public class DoodleView extends View implements IDoodle {

    private final Bitmap bitmap;
    private final IDoodleListener listener;
    private final List<IDoodleItem> items = new ArrayList<>();
    private IDoodleColor color = new DoodleColor(0xFFFF0000);
    private float size = 6;
    private DoodlePen pen = DoodlePen.BRUSH;
    private DoodleTouchDetector touchDetector;
    private boolean ready;

    public DoodleView(Context context, Bitmap bitmap, IDoodleListener listener) {
        super(context);
        this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.listener = listener;
    }

    /** A hand-drawn line. */
    class Stroke implements IDoodleItem {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Stroke(float x, float y) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(size);
            paint.setColor(color.getColor());
            path.moveTo(x, y);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public int getDoodleBitmapWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getDoodleBitmapHeight() {
        return bitmap.getHeight();
    }

    private float scale() {
        if (getWidth() == 0 || getHeight() == 0) {
            return 1;
        }
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    /** A point of the view in the picture's pixels. */
    float toPictureX(float x) {
        return (x - (getWidth() - bitmap.getWidth() * scale()) / 2) / scale();
    }

    float toPictureY(float y) {
        return (y - (getHeight() - bitmap.getHeight() * scale()) / 2) / scale();
    }

    public void setColor(IDoodleColor color) {
        this.color = color;
    }

    public IDoodleColor getColor() {
        return color;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getSize() {
        return size;
    }

    /**
     * Does nothing in this stub, which has no magnifier; in Doodle it turns on the zoomer that
     * magnifies the area under the finger.
     */
    public void enableZoomer(boolean enable) {
    }

    public DoodlePen getPen() {
        return pen;
    }

    public void setPen(DoodlePen pen) {
        this.pen = pen;
    }

    /**
     * The shape is ignored in this stub, so the brush always draws freehand paths; in Doodle the
     * shape decides what the brush draws.
     */
    public void setShape(DoodleShape shape) {
    }

    public void addItem(IDoodleItem item) {
        items.add(item);
        invalidate();
    }

    public List<IDoodleItem> getAllItem() {
        return new ArrayList<>(items);
    }

    public void refresh() {
        invalidate();
    }

    public void setDefaultTouchDetector(DoodleTouchDetector detector) {
        this.touchDetector = detector;
    }

    /**
     * Ignored in this stub, so strokes are kept wherever they fall; in Doodle this flag decides
     * whether drawing outside the picture is allowed.
     */
    public void setIsDrawableOutside(boolean outside) {
    }

    /** Takes back the last n strokes or items. */
    public boolean undo(int step) {
        if (items.isEmpty()) {
            return false;
        }
        for (int i = 0; i < step && !items.isEmpty(); i++) {
            items.remove(items.size() - 1);
        }
        invalidate();
        return true;
    }

    /** The picture with everything drawn on it, handed to onSaved on the main thread. */
    public void save() {
        final Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (IDoodleItem item : items) {
            item.draw(canvas);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onSaved(DoodleView.this, result, null));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!ready) {
            ready = true;
            listener.onReady(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDetector == null) {
            return false;
        }
        return touchDetector.onTouchEvent(event);
    }

    /** Starts, extends or ends a stroke in the picture's pixels. */
    void brush(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            items.add(new Stroke(x, y));
        } else if (!items.isEmpty() && items.get(items.size() - 1) instanceof Stroke) {
            ((Stroke) items.get(items.size() - 1)).path.lineTo(x, y);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        float s = scale();
        canvas.translate((getWidth() - bitmap.getWidth() * s) / 2, (getHeight() - bitmap.getHeight() * s) / 2);
        canvas.scale(s, s);
        canvas.drawBitmap(bitmap, 0, 0, null);
        for (IDoodleItem item : items) {
            item.draw(canvas);
        }
        canvas.restore();
    }
}
