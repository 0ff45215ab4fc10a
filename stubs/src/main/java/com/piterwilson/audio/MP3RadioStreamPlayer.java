/*
 * Stand-in for the MP3 stream player (com.piterwilson.audio), which needs an audio device: only the
 * members the app calls. play() checks the file, reports the start, and reports the stop after the
 * file's length at 128 kbit/s has passed.
 */
package com.piterwilson.audio;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class MP3RadioStreamPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String urlString;
    private MP3RadioStreamDelegate delegate;
    private boolean playing;
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                playing = false;
                if (delegate != null) {
                    delegate.onRadioPlayerStopped(MP3RadioStreamPlayer.this);
                }
            }
        }
    };

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }

    public void setDelegate(MP3RadioStreamDelegate delegate) {
        this.delegate = delegate;
    }

    public void setDataList(ArrayList<Short> dataList, int maxSize) {
    }

    public void play() throws IOException {
        File file = new File(String.valueOf(urlString));
        if (!file.isFile()) {
            throw new FileNotFoundException(urlString);
        }
        playing = true;
        if (delegate != null) {
            delegate.onRadioPlayerPlaybackStarted(this);
        }
        handler.postDelayed(finish, Math.max(1, file.length() * 1000 / 16000));
    }

    public void stop() {
        handler.removeCallbacks(finish);
        finish.run();
    }

    public void release() {
        handler.removeCallbacks(finish);
        playing = false;
    }
}
