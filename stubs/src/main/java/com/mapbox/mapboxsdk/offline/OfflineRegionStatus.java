/*
 * Stand-in for the Mapbox Android SDK (a renderer whose native code cannot load on a JVM): only
 * the members the app calls. An offline region counts the tiles of its bounds and zoom levels and
 * reports its progress to the observer on the main thread.
 */
package com.mapbox.mapboxsdk.offline;

public class OfflineRegionStatus {

    private final int downloadState;
    private final long completedResourceCount;
    private final long requiredResourceCount;

    OfflineRegionStatus(int downloadState, long completed, long required) {
        this.downloadState = downloadState;
        this.completedResourceCount = completed;
        this.requiredResourceCount = required;
    }

    public boolean isComplete() {
        return completedResourceCount >= requiredResourceCount;
    }

    public long getCompletedResourceCount() {
        return completedResourceCount;
    }

    public long getRequiredResourceCount() {
        return requiredResourceCount;
    }

    public long getCompletedResourceSize() {
        return completedResourceCount * 16_384;
    }

    public long getCompletedTileSize() {
        return completedResourceCount * 16_384;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public boolean isRequiredResourceCountPrecise() {
        return true;
    }
}
