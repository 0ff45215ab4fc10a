/*
 * Stand-in for the Doodle drawing library (cn.hzw.doodle), which no registry serves: a small working
 * replacement with only the members the app calls. It really draws the strokes, texts and stamps
 * onto the picture and hands the result to onSaved.
 */
package cn.hzw.doodle;

import android.graphics.Bitmap;

import cn.hzw.doodle.core.IDoodle;

public interface IDoodleListener {
    void onSaved(IDoodle doodle, Bitmap doodleBitmap, Runnable callback);

    void onReady(IDoodle doodle);
}
