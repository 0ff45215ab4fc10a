/*
 * Records, drops, plays and deletes voice notes on the point and road-line screens under
 * Robolectric, with a project p1 and one point set up first. The hold helper drives the talk
 * button in the recorder dialog with real touch events and sleeps for the press length. This way
 * the one-second minimum and the slide-up cancel are tested through the button itself. Saved notes
 * are found as type 1 file rows keyed by the owner's id. Their files are listed from the audioWave
 * folder, and decodes gives each file a length the media decoder reports.
 */
package com.mirezo.freemeso.media;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirezo.freemeso.TestSupport;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.db.ProjectModel;
import com.mirezo.freemeso.db.ProjectPointFileModel;
import com.mirezo.freemeso.db.ProjectPointModel;
import com.mirezo.freemeso.db.ProjectRoadLineModel;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.main.PointAttActivity;
import com.mirezo.freemeso.main.TraceLineAttActivity;
import com.mirezo.freemeso.main.record.RecordTools;
import com.mirezo.freemeso.view.AudioRecorderButton;
import com.mirezo.freemeso.view.dialog.RecorderDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Voice notes: hold to talk, the one-second minimum, slide up to cancel, play and delete. */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteTest {

    /**
     * The point all notes here attach to, inserted in setUp.
     */
    private ProjectPointModel point;

    @Before
    public void setUp() {
        TestSupport.reset();
        ProjectModel project = new ProjectModel();
        project.setId("p1");
        ProjectModel.insert(project);
        ConstantValues.CURRENT_PROJECT_ID = "p1";
        point = new ProjectPointModel();
        point.setProject_id("p1");
        point.setLabel("桥头");
        point.setType(1);
        ProjectPointModel.insert(point);
    }

    private PointAttActivity pointScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointAttActivity.class).putExtra("pid", point.getId());
        return Robolectric.buildActivity(PointAttActivity.class, intent).setup().get();
    }

    /** Holds the talk button for ms, sliding up by slide px before letting go. */
    private static void hold(Dialog dialog, long ms, float slide) throws InterruptedException {
        AudioRecorderButton button = dialog.findViewById(R.id.tv_speak);
        // DOWN, MOVE and UP share this down time, with the later events stamped t + ms.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the button times the press by the wall clock
        Thread.sleep(ms);
        // The condition holds at once, so this gives pending work one pass before the release.
        TestSupport.await(() -> true);
        if (slide != 0) {
            // A negative y moves the finger slide px above the button; the UP is sent at the same
            // spot, so the release happens where the finger ended.
            button.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_MOVE, 10, -slide, 0));
        }
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 10, -slide, 0));
    }

    /** What the host's media decoder knows of a recording: its length. */
    private static void decodes(String path, long micros) {
        // Registers a track for the path with the given length in microseconds, for example
        // 1_500_000 for 1.5 s; the 16 bytes are a placeholder sample.
        MediaFormat format = MediaFormat.createAudioFormat("audio/mpeg", 44100, 1);
        format.setLong(MediaFormat.KEY_DURATION, micros);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[16]);
    }

    private static File[] recordings() {
        // listFiles returns null when the folder does not exist, which is mapped to an empty array
        // so length is 0.
        File[] files = new File(android.os.Environment.getExternalStorageDirectory(), "audioWave").listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void recordANoteOnAPointAndOnARoadLine() throws Exception {
        PointAttActivity activity = pointScreen();
        activity.findViewById(R.id.tv_record).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RecorderDialog);
        assertEquals("按住说话", ((TextView) dialog.findViewById(R.id.tv_speak)).getText().toString());
        // 1500 ms is over the one-second minimum, so the note is kept.
        hold(dialog, 1500, 0);
        Vector<ProjectPointFileModel> notes = ProjectPointFileModel.quearyAllByTypeAndPId(1, point.getId());
        assertEquals(1, notes.size());
        File file = new File(notes.get(0).getPath());
        assertTrue(file.getName().endsWith(".mp3") && file.length() > 0);
        assertEquals("p1", notes.get(0).getProject_id());
        // The length is registered before dismiss; the list is then awaited until it shows one
        // row.
        decodes(file.getAbsolutePath(), 1_500_000);
        dialog.dismiss();
        TestSupport.await(() -> ((ListView) activity.findViewById(R.id.list_record)).getAdapter().getCount() == 1);

        ProjectRoadLineModel line = new ProjectRoadLineModel();
        // A line in p1 gets its notes under its own id, not the point's.
        line.setPid("p1");
        ProjectRoadLineModel.insert(line);
        TraceLineAttActivity lineScreen = Robolectric.buildActivity(TraceLineAttActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TraceLineAttActivity.class).putExtra("pid", line.getId())).setup().get();
        lineScreen.findViewById(R.id.tv_record).performClick();
        hold(ShadowDialog.getLatestDialog(), 2000, 0);
        assertEquals(1, ProjectPointFileModel.quearyAllByTypeAndPId(1, line.getId()).size());
    }

    @Test
    public void aShortOrCancelledNoteIsDropped() throws Exception {
        PointAttActivity activity = pointScreen();
        activity.findViewById(R.id.tv_record).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 500 ms is under a second: no row.
        hold(dialog, 500, 0);
        assertEquals("under a second", 0, ProjectPointFileModel.quearyAllByTypeAndPId(1, point.getId()).size());
        // Long enough, but slid up by 200 px: dropped as well.
        hold(dialog, 1500, 200);
        assertEquals("slid up", 0, ProjectPointFileModel.quearyAllByTypeAndPId(1, point.getId()).size());
        AudioRecorderButton button = dialog.findViewById(R.id.tv_speak);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A cancel, such as a list taking over the gesture, must reset the button text.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        assertEquals("taken over by the list", "按住说话", button.getText().toString());
        // With no files left, both earlier dropped notes and this cancelled one have removed their
        // recordings.
        assertEquals("no file is left behind", 0, recordings().length);

        // The same dialog still records after three drops.
        hold(dialog, 1500, 0);
        Vector<ProjectPointFileModel> notes = ProjectPointFileModel.quearyAllByTypeAndPId(1, point.getId());
        assertEquals("the next note is saved, not a cancelled one", 1, notes.size());
        assertEquals(1, recordings().length);
        // The one file in the folder is the saved note's own.
        assertEquals(recordings()[0].getAbsolutePath(), notes.get(0).getPath());
    }

    @Test
    public void playANoteShowItsLengthAndDeleteIt() throws Exception {
        File mp3 = new File(android.os.Environment.getExternalStorageDirectory(), "audioWave/n1.mp3");
        mp3.getParentFile().mkdirs();
        // The file is 40,000 zero bytes; its length comes only from decodes, 2.5 s.
        java.nio.file.Files.write(mp3.toPath(), new byte[40_000]);
        decodes(mp3.getAbsolutePath(), 2_500_000);
        ProjectPointFileModel note = new ProjectPointFileModel();
        note.setPid(point.getId());
        note.setType(1);
        note.setPath(mp3.getAbsolutePath());
        ProjectPointFileModel.insert(note);

        PointAttActivity activity = pointScreen();
        ListView list = activity.findViewById(R.id.list_record);
        // Both specs are 0, meaning UNSPECIFIED, so the list builds its rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        View row = list.getChildAt(0);
        // 2.5 s shows 3, so the seconds are not cut down.
        assertEquals("2.5 s shows as 3″", "3″", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());

        row.findViewById(R.id.iv_icon).performClick();
        assertTrue(RecordTools.getInstance() != null);
        // The player's private status is read by reflection.
        java.lang.reflect.Field status = RecordTools.class.getDeclaredField("mCurrentStatus");
        status.setAccessible(true);
        assertEquals(RecordTools.RECORD_PLAYING, status.getInt(RecordTools.getInstance()));
        // The clock moves 3 s, past the 2.5 s note, and pending work then runs once.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        TestSupport.await(() -> true);
        assertEquals("the end of the note", RecordTools.RECORD_NORMAL, status.getInt(RecordTools.getInstance()));

        // A long press on the icon, not a click, asks to delete.
        row.findViewById(R.id.iv_icon).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("删除该条录音信息", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(0, ProjectPointFileModel.quearyAllByTypeAndPId(1, point.getId()).size());
        // The row goes from the database and from the list, and the dialog closes.
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(dialog.isShowing());
    }
}
