/*
 * Stand-in for the Doodle drawing library (cn.hzw.doodle), which no registry serves: a small working
 * replacement with only the members the app calls. It really draws the strokes, texts and stamps
 * onto the picture and hands the result to onSaved.
 */
package cn.hzw.doodle;

import android.content.Context;
import android.view.MotionEvent;

/** Tells taps from drags and passes them on in the picture's pixels. */
public class DoodleTouchDetector {

    private final DoodleOnTouchGestureListener listener;
    private float downX;
    private float downY;
    private boolean moved;

    public DoodleTouchDetector(Context context, DoodleOnTouchGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        DoodleView view = listener.doodleView;
        float x = view.toPictureX(event.getX());
        float y = view.toPictureY(event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                if (view.getPen() == DoodlePen.BRUSH) {
                    view.brush(MotionEvent.ACTION_DOWN, x, y);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moved |= Math.hypot(event.getX() - downX, event.getY() - downY) > 8;
                if (view.getPen() == DoodlePen.BRUSH) {
                    view.brush(MotionEvent.ACTION_MOVE, x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (view.getPen() == DoodlePen.BRUSH) {
                    view.brush(MotionEvent.ACTION_MOVE, x, y);
                } else if (!moved) {
                    listener.onTap(x, y);
                }
                return true;
            default:
                return false;
        }
    }
}
