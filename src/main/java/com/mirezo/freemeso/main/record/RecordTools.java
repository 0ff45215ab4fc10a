/*
 * Process-wide singleton that records MP3 voice notes and plays recorded files back, with a
 * three-value status deciding whether the recorder or the player must be stopped before the other
 * starts. The recorder and the player both write samples into the shared dataList. While
 * recording, a main-looper runnable re-posts itself every 30 ms, turns the newest sample into a
 * level and hands it to the listener. startRecord writes to a fresh random-named .mp3 under the
 * app path; endRecord stops recording and reports that path, while cancelling or a recording error
 * deletes the file instead.
 */
package com.mirezo.freemeso.main.record;

import android.app.Activity;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.czt.mp3recorder.MP3Recorder;
import com.mirezo.freemeso.ApplicationEx;
import com.mirezo.freemeso.util.DeviceUtil;
import com.mirezo.freemeso.util.ToastUtil;
import com.piterwilson.audio.MP3RadioStreamDelegate;
import com.piterwilson.audio.MP3RadioStreamPlayer;
import com.shuyu.waveview.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.UUID;

public class RecordTools implements MP3RadioStreamDelegate {

    /**
     * Created on the first getInstance call and reused by every later caller.
     */
    private static RecordTools recordTools;

    //应用或组件
    private Activity activity;

    //录音相关
    private MP3Recorder mRecorder;
    /**
     * Cleared to an empty string on reset, on cancel and after recording errors.
     */
    private String filePath;
    /**
     * The runnable reads this list while holding its lock, so the newest sample is not read in the
     * middle of an update made under the same lock.
     */
    private ArrayList<Short> dataList = new ArrayList<>();

    //播放相关
    MP3RadioStreamPlayer audioPlayer;

    //反馈
    private RecordListener mRecordListener;

    //当前状态
    static public final int RECORD_NORMAL = 0;
    static public final int RECORD_RECORDING = 1;
    static public final int RECORD_PLAYING = 2;
    /**
     * RECORD_NORMAL means neither the recorder nor the player is active; startRecord,
     * startPlayRecord and the stop paths depend on this value.
     */
    private int mCurrentStatus = RECORD_NORMAL;

    //处理声音轨迹的计时器
    private final Handler handler = new Handler(ApplicationEx.instance.getMainLooper());
    /**
     * Turns the newest sample into 20·log10(value): a sample of 100 gives 40 and a sample of 1000
     * gives 60. Samples of 1 or less are skipped, because log10 of 1 is 0 and of 0 is negative
     * infinity.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            synchronized (dataList) {
                try {
                    int size = dataList.size();
                    if (size > 0) {
                        short value = dataList.get(size - 1);
                        if (value > 1) {
                            float volume = (float) (20 * Math.log10(value));
                            if (mRecordListener != null) {
                                mRecordListener.Recording(volume);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
            // The runnable re-posts itself even after an exception, so the loop only ends when
            // endRecord, pauseRecord or the error handler removes it.
            handler.postDelayed(this, 30);
        }
    };

    @Override
    public void onRadioPlayerBuffering(MP3RadioStreamPlayer mp3RadioStreamPlayer) {

    }

    /**
     * Playback finished, so the status returns to normal and the listener is told.
     */
    @Override
    public void onRadioPlayerStopped(MP3RadioStreamPlayer mp3RadioStreamPlayer) {
        mCurrentStatus = RECORD_NORMAL;
        if (mRecordListener != null) {
            mRecordListener.endPlayRecord();
        }
    }

    @Override
    public void onRadioPlayerPlaybackStarted(MP3RadioStreamPlayer mp3RadioStreamPlayer) {

    }

    @Override
    public void onRadioPlayerError(MP3RadioStreamPlayer mp3RadioStreamPlayer) {
        mCurrentStatus = RECORD_NORMAL;
        resolveReset();
    }

    public static RecordTools getInstance() {
        if (recordTools == null) {
            recordTools = new RecordTools();
        }
        return recordTools;
    }

    /**
     * Clears the path and then stops whichever of the player or the recorder the current status
     * marks as active.
     */
    private void resolveReset() {
        filePath = "";
        if (mCurrentStatus == RECORD_PLAYING) {
            audioPlayer.stop();
        }
        if (mCurrentStatus == RECORD_RECORDING) {
            mRecorder.stop();
        }
        mCurrentStatus = RECORD_NORMAL;
    }

