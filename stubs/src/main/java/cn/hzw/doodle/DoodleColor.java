/*
 * Stand-in for the Doodle drawing library (cn.hzw.doodle), which no registry serves: a small working
 * replacement with only the members the app calls. It really draws the strokes, texts and stamps
 * onto the picture and hands the result to onSaved.
 */
package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodleColor;

public class DoodleColor implements IDoodleColor {

    private final int color;

    public DoodleColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public DoodleColor copy() {
        return new DoodleColor(color);
    }
}
