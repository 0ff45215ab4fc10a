/*
 * Stand-in for the Mapbox Android SDK (a renderer whose native code cannot load on a JVM): only
 * the members the app calls, keeping in memory what the app hands it so that results can be read.
 */
package com.mapbox.mapboxsdk.location;

import android.content.Context;

public class LocationComponentOptions {

    private final int accuracyColor;
    private final float accuracyAlpha;

    private LocationComponentOptions(Builder builder) {
        this.accuracyColor = builder.accuracyColor;
        this.accuracyAlpha = builder.accuracyAlpha;
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    public int accuracyColor() {
        return accuracyColor;
    }

    public float accuracyAlpha() {
        return accuracyAlpha;
    }

    public static class Builder {
        private int accuracyColor;
        private float accuracyAlpha = 0.15f;

        public Builder accuracyColor(int color) {
            this.accuracyColor = color;
            return this;
        }

        public Builder accuracyAlpha(float alpha) {
            this.accuracyAlpha = alpha;
            return this;
        }

        public LocationComponentOptions build() {
            return new LocationComponentOptions(this);
        }
    }
}
