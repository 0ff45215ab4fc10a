/*
 * Stand-in for the Mapbox Android SDK (a renderer whose native code cannot load on a JVM): only
 * the members the app calls. An offline region counts the tiles of its bounds and zoom levels and
 * reports its progress to the observer on the main thread.
 */
package com.mapbox.mapboxsdk.offline;

import android.os.Handler;
import android.os.Looper;

public class OfflineRegion {

    public static final int STATE_INACTIVE = 0;
    public static final int STATE_ACTIVE = 1;

    public interface OfflineRegionObserver {
        void onStatusChanged(OfflineRegionStatus status);

        void onError(OfflineRegionError error);

        void mapboxTileCountLimitExceeded(long limit);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OfflineRegionDefinition definition;
    private OfflineRegionObserver observer;
    private int state = STATE_INACTIVE;
    private long completed;
    private long required = -1;

    OfflineRegion(OfflineRegionDefinition definition) {
        this.definition = definition;
    }

    public void setObserver(OfflineRegionObserver observer) {
        this.observer = observer;
    }

    /** Active: the region's tiles come in, a tenth of them per step, each step reported. */
    public void setDownloadState(int state) {
        this.state = state;
        if (state == STATE_ACTIVE) {
            handler.post(this::step);
        }
    }

    private void step() {
        if (state != STATE_ACTIVE) {
            return;
        }
        if (required < 0) {
            required = definition instanceof OfflineTilePyramidRegionDefinition
                    ? ((OfflineTilePyramidRegionDefinition) definition).tileCount() : 0;
        }
        completed = Math.min(required, completed + Math.max(1, required / 10));
        if (observer != null) {
            observer.onStatusChanged(new OfflineRegionStatus(state, completed, required));
        }
        if (completed < required) {
            handler.postDelayed(this::step, 100);
        } else {
            state = STATE_INACTIVE;
        }
    }
}
