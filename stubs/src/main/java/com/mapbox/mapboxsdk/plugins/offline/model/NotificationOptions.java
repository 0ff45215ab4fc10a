/*
 * Stand-in for the Mapbox Android SDK (a renderer whose native code cannot load on a JVM): only
 * the members the app calls. An offline region counts the tiles of its bounds and zoom levels and
 * reports its progress to the observer on the main thread.
 */
package com.mapbox.mapboxsdk.plugins.offline.model;

import android.content.Context;

public class NotificationOptions {

    public final int smallIconRes;
    public final String contentTitle;
    public final String contentText;
    public final String returnActivity;

    private NotificationOptions(Builder b) {
        smallIconRes = b.smallIconRes;
        contentTitle = b.contentTitle;
        contentText = b.contentText;
        returnActivity = b.returnActivity;
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private int smallIconRes;
        private String contentTitle;
        private String contentText;
        private String returnActivity;

        public Builder smallIconRes(int res) {
            smallIconRes = res;
            return this;
        }

        public Builder contentTitle(String title) {
            contentTitle = title;
            return this;
        }

        public Builder contentText(String text) {
            contentText = text;
            return this;
        }

        public Builder returnActivity(String activity) {
            returnActivity = activity;
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions(this);
        }
    }
}
