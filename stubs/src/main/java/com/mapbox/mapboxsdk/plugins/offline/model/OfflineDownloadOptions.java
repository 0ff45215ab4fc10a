/*
 * Stand-in for the Mapbox Android SDK (a renderer whose native code cannot load on a JVM): only
 * the members the app calls. An offline region counts the tiles of its bounds and zoom levels and
 * reports its progress to the observer on the main thread.
 */
package com.mapbox.mapboxsdk.plugins.offline.model;

import com.mapbox.mapboxsdk.offline.OfflineTilePyramidRegionDefinition;

public class OfflineDownloadOptions {

    public final OfflineTilePyramidRegionDefinition definition;
    public final byte[] metadata;
    public final NotificationOptions notificationOptions;

    private OfflineDownloadOptions(Builder b) {
        definition = b.definition;
        metadata = b.metadata;
        notificationOptions = b.notificationOptions;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private OfflineTilePyramidRegionDefinition definition;
        private byte[] metadata;
        private NotificationOptions notificationOptions;

        public Builder definition(OfflineTilePyramidRegionDefinition definition) {
            this.definition = definition;
            return this;
        }

        public Builder metadata(byte[] metadata) {
            this.metadata = metadata;
            return this;
        }

        public Builder notificationOptions(NotificationOptions options) {
            this.notificationOptions = options;
            return this;
        }

        public OfflineDownloadOptions build() {
            return new OfflineDownloadOptions(this);
        }
    }
}
