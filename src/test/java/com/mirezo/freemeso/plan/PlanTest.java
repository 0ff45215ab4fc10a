/*
 * Covers design plans under Robolectric with the test server started and a user logged in. Plans
 * are KMZ files built by kmz from the route.kml resource plus one icon. importPlan walks the
 * search screen to the folder list and taps the first file, then returns the PlanModel row whose
 * id the map intent carries. The other tests use that plan, or a KMZ path and id, for the map,
 * detail, link and spec-file screens. The last two tests call ReadML directly to check the styles,
 * icons and coordinates it reads.
 */
package com.mirezo.freemeso.plan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mirezo.freemeso.MainActivity;
import com.mirezo.freemeso.TestSupport;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.db.PlanModel;
import com.mirezo.freemeso.db.ProjectPlanModel;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.main.DesignDetailActivity;
import com.mirezo.freemeso.main.LinkKMZActivity;
import com.mirezo.freemeso.main.LocalKMZFileActivity;
import com.mirezo.freemeso.main.SearchLocalKMZFileActivity;
import com.mirezo.freemeso.main.WebViewActivity;
import com.mirezo.freemeso.util.kml.Coordinate;
import com.mirezo.freemeso.util.kml.KmlData;
import com.mirezo.freemeso.util.kml.KmlLineData;
import com.mirezo.freemeso.util.kml.KmlPointData;
import com.mirezo.freemeso.util.kml.ReadML;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Design plans: import, show on the map, detail, link, and the spec files. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.server();
        // The token from logIn becomes the current token used by the screens below.
        ConstantValues.CURRENT_TOKEN = TestSupport.logIn("13800000001", "123456", "");
        ConstantValues.CURRENT_UID = "u1";
    }

    private static byte[] resource(String name) throws Exception {
        // A missing resource gives a null stream, and readAllBytes then fails with
        // NullPointerException.
        try (InputStream in = PlanTest.class.getResourceAsStream("/plans/" + name)) {
            return in.readAllBytes();
        }
    }

    /** A KMZ: the KML and its icon zipped together. */
    private static File kmz(File dir, String name) throws Exception {
        // Each call rewrites the file: the KML as doc.kml, plus a 4-byte icon under files/.
        dir.mkdirs();
        File file = new File(dir, name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("doc.kml"));
            zip.write(resource("route.kml"));
            zip.putNextEntry(new ZipEntry("files/gate.png"));
            zip.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        return file;
    }

    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Width is exactly 1080 and height unspecified, so the rows get laid out and getChildAt
        // returns them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    private static PlanModel importPlan(File file) {
        SearchLocalKMZFileActivity search = Robolectric.buildActivity(SearchLocalKMZFileActivity.class).setup().get();
        search.findViewById(R.id.ll_search).performClick();
        Intent toFolder = shadowOf(search).getNextStartedActivity();
        assertEquals("the phone's own folder", 0, toFolder.getIntExtra("type", -1));
        LocalKMZFileActivity folder = TestSupport.open(toFolder);
        RecyclerView list = folder.findViewById(R.id.recycleView);
        // The folder list fills later; the first row is tapped only once the adapter has items.
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        laidOut(folder, R.id.recycleView).getChildAt(0).findViewById(R.id.rl_item).performClick();
        TestSupport.await(folder::isFinishing);
        Intent toMap = shadowOf(folder).getNextStartedActivity();
        // The tapped row must be the given file, so there must be only one such file in the
        // scanned places.
        assertEquals(file.getAbsolutePath(), toMap.getStringExtra("path"));
        // get(0) fails if no row has the id in the intent.
        return PlanModel.quearyAllByID(toMap.getStringExtra("id")).get(0);
    }

    @Test
    public void importAPlanFromAFolderOrThePicker() throws Exception {
        File file = kmz(new File(Environment.getExternalStorageDirectory(), "kmlfiles"), "zhangbei.kmz");
        PlanModel plan = importPlan(file);
        assertEquals("zhangbei.kmz", plan.getName());
        assertTrue(plan.getKmz_url().startsWith("http://gateway.example:6080/prospectapi/kmz/file/"));

        // The cache folder is outside the scanned places, so this file arrives only through the
        // picker.
        File picked = kmz(RuntimeEnvironment.getApplication().getCacheDir(), "picked.kmz");
        SearchLocalKMZFileActivity search = Robolectric.buildActivity(SearchLocalKMZFileActivity.class).setup().get();
        search.findViewById(R.id.ll_phone).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The picker result is a file Uri pointing at the KMZ.
        shadowOf(search).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        TestSupport.await(search::isFinishing);
        // Two plans: the one from the folder and the one from the picker.
        assertEquals(2, PlanModel.quearyAll().size());
    }

    @Test
    public void showAPlanOnTheMap() throws Exception {
        File file = kmz(new File(Environment.getExternalStorageDirectory(), "kmlfiles"), "zhangbei.kmz");
        // The id extra 42 names the map layers, as in linelayer_bg_plan_42_0 for the first line.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("path", file.getAbsolutePath()).putExtra("id", "42");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        MapboxMap map = ((MapView) main.findViewById(R.id.mapView)).getMap();
        TestSupport.await(() -> map.getMarkers().size() == 1);
        assertEquals("收费站", map.getMarkers().get(0).getTitle());
        assertEquals("#FF0000", map.getLayer("linelayer_bg_plan_42_0").getProperty("line-color"));
        assertEquals(12f, map.getLayer("linelayer_bg_plan_42_0").getProperty("line-width"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_plan_detail).getVisibility());
    }

    @Test
    public void aPlansDetail() throws Exception {
        // The KMZ is placed at the top of external storage, not in kmlfiles, and importPlan still
        // finds it.
        PlanModel plan = importPlan(kmz(Environment.getExternalStorageDirectory(), "zhangbei.kmz"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesignDetailActivity.class).putExtra("model", plan);
        DesignDetailActivity detail = Robolectric.buildActivity(DesignDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.iv_eye).performClick();
        assertEquals(plan.getId(), shadowOf(detail).getNextStartedActivity().getStringExtra("id"));

        detail.findViewById(R.id.iv_share).performClick();
        TestSupport.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // Sharing starts a chooser; the real share intent is inside it as EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://gateway.example:6080/prospectapi/kmz/file/" + plan.getId(), share.getStringExtra(Intent.EXTRA_TEXT));

        detail.findViewById(R.id.iv_look).performClick();
        TestSupport.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), preview.getComponent().getClassName());
        // The title is the plan's name followed by 文档预览.
        assertEquals("zhangbei.kmz文档预览", preview.getStringExtra("title"));

        detail.findViewById(R.id.iv_download).performClick();
        TestSupport.await(() -> "下载文件成功！".equals(ShadowToast.getTextOfLatestToast()));

        detail.findViewById(R.id.tv_delete).performClick();
        // Delete asks first; the confirm button removes the row and closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        TestSupport.await(detail::isFinishing);
        assertEquals(0, PlanModel.quearyAllByID(plan.getId()).size());
    }

    @Test
    public void linkPlansToTheProject() throws Exception {
        PlanModel plan = importPlan(kmz(Environment.getExternalStorageDirectory(), "zhangbei.kmz"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkKMZActivity.class).putExtra("projectId", "p1");
        LinkKMZActivity link = Robolectric.buildActivity(LinkKMZActivity.class, intent).setup().get();
        View row = laidOut(link, R.id.recycleView).getChildAt(0);
        // The link button toggles: the first click links the plan to p1 and the second unlinks it.
        row.findViewById(R.id.iv_link).performClick();
        assertEquals(plan.getId(), ProjectPlanModel.quearyAllByProjectID("p1").get(0).getPlan_id());
        row.findViewById(R.id.iv_link).performClick();
        assertEquals(0, ProjectPlanModel.quearyAllByProjectID("p1").size());
    }

    @Test
    public void specFilesAreListedAndOpened() throws Exception {
        // what a failed download left behind
        File file = new File(Environment.getExternalStorageDirectory(), "freeMeso/file/风电叶片运输规范.pdf");
        file.getParentFile().mkdirs();
        // createNewFile returns false if the file already exists, so this also checks it was
        // absent, and it leaves an empty file.
        assertTrue(file.createNewFile());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_spec).performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.list) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list);
        // The dialog lists two entries, more than the one file on disk.
        assertEquals(2, list.getAdapter().getCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 600);
        list.performItemClick(list.getChildAt(0), 0, 0);
        TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The empty file is downloaded again before it is opened.
        assertTrue("fetched again", file.length() > 0);
    }

    @Test
    public void stylesIconsAndCoordinatesAreReadFromAKmzInAKmlFolder() throws Exception {
        ReadML readML = new ReadML();
        // The KMZ sits in a folder named kml and is parsed from its path.
        readML.parseKml(kmz(new File(Environment.getExternalStorageDirectory(), "kml"), "a.kmz").getAbsolutePath());
        List<KmlData> data = readML.getCoordinateList();
        KmlPointData gate = (KmlPointData) data.get(0);
        assertEquals("files/gate.png", gate.getIcon());
        // X is the longitude, compared exactly.
        assertEquals(114.716, gate.getPoint().getX(), 0);
        KmlLineData line = (KmlLineData) data.get(1);
        // The colour is kept as the raw KML string, in KML's aabbggrr order.
        assertEquals("ff0000ff", line.getColor());
        assertEquals(4, line.getWidth());
        List<Coordinate> points = line.getPoints();
        // Three coordinates are read even though each is written on its own line.
        assertEquals("coordinates on their own lines", 3, points.size());
        assertEquals(41.17, points.get(2).getY(), 0);
        // Either layout counts: the icon kept under its files/ folder or placed directly in the
        // app's files.
        assertTrue("the KMZ's icon is kept in the app's files", new File(RuntimeEnvironment.getApplication().getFilesDir(), "files/gate.png").exists()
                || new File(RuntimeEnvironment.getApplication().getFilesDir(), "gate.png").exists());
    }

    @Test
    public void sharedStylesMatchTheirWholeIdThroughAStyleMap() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "styles.kml");
        // The id s1 is a prefix of s10: the point styled #s10 must get s10's blue and width 3, not
        // s1's green. The line styled #m10 must reach s10 through the StyleMap's normal pair.
        java.nio.file.Files.write(file.toPath(), ("<kml><Document>"
                + "<Style id=\"s1\"><IconStyle><scale>1</scale></IconStyle><LineStyle><color>ff00ff00</color></LineStyle></Style>"
                + "<Style id=\"s10\"><LineStyle><color>ff0000ff</color><width>3</width></LineStyle></Style>"
                + "<StyleMap id=\"m10\"><Pair><key>normal</key><styleUrl>#s10</styleUrl></Pair></StyleMap>"
                + "<Placemark><name>门</name><styleUrl>#s10</styleUrl><Point><coordinates>114.7,41.1,0</coordinates></Point></Placemark>"
                + "<Placemark><name>桥</name><styleUrl>#s1</styleUrl><Point><coordinates>114.8,41.1,0</coordinates></Point></Placemark>"
                + "<Placemark><name>路</name><styleUrl>#m10</styleUrl><LineString><coordinates>114.7,41.1 114.8,41.2</coordinates></LineString></Placemark>"
                + "</Document></kml>").getBytes("UTF-8"));
        ReadML readML = new ReadML();
        readML.parseKml(file.getAbsolutePath());
        List<KmlData> data = readML.getCoordinateList();
        assertEquals("not the style whose id starts it", "ff0000ff", data.get(0).getColor());
        assertEquals(3, data.get(0).getWidth());
        assertEquals("a style with no width or icon is kept", "ff00ff00", data.get(1).getColor());
        assertEquals("through the StyleMap", "ff0000ff", data.get(2).getColor());
        // An unclosed document makes parseXmlWithDom4j return false.
        assertTrue(!readML.parseXmlWithDom4j(new java.io.ByteArrayInputStream("<kml><Document>".getBytes())));
    }
}
