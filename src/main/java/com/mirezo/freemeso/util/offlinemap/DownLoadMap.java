/*
 * Turns a list of map points into a longitude/latitude box, saves that box as a new offline-map
 * record, and fetches every Web-Mercator tile covering it at zoom levels 15 to 17 as PNG files
 * under the external storage folder free/z/x/y.png. Tiles are fetched asynchronously through
 * OkHttp, and each outcome is posted to the main thread through a ResultCallBack. An AtomicInteger
 * shared by all callbacks for one run counts outstanding tiles. When it reaches zero, the record's
 * status is set to 1 and stored.
 */
package com.mirezo.freemeso.util.offlinemap;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.forward.androids.utils.LogUtil;

import com.mirezo.freemeso.db.OfflineMapModel;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownLoadMap {
    private OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper, so every ResultCallBack method runs on the UI thread, whichever
     * OkHttp thread finished the request.
     */
    private Handler mDelivery;

    public DownLoadMap() {
        mOkHttpClient = new OkHttpClient();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * Seeds all four edges from the first point, then widens them. Left and Right end as the
     * minimum and maximum longitude, Top as the smallest latitude and Botton as the largest. For
     * points (lat 39.9, lng 116.4) and (lat 40.0, lng 116.3) this gives left 116.3, right 116.4,
     * top 39.9 and botton 40.0. Returns null for a null or empty list.
     */
    public Bounds getBounds(List<LatLng> latLngList) {
        if (latLngList == null || latLngList.size() == 0) return null;
        Bounds bounds = new Bounds();
        bounds.setLeft(latLngList.get(0).getLongitude());
        bounds.setRight(latLngList.get(0).getLongitude());
        bounds.setTop(latLngList.get(0).getLatitude());
        bounds.setBotton(latLngList.get(0).getLatitude());
        for (LatLng latLng : latLngList) {
            //最左边坐标
            if (latLng.getLongitude() < bounds.getLeft()) {
                bounds.setLeft(latLng.getLongitude());
            }
            //最右边坐标
            if (latLng.getLongitude() > bounds.getRight()) {
                bounds.setRight(latLng.getLongitude());
            }
            //最下边坐标
            if (latLng.getLatitude() > bounds.getBotton()) {
                bounds.setBotton(latLng.getLatitude());
            }
            //最上边坐标
            if (latLng.getLatitude() < bounds.getTop()) {
                bounds.setTop(latLng.getLatitude());
            }
        }
        LogUtil.e("Top" + bounds.getTop() + "Botton" + bounds.getBotton() + "Left" + bounds.getLeft() + "Right" + bounds.getRight());

        return bounds;
    }

    public void getRanksByBounds(List<LatLng> latLngList) {
        Bounds bounds = getBounds(latLngList);
        if (bounds == null)
            return;
        //输出格式为yyyy-MM-dd HH:mm:ss
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The record is inserted before any tile is requested; it is named after the current time
        // and starts without status 1.
        OfflineMapModel offlineMapModel = new OfflineMapModel();
        offlineMapModel.setBounds(bounds.toString());
        offlineMapModel.setName(sdf.format(new Date()));
        OfflineMapModel.insert(offlineMapModel);
        // Covers zoom levels 15, 16 and 17, because the upper limit is exclusive.
        // The row is marked done once every tile has come back. The count starts at 1 so that no
        // early answer can reach 0 before every tile is queued; that 1 is released after the loops.
        final AtomicInteger remaining = new AtomicInteger(1);
        for (int z = 15; z < 18; z++) {
            // Tile rows count from the north, so the top-left tile is at the largest latitude.
            MapTile mapTileLeftTop = getRanks(bounds.getLeft(), bounds.getBotton(), z);
            // The smallest latitude (Top) gives the largest row number, so this call yields the
            // bottom-right corner of the tile range.
            MapTile mapTileRightBotton = getRanks(bounds.getRight(), bounds.getTop(), z);

            // The top-left tile, at the larger latitude, has the smaller row, so both loops run at
            // least once.
            for (int x = mapTileLeftTop.x; x <= mapTileRightBotton.x; x++) {
                for (int y = mapTileLeftTop.y; y <= mapTileRightBotton.y; y++) {
                    // Incremented before the request is queued, so a callback that fires
                    // immediately cannot take the count below the tiles still to be queued.
                    remaining.incrementAndGet();
                    // The same z, x and y appear in the request query and in the file path, so
                    // each tile lands in its own file.
                    downloadImage("http://ditu.google.cn/maps/vt/lyrs=s&x=" + x + "&y=" + y + "&z=" + z,
                            Environment.getExternalStorageDirectory().getAbsolutePath() + "/free/" + z + "/" + x + "/" + y + ".png",
                            new ResultCallBack(){
                                @Override
                                public void onResponse(Bitmap bitmap) {
                                    super.onResponse(bitmap);
                                    tileDone(remaining, offlineMapModel);
                                }

                                @Override
                                public void onError(Request request, IOException e) {
                                    super.onError(request, e);
                                    tileDone(remaining, offlineMapModel);
                                }
                            });
                }
            }
        }
        tileDone(remaining, offlineMapModel);
    }

    /**
     * Only the call that brings the count to 0 marks the record finished. Because no increments
     * follow the final release at the end of getRanksByBounds, that happens for a single call.
     */
    private static void tileDone(AtomicInteger remaining, OfflineMapModel offlineMapModel) {
        if (remaining.decrementAndGet() == 0) {
            offlineMapModel.setStatus(1);
            OfflineMapModel.updataStatus(offlineMapModel);
        }
    }

    /**
     * 根据经纬度和缩放级别返回瓦片行列号
     */
    private static MapTile getRanks(double lng, double lat, int z) {
        // Web-Mercator tiles: 2^z columns from -180°, 2^z rows counted from the north. At z = 15,
        // longitude 116.4 gives x = 26978 and latitude 39.9 gives y = 12417.
        double n = Math.pow(2, z);
        int  x = (int)(( lng + 180) / 360 * n);
        double r = Math.toRadians(lat);
        // Inverse Mercator projection: the row grows as latitude falls. At latitude 0, tan 0 +
        // 1/cos 0 = 1 and log 1 = 0, so y = n/2, which is 16384 at z = 15.
        int  y = (int)((1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * n);
        return new MapTile(z, x,y) ;
    }
    /**
     * 使用 OkHttp 异步下载图片并保存到文件
     */
    protected void downloadImage(final String url,final String filePath,final ResultCallBack resultCallBack) {
        final Request request = new Request.Builder()
                .url(url)
                .build();
        final Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        resultCallBack.onError(call.request(), e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    File file = new File(filePath);
                    if (!file.getParentFile().exists()) { // 如果文件的目录不存在
                        file.getParentFile().mkdirs(); // 创建目录
                        file.createNewFile();
                    }

                    // Opening the stream creates the file or truncates an existing one, so
                    // fetching the same tile again overwrites it.
                    fos = new FileOutputStream(filePath);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();

                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            resultCallBack.onResponse(null);
                        }
                    });
                } catch (Exception e) {
                } finally {
                    // Both streams are closed, whether or not the copy succeeded, and errors while
                    // closing are ignored.
                    try {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                    }
                }

            }
        });
    }
    /**
     * Also implements OkHttp's Callback with empty bodies. downloadImage calls only the Bitmap and
     * Request overloads, which subclasses override to learn each tile's outcome.
     */
    class ResultCallBack implements Callback{

        @Override
        public void onFailure(Call call, IOException e) {

        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {

        }

        public  void onResponse(Bitmap bitmap){}

        public  void onError(Request request, IOException e){}
    }
}
