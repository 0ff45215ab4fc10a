/*
 * Stand-in for the MP3 recorder (com.czt.mp3recorder), which needs a microphone and native LAME:
 * only the members the app calls. While started it writes silent MPEG-1 Layer III frames to its
 * file and feeds a level curve to the data list that the level meter reads.
 */
package com.czt.mp3recorder;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MP3Recorder {

    /** what of the message sent to the error handler */
    public static final int ERROR_TYPE = 22;
    /** one 128 kbit/s, 44.1 kHz frame: header then silence */
    private static final byte[] FRAME = new byte[417];

    static {
        FRAME[0] = (byte) 0xFF;
        FRAME[1] = (byte) 0xFB;
        FRAME[2] = (byte) 0x90;
        FRAME[3] = (byte) 0x64;
    }

    private final File file;
    private ArrayList<Short> dataList;
    private int maxSize;
    private Handler errorHandler;
    private volatile boolean recording;
    private volatile boolean pause;
    private Thread thread;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void setDataList(ArrayList<Short> dataList, int maxSize) {
        this.dataList = dataList;
        this.maxSize = maxSize;
    }

    public void setErrorHandler(Handler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void start() throws IOException {
        if (recording) {
            return;
        }
        file.getParentFile().mkdirs();
        final FileOutputStream out = new FileOutputStream(file);
        recording = true;
        thread = new Thread(() -> {
            long frames = 0;
            try {
                while (recording) {
                    if (!pause) {
                        // about 38 frames a second
                        out.write(FRAME);
                        frames++;
                        if (dataList != null) {
                            synchronized (dataList) {
                                dataList.add((short) (2000 + 1500 * Math.sin(frames / 5.0)));
                                while (maxSize > 0 && dataList.size() > maxSize) {
                                    dataList.remove(0);
                                }
                            }
                        }
                    }
                    Thread.sleep(26);
                }
                out.close();
            } catch (IOException | InterruptedException e) {
                recording = false;
                if (errorHandler != null) {
                    errorHandler.sendEmptyMessage(ERROR_TYPE);
                }
            }
        }, "mp3-recorder");
        thread.start();
    }

    public void stop() {
        recording = false;
        pause = false;
        if (thread != null) {
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }
}
