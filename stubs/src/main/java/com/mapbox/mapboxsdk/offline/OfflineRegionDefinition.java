/*
 * Stand-in for the Mapbox Android SDK (a renderer whose native code cannot load on a JVM): only
 * the members the app calls. An offline region counts the tiles of its bounds and zoom levels and
 * reports its progress to the observer on the main thread.
 */
package com.mapbox.mapboxsdk.offline;

public interface OfflineRegionDefinition {
}
