/*
 * Stand-in for the Mapbox Android SDK (a renderer whose native code cannot load on a JVM): only
 * the members the app calls. An offline region counts the tiles of its bounds and zoom levels and
 * reports its progress to the observer on the main thread.
 */
package com.mapbox.mapboxsdk.plugins.offline.offline;

import android.content.Context;

import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mapbox.mapboxsdk.offline.OfflineRegionError;
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus;
import com.mapbox.mapboxsdk.plugins.offline.model.OfflineDownloadOptions;

import java.util.ArrayList;
import java.util.List;

/** Starts a region's download through the OfflineManager and keeps the downloads it started. */
public class OfflinePlugin {

    private static OfflinePlugin instance;
    private final Context context;
    private final List<OfflineDownloadOptions> downloads = new ArrayList<>();

    private OfflinePlugin(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized OfflinePlugin getInstance(Context context) {
        if (instance == null) {
            instance = new OfflinePlugin(context);
        }
        return instance;
    }

    public void startDownload(final OfflineDownloadOptions options) {
        downloads.add(options);
        OfflineManager.getInstance(context).createOfflineRegion(options.definition, options.metadata,
                new OfflineManager.CreateOfflineRegionCallback() {
                    @Override
                    public void onCreate(OfflineRegion region) {
                        region.setObserver(new OfflineRegion.OfflineRegionObserver() {
                            @Override
                            public void onStatusChanged(OfflineRegionStatus status) {
                                if (status.isComplete()) {
                                    downloads.remove(options);
                                }
                            }

                            @Override
                            public void onError(OfflineRegionError error) {
                            }

                            @Override
                            public void mapboxTileCountLimitExceeded(long limit) {
                            }
                        });
                        region.setDownloadState(OfflineRegion.STATE_ACTIVE);
                    }

                    @Override
                    public void onError(String error) {
                        downloads.remove(options);
                    }
                });
    }

    /** The downloads under way. */
    public List<OfflineDownloadOptions> getActiveDownloads() {
        return new ArrayList<>(downloads);
    }
}
