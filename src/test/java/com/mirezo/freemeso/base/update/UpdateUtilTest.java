package com.mirezo.freemeso.base.update;

import android.app.Dialog;

import com.mirezo.freemeso.MainActivity;
import com.mirezo.freemeso.TestSupport;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.view.dialog.UpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check that the survey map runs when it opens. */
@RunWith(RobolectricTestRunner.class)
public class UpdateUtilTest {

    private StandInServer server;

    @Before
    public void setUp() {
        TestSupport.reset();
        server = TestSupport.server();
    }

    private static UpdateDialog updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof UpdateDialog ? (UpdateDialog) dialog : null;
    }

    @Test
    public void aNewerVersionShowsItsNotes() {
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.await(() -> updateDialog() != null);
        assertEquals("1. 新增离线地图\n2. 修复已知问题",
                ((android.widget.TextView) updateDialog().findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void theInstalledVersionShowsNothing() throws InterruptedException {
        // the installed version, whichever it is
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 4;
        server.seed().getJSONObject("appVersion").put("appCode", 4);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.await(() -> server.answered("/prospectapi/app/version") > 0);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            TestSupport.await(() -> true);
        }
        assertNull(updateDialog());
    }

    @Test
    public void aPackageOfAnotherAppIsRefused() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await(() -> updateDialog() != null);
        updateDialog().findViewById(R.id.tv_updata).performClick();
        assertTrue("the download shows its progress", ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
        File apk = new File(main.getExternalFilesDir(null), main.getPackageName() + "/freeMeso.apk");
        assertTrue("downloaded into the app's own folder", apk.getParentFile().isDirectory());
        assertFalse("the refused package is deleted", apk.exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
