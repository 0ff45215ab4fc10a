/*
 * Stand-in for the Mapbox Android SDK (a renderer whose native code cannot load on a JVM): only
 * the members the app calls. An offline region counts the tiles of its bounds and zoom levels and
 * reports its progress to the observer on the main thread.
 */
package com.mapbox.mapboxsdk.plugins.offline.offline;

import android.content.Context;

import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mapbox.mapboxsdk.plugins.offline.model.OfflineDownloadOptions;

/** Starts a region's download through the OfflineManager. */
public class OfflinePlugin {

    private static OfflinePlugin instance;
    private final Context context;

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
        OfflineManager.getInstance(context).createOfflineRegion(options.definition, options.metadata,
                new OfflineManager.CreateOfflineRegionCallback() {
                    @Override
                    public void onCreate(OfflineRegion region) {
                        region.setDownloadState(OfflineRegion.STATE_ACTIVE);
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }
}