    /**
     * Formats a millisecond count as minutes and seconds, for example 75000 becomes "01:15".
     */
    private String toTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        return formatter.format(time);
    }

    /**
     * A call made while already recording is ignored, and any playback is stopped first so only
     * one of the two uses the shared sample list.
     */
    public void startRecord() {
        if (mCurrentStatus == RECORD_RECORDING) {
            return;
        }
        if (mCurrentStatus == RECORD_PLAYING) {
            audioPlayer.stop();
        }

        //创建文件夹
        filePath = FileUtils.getAppPath();
        File directory = new File(filePath);
        if (!directory.exists() && !directory.mkdirs()) {
            ToastUtil.showToast("创建文件失败");
            return;
        }

        //生成文件路径
        filePath = FileUtils.getAppPath() + UUID.randomUUID().toString() + ".mp3";
        mRecorder = new MP3Recorder(new File(filePath));
        // The second argument is screen width divided by pixels per dp, for example 1080 px at 3
        // px per dp gives 360.
        mRecorder.setDataList(dataList, DeviceUtil.getScreenWidth() / DeviceUtil.dp2px(1));

        //错误捕获器
        mRecorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message code 22 is handled as a missing microphone permission: the file is
                // deleted and the level loop stops.
                if (msg.what == 22) {
                    ToastUtil.showToast("没有麦克风权限");
                    resolveError();
                    mCurrentStatus = RECORD_NORMAL;
                    handler.removeCallbacks(runnable);
                }
            }
        });

        //开始录音
        try {
            mRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showToast("录音出现异常");
            // Fails before the status is set and before the level loop is posted, so the state
            // stays as it was.
            resolveError();
            return;
        }
        mCurrentStatus = RECORD_RECORDING;
        handler.post(runnable);
    }

    private void resolveError() {
        FileUtils.deleteFile(filePath);
        filePath = "";
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stop();
        }
    }

    public void endRecord() {
        if (mRecorder != null && mRecorder.isRecording()) {
            // Unpauses before stopping.
            mRecorder.setPause(false);
            mRecorder.stop();
            if (mRecordListener != null) {
                mRecordListener.endRecord(filePath);
            }
        }
        // The status returns to normal and the level loop is removed even when no recording was
        // running.
        mCurrentStatus = RECORD_NORMAL;
        handler.removeCallbacks(runnable);
    }

    /**
     * A cancelled or too short note: the recorder stops and its file is deleted, so the next
     * startRecord opens a new file and a later endRecord cannot save this clip.
     */
    public void pauseRecord() {
        if (mCurrentStatus == RECORD_RECORDING) {
            mRecorder.setPause(true);
            handler.removeCallbacks(runnable);
            resolveError();
            mCurrentStatus = RECORD_NORMAL;
        }
    }

    /**
     * The parameter shadows the filePath field. A running recording is stopped here without a
     * listener call and without deleting its file.
     */
    public void startPlayRecord(String filePath) {
        //录音事情需要停止
        if (mCurrentStatus == RECORD_RECORDING) {
            mRecorder.stop();
        }

        mCurrentStatus = RECORD_PLAYING;
        // A previous player is stopped and released before a new one is built for this file.
        if (audioPlayer != null) {//假如之前播放过，停止之前别的音频然后重新开始
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
        audioPlayer = new MP3RadioStreamPlayer();
        audioPlayer.setUrlString(filePath);
        audioPlayer.setDelegate(this);
        audioPlayer.setDataList(dataList, DeviceUtil.getScreenWidth() / DeviceUtil.dp2px(1));

        try {
            audioPlayer.play();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the duration of the first track in microseconds, so a 3-second clip gives 3000000.
     * The result is 0 when the source can't be opened or that track is not audio.
     */
    public long getDuration(String filePath) {
        MediaExtractor extractor = new MediaExtractor();
        long time = 0;
        try {
            extractor.setDataSource(filePath);
        }catch (Exception e){
            return 0;
        }
        //只检查第一个音轨
        for (int i = 0; i < 1; i++) {
            //媒体信息如下
            MediaFormat format = extractor.getTrackFormat(i);
            //获取该轨道的MIME类型，如果是音频，返回的是以：audio/开头的字符串
            String mime = format.getString(MediaFormat.KEY_MIME);
            //在如果是音频的情况下，返回的是音频的通道数量，一般是单声道1和立体声2
            if (mime.startsWith("audio/")) {
                int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                //音频文件的时长，微秒
                time = format.getLong(MediaFormat.KEY_DURATION);
                break;
            } else {
                Log.e("MP3RadioStreamPlayer", "不是音频文件!");
            }
        }
        return time;
    }

    public void pausePlayRecord() {
        if (mCurrentStatus == RECORD_PLAYING) {
            // Stops the player but leaves the status unchanged here.
            audioPlayer.stop();
        }
    }

    public void endPlayRecord() {
        if (mCurrentStatus == RECORD_PLAYING) {
            audioPlayer.stop();
            mCurrentStatus = RECORD_NORMAL;
        }
    }

    public void setmRecordListener(RecordListener mRecordListener) {
        this.mRecordListener = mRecordListener;
    }

    /**
     * Within this class, only endRecord, endPlayRecord and Recording are called on the listener.
     */
    public interface RecordListener {
        void startRecord();

        void endRecord(String filePath);

        void pauseRecord();

        void startPlayRecord();

        void endPlayRecord();

        void pausePlayRecord();

        void Recording(float value);

        void playRecording(String filePath,String chat);
    }
}
