/*
 * Starts Mapbox offline-region downloads in two ways. The first creates the region through
 * OfflineManager and follows its progress itself: it keeps counts in static fields, updates a
 * single progress notification, and sets the OfflineMapModel status to 1 when the download
 * completes, reaches 90 percent, or region creation fails. The second hands a region definition to
 * OfflinePlugin, which manages its own notification, and touches neither the flags nor the model.
 * The static fields are shared, so only one download started by the first method is tracked at a
 * time; a new one resets the error count and replaces the notification builder.
 */
package com.mirezo.freemeso.util.offlinemap;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.mirezo.freemeso.ApplicationEx;
import com.mirezo.freemeso.db.OfflineMapModel;
import com.mirezo.freemeso.logistics.R;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mapbox.mapboxsdk.offline.OfflineRegionError;
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus;
import com.mapbox.mapboxsdk.offline.OfflineTilePyramidRegionDefinition;
import com.mapbox.mapboxsdk.plugins.offline.model.NotificationOptions;
import com.mapbox.mapboxsdk.plugins.offline.model.OfflineDownloadOptions;
import com.mapbox.mapboxsdk.plugins.offline.offline.OfflinePlugin;
import com.mapbox.mapboxsdk.plugins.offline.utils.OfflineUtils;

public class Utils {
    static NotificationCompat.Builder notificationBuilder;
    static NotificationManagerCompat notificationManager;
    /**
     * The notification id. Every update reuses it, so the notification changes in place instead of
     * stacking.
     */
    static int Not = 17;

    /**
     * These hold the latest counts from onStatusChanged, because onError receives no counts of its
     * own and recomputes progress from them.
     */
    private static long completedResourceCount;
    private static long requiredResourceCount;
    private static int errorCount;

    /**
     * True from the start of the first downloadOfflineMap until completion, the 90 percent
     * threshold, or a region-creation error clears it.
     */
    public static boolean isIsDownLoad() {
        return isDownLoad;
    }

    private static boolean isDownLoad;

