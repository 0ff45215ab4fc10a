/*
 * Loads bitmaps from URLs or app files and turns them into map marker icons, optionally labeled
 * with a plate number. returnBitMap fetches on a new thread, choosing a local file, the network or
 * a bundled drawable, and every outcome goes through markerIcon, which posts back to the main
 * thread. There creatView composes the final bitmap and the marker's icon and offsets are set. The
 * three getters are blocking downloads returning null on failure, and loadBitmapFromView draws a
 * view into a small fixed-size bitmap.
 */
package com.mirezo.freemeso.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mirezo.freemeso.ApplicationEx;
import com.mirezo.freemeso.logistics.R;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapUtil {

    /**
     * Bound to the main looper so marker updates posted from worker threads run on the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Blocking download with a 5-second connect timeout; any exception yields null.
     */
    public static Bitmap getHttpBitmap(String url) {
        URL imgUrl = null;
        Bitmap bitmap = null;
        try {
            imgUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * 根据指定的网络地址，获取图片
     *
     * @param path 网络地址
     * @return Bitmap
     */
    public static Bitmap getImage(String path) {
        try {
            URL url = new URL(path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            InputStream inputStream = connection.getInputStream();
            //生成一个Bitmap对象，用于存储图片
            return BitmapFactory.decodeStream(inputStream);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses URL.openStream directly, so connection settings are defaults; any failure returns null.
     */
    public static Bitmap getBitmap(String uriPath) {
        Bitmap bitmap = null;
        try {
            URL uri = new URL(uriPath);
            InputStream in = uri.openStream();
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    public static void returnBitMap(Marker marker, String url, String plateNo) {
        // With no URL nothing is loaded: the current icon is redrawn with the plate label, or left
        // as is when there is no plate.
        if (StringUtil.isNull(url)) {
            if (StringUtil.notNull((plateNo)))
                markerIcon(marker, marker.getIcon().getBitmap(), plateNo);
            return;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                // A value without http is treated as a file name in the app's files directory; a
                // missing file or one that decodes to null falls through to the network attempt.
                if (!url.contains("http")) {
                    File pngFile = new File(ApplicationEx.instance.getFilesDir() + "/" + url);

                    if (pngFile.exists()) {
                        try {
                            FileInputStream fis = new FileInputStream(pngFile.getAbsoluteFile());
                            Bitmap myBitmap = BitmapFactory.decodeStream(fis);
                            fis.close();
                            if (myBitmap != null) {
                                markerIcon(marker, myBitmap, plateNo);
                                return;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // After a read error the current icon is labeled and execution still
                            // continues to the network attempt, which may set the icon again.
                            markerIcon(marker, marker.getIcon().getBitmap(), plateNo);

                        }
                    }
                }
                URL myFileUrl = null;
                try {
                    // 谷歌地图地址替换为国内地址
                    String tempStr = "http://maps.google.com";
                    String urlStr = "http://ditu.google.cn";
                    String tempUrl = url.replaceAll(tempStr, urlStr);
                    myFileUrl = new URL(tempUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    markerIcon(marker, marker.getIcon().getBitmap(), plateNo);
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl
                            .openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // If the stream decodes to null no exception is thrown, and creatView then
                    // yields a blank transparent square.
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    markerIcon(marker, bitmap, plateNo);
                } catch (IOException e) {
                    e.printStackTrace();
                    Bitmap uploader = BitmapFactory.decodeResource(ApplicationEx.instance.getResources(), R.drawable.icon_postion);
                    markerIcon(marker, uploader, plateNo);
                }
            }
        }).start();
    }

    /**
     * Posting is needed because returnBitMap calls this from its worker thread; the offsets are
     * set to the composed bitmap's full width and height.
     */
    private static void markerIcon(final Marker marker, final Bitmap bitmap, final String plateNo) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                Bitmap bm;

                try {
                    bm = creatView(bitmap, plateNo);
                    Icon icon = IconFactory.getInstance(ApplicationEx.instance).fromBitmap(bm);
                    marker.setRightOffsetPixels(bm.getWidth());
                    marker.setTopOffsetPixels(bm.getHeight());
                    marker.setIcon(icon);

                } catch (Exception e) {
                    // the marker keeps its icon; trying again would fail the same way
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Without a plate or bitmap it returns a 37dp square: transparent when bitmap is null,
     * otherwise the bitmap scaled to fill it, since the centering offsets are zero.
     */
    public static Bitmap creatView(Bitmap bitmap, String plateNo) {
        int square_length = DeviceUtil.dp2px(37);
        int square_height = DeviceUtil.dp2px(37);
        if (StringUtil.isNull(plateNo) || null == bitmap) {
            Bitmap markerBitmap = Bitmap.createBitmap(square_length, square_height, Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                return markerBitmap;
            }
            Canvas canvas = new Canvas(markerBitmap);
            canvas.drawBitmap(bitmap, null, new RectF((markerBitmap.getWidth() - square_length) / 2, (markerBitmap.getHeight() - square_height) / 2, (markerBitmap.getWidth() - square_length) / 2 + square_length, (markerBitmap.getHeight() - square_height) / 2 + square_height), null);
            return markerBitmap;
        }
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);

        paint.setTextSize(30);//字体大小 
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1);
        Rect r = new Rect();
        // Only the first character is measured, so the canvas size depends on one glyph's bounds,
        // not the whole plate text.
        paint.getTextBounds(plateNo, 0, 1, r);

        // If dp2px(37) is 74 and dp2px(6) is 12, a first glyph 18 by 22 px gives a 222 by 130
        // canvas: 3 × max(18, 74) wide and 2 × 22 + 74 + 12 high, with the image at left 74, top
        // 28.
        Bitmap markerBitmap = Bitmap.createBitmap(Math.max(r.width(), square_length) * 3, r.height() * 2 + square_height + DeviceUtil.dp2px(6), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(markerBitmap);

        canvas.drawBitmap(bitmap, null, new RectF((markerBitmap.getWidth() - square_length) / 2, (markerBitmap.getHeight() - square_height) / 2, (markerBitmap.getWidth() - square_length) / 2 + square_length, (markerBitmap.getHeight() - square_height) / 2 + square_height), null);

        Paint.FontMetrics fm = paint.getFontMetrics();
        // The origin moves below the square plus a 6dp gap; y = |fm.top| puts the tallest glyph's
        // top at that origin, and x aligns the text with the image's left edge.
        canvas.translate(0, square_height + DeviceUtil.dp2px(6));
        canvas.drawText(plateNo, (markerBitmap.getWidth() - square_length) / 2, Math.abs(fm.top), paint);


        // The plate is drawn a second time as a 5px orange stroke over the white fill, giving
        // outlined text.
        paint.setStrokeWidth(5);
        paint.setColor(0xffffa000);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawText(plateNo, (markerBitmap.getWidth() - square_length) / 2, Math.abs(fm.top), paint);


        canvas.save();

        canvas.restore();

        return markerBitmap;
    }

    /**
     * The bitmap is a fixed 20dp square whatever the view's size, so anything beyond it is
     * clipped; the view is laid out at its current size before drawing.
     */
    public static Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(DeviceUtil.dp2px(20), DeviceUtil.dp2px(20), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */

        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }

}
