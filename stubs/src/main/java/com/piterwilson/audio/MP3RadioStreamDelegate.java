/*
 * Stand-in for the MP3 stream player (com.piterwilson.audio), which needs an audio device: only the
 * members the app calls. play() checks the file, reports the start, and reports the stop after the
 * file's length at 128 kbit/s has passed.
 */
package com.piterwilson.audio;

public interface MP3RadioStreamDelegate {
    void onRadioPlayerPlaybackStarted(MP3RadioStreamPlayer player);

    void onRadioPlayerStopped(MP3RadioStreamPlayer player);

    void onRadioPlayerError(MP3RadioStreamPlayer player);

    void onRadioPlayerBuffering(MP3RadioStreamPlayer player);
}
