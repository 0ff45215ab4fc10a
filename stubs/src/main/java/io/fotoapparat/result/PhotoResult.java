/*
 * Stand-in for the Fotoapparat camera library (a device that a JVM lacks): only the members the
 * app calls. The "camera" takes a plain picture it draws itself, so that the chain runs on.
 */
package io.fotoapparat.result;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.Unit;

/** The picture the stand-in camera takes: a plain sky-and-ground scene with the time on it. */
public class PhotoResult {

    private final boolean front;
    private final float zoom;

    public PhotoResult(boolean front, float zoom) {
        this.front = front;
        this.zoom = zoom;
    }

    public PendingResult<Unit> saveToFile(final File file) {
        return new PendingResult<>(() -> {
            Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(front ? 0xFF8FBCE6 : 0xFF87CEEB);
            Paint paint = new Paint();
            paint.setColor(0xFF6B8E23);
            canvas.drawRect(0, 300 - 100 * zoom, 640, 480, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(28);
            canvas.drawText(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()), 20, 460, paint);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return Unit.INSTANCE;
        });
    }
}