    /**
     * Right and Botton hold the largest longitude and latitude, as filled by getBounds, so they
     * form the northeast corner, and Left with Top forms the southwest one. The zoom range, style
     * and screen density form the region definition.
     */
    public static void downloadOfflineMap(MapboxMap mapBoxMap,int minZoom,int maxZoom,Bounds bounds,String styleUrl,OfflineMapModel offlineMapModel) {
        notificationManager = NotificationManagerCompat.from(ApplicationEx.instance);
        errorCount =0;
        isDownLoad=true;
        // Get offline manager
        OfflineManager offlineManager = OfflineManager.getInstance(ApplicationEx.instance);

        // Create a bounding box for the offline region
        LatLngBounds latLngBounds = new LatLngBounds.Builder()
                .include(new LatLng(bounds.getBotton(), bounds.getRight())) // Northeast
                .include(new LatLng(bounds.getTop(), bounds.getLeft())) // Southwest
                .build();

        // Define the offline region
        OfflineTilePyramidRegionDefinition definition = new OfflineTilePyramidRegionDefinition(
                styleUrl,
                latLngBounds,
                minZoom,
                maxZoom,
                ApplicationEx.instance.getResources().getDisplayMetrics().density);

        // The region name is stored as UTF-8 JSON bytes. If serialising throws, metadata stays
        // null.
        byte[] metadata = null;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("FIELD_REGION_NAME", offlineMapModel.getName());
            String json = jsonObj.toString();
            metadata = json.getBytes("UTF-8");
        } catch (Exception e) {

        }
        // Create the offline region and launch the download
        offlineManager.createOfflineRegion(definition, metadata, new OfflineManager.CreateOfflineRegionCallback() {
            @Override
            public void onCreate(OfflineRegion offlineRegion) {
                // Activating the region starts the transfer; the observer is attached right after
                // it.
                offlineRegion.setDownloadState(OfflineRegion.STATE_ACTIVE);


                // The builder is kept in a static field so the observer callbacks can update its
                // text and progress later.
                notificationBuilder = toNotificationBuilder(ApplicationEx.instance, "离线地图下载", "下载中", null, R.drawable.ic_launcher);

                notificationManager.notify(Not, notificationBuilder.build());

                // Monitor the download progress using setObserver
                offlineRegion.setObserver(new OfflineRegion.OfflineRegionObserver() {
                    @Override
                    public void onStatusChanged(OfflineRegionStatus status) {
                        // A finished region skips the percentage math and marks the record done at
                        // once.
                        if(status.isComplete()){
                            notificationBuilder.setContentText("离线地图下载完成");
                            notificationManager.notify(Not, notificationBuilder.build());
                            isDownLoad=false;
                            offlineMapModel.setStatus(1);
                            OfflineMapModel.updataStatus(offlineMapModel);
                            return ;
                        }
                        completedResourceCount = status.getCompletedResourceCount();
                        requiredResourceCount = status.getRequiredResourceCount();
                        // Calculate the download percentage
                        double percentage = 0;
                        // With no errors and 45 of 100 resources done, this gives 45 × 100 / 100 =
                        // 45; the check below treats 90 or more as finished.
                        if(status.getRequiredResourceCount()>0) {
                            percentage = (errorCount + status.getCompletedResourceCount()) * 100.0
                                    / status.getRequiredResourceCount();
                        }else{
                            percentage =0.0;
                        }
                        notificationBuilder.setProgress(100, (int)percentage, false);

                        notificationManager.notify(Not, notificationBuilder.build());
                        // This can also be met on several later status changes; each one rewrites
                        // status 1 and notifies again.
                        if(percentage>=90) {
                            notificationBuilder.setProgress(100, 100, false);
                            notificationBuilder.setContentText("离线地图下载完成");
                            notificationManager.notify(Not, notificationBuilder.build());
                            isDownLoad=false;
                            offlineMapModel.setStatus(1);
                            OfflineMapModel.updataStatus(offlineMapModel);
                        }


                        Log.d("OfflineMap", "" + percentage+"completedResourceCount:"+completedResourceCount+"requiredResourceCount"+requiredResourceCount+"getCompletedResourceSize"+status.getCompletedResourceSize()+"getCompletedTileSize"+status.getCompletedTileSize()+"status:"+status.getDownloadState());

                        // Check if the download has completed
                        if (status.isComplete()) {
                            notificationBuilder.setProgress(100, 100, false);
                            notificationBuilder.setContentText("离线地图下载完成");
                            notificationManager.notify(Not, notificationBuilder.build());
                            isDownLoad=false;
                            offlineMapModel.setStatus(1);
                            OfflineMapModel.updataStatus(offlineMapModel);
                            Log.d("OfflineMap", "Region downloaded successfully.");
                        } else if (status.isRequiredResourceCountPrecise()) {
                            Log.d("OfflineMap", "" + percentage);
                        }
                    }

                    @Override
                    public void onError(OfflineRegionError error) {
                        // Each error counts toward progress as if the resource were done. With 100
                        // required, 85 completed and 5 errors, (5 + 85) × 100 / 100 = 90, which
                        // crosses the threshold and marks the record finished.
                        errorCount++;
                        double percentage = 0;
                        if(requiredResourceCount>0) {
                            percentage = (errorCount + completedResourceCount) * 100.0 / requiredResourceCount;
                        }else{
                            percentage =0.0;
                        }
                        notificationBuilder.setProgress(100, (int)percentage, false);
                        notificationManager.notify(Not, notificationBuilder.build());
                        if(percentage>=90) {
                            notificationBuilder.setProgress(100, 100, false);
                            notificationBuilder.setContentText("离线地图下载完成");
                            notificationManager.notify(Not, notificationBuilder.build());
                            isDownLoad=false;
                            offlineMapModel.setStatus(1);
                            OfflineMapModel.updataStatus(offlineMapModel);
                        }
                        Log.d("OfflineMap", "" + percentage+"errorCount:"+errorCount+"completedResourceCount:"+completedResourceCount+"requiredResourceCount:"+requiredResourceCount+"-----");
                        Log.e("OfflineMap", "onError reason: " + error.getReason());
                        Log.e("OfflineMap", "onError message: " + error.getMessage());
                    }

                    @Override
                    public void mapboxTileCountLimitExceeded(long limit) {
                        Log.e("OfflineMap", "Mapbox tile count limit exceeded: " + limit);
                    }
                });

            }

            @Override
            public void onError(String error) {
                Log.e("OfflineMap", "Error: " + error);
                // A creation failure also stores status 1, the same value used for a finished
                // download, and ends the download.
                isDownLoad=false;
                offlineMapModel.setStatus(1);
                OfflineMapModel.updataStatus(offlineMapModel);
            }
        });
    }

    /**
     * The channel id is "offline". setOnlyAlertOnce keeps the repeated notify calls for progress
     * from alerting the user again.
     */
    public static NotificationCompat.Builder toNotificationBuilder(Context context,
                                                                   String title,
                                                                   String message,
                                                                   PendingIntent intent,
                                                                   int icon) {
        return new NotificationCompat.Builder(context,"offline")
                .setContentTitle(title)
                .setContentText(message)
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                .setSmallIcon(icon)
                .setOnlyAlertOnce(true);

    }

    /**
     * The box is built from the southeast and northwest corners. Because the builder spans every
     * included point, this gives the same area as the northeast/southwest pair used in the other
     * method.
     */
    public static void downloadOfflineMap(Activity context, Bounds b, int startZoom, int endZoom, final String styleUrl, String regionName){
        OfflineTilePyramidRegionDefinition definition = new OfflineTilePyramidRegionDefinition(
                styleUrl,
                new LatLngBounds.Builder()
                        .include(new LatLng(b.getTop(),b.getRight())) // Southeast
                        .include(new LatLng(b.getBotton(), b.getLeft())) // Northwest
                        .build(),
                startZoom,
                endZoom,
                context.getResources().getDisplayMetrics().density);

//通知显示方式
        NotificationOptions notificationOptions = NotificationOptions.builder(context)
                .smallIconRes(R.drawable.ic_launcher)
                .contentText("下载中...")
                .contentTitle("离线地图下载")
                .returnActivity(context.getLocalClassName())
                .build();

        // The region name is packed into metadata through OfflineUtils. The plugin receives the
        // definition and the notification settings, including the calling activity's class name as
        // the return target.
        OfflineDownloadOptions options = OfflineDownloadOptions.builder()
                .definition(definition)
                .metadata(OfflineUtils.convertRegionName(regionName))
                .notificationOptions(notificationOptions)
                .build();
//开始下载
        OfflinePlugin.getInstance(context).startDownload(options);

    }
}
