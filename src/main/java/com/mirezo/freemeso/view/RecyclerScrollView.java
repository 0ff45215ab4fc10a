/*
 * Scroll container that declines to take over a gesture once the finger has moved further sideways
 * than vertically, leaving horizontal swipes to its children. A down records the start point, each
 * move is measured against it, and every other case falls back to ScrollView's own interception.
 */
package com.mirezo.freemeso.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

//拦截触摸事件，用于与RecycleView的左右滑动冲突
public class RecyclerScrollView extends ScrollView {
    // y坐标
    private int touchY;
    // x坐标
    private int touchX;
    // 判断是否是移动，如果仅仅是点击类似点击或者长按事件滑动距离会很短
    private int slop;

    public RecyclerScrollView(Context context) {
        super(context);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSlop(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int eventAction = ev.getAction();
        switch (eventAction) {
            // 用户按下动作
            case MotionEvent.ACTION_DOWN:
                // 记录起始坐标
                touchY = (int) ev.getRawY();
                // Raw screen coordinates keep the start and move points comparable even as the
                // content scrolls.
                touchX = (int) ev.getRawX();
                break;
            // 用户滑动动作
            case MotionEvent.ACTION_MOVE: {
                // 当前坐标
                int moveY = (int) ev.getRawY();
                int moveX = (int) ev.getRawX();
                // X方向的滑动距离大于Y方向时不拦截，交给子View处理左右滑动
                if (Math.abs(moveY - touchY) < Math.abs(moveX - touchX)) {
                    return false;
                }
                break;
            }
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    // 获取系统认为的touch的最小滑动距离
    private void setSlop(Context context) {
        ViewConfiguration config = ViewConfiguration.get(context);
        slop = config.getScaledTouchSlop();
    }

}
