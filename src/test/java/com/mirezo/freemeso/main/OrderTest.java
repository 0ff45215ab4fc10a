/*
 * Tests the driver's order screens under Robolectric as driver d2 with provider c1: the list, the
 * detail table, the car picker and starting a shipment. Each test first opens the order list,
 * which fetches the three orders and stores them in the local tab_order_task table. The detail
 * tests then read their orders back from that table by id, so without orderList() the query is
 * empty and get(0) throws. Checks cover both what the screens show and what the server recorded,
 * through server.seed() and server.answered().
 */
package com.mirezo.freemeso.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mirezo.freemeso.TestSupport;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.db.OrderTaskModel;
import com.mirezo.freemeso.logistics.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver's orders: list, detail, car and start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.server();
        // The token and driver id are static fields shared by the whole JVM, so each test sets
        // them again after the reset.
        ConstantValues.CURRENT_TOKEN = TestSupport.logIn("13800000002", "123456", "c1");
        ConstantValues.CURRENT_DRIVER_ID = "d2";
    }

    /**
     * A RecyclerView creates no child views until it is measured and laid out. The 1080 by 4000
     * box decides how many rows get built, and rows below 4000 pixels are left out. A row whose
     * view is not VISIBLE gives an empty string, so the list keeps one entry per built row.
     */
    private static List<String> rowTexts(RecyclerView list, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(id);
            out.add(tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "");
        }
        return out;
    }

    private static OrderListActivity orderList() {
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Loading is asynchronous, so this waits until the adapter holds all three orders before
        // any assertion reads it.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 3);
        return activity;
    }

    @Test
    public void theDriversOrdersAreListedStoredAndSearched() {
        OrderListActivity activity = orderList();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(List.of("YD20261201001", "YD20261202002", "YD20261105003"), rowTexts(list, R.id.tv_order));
        assertEquals(List.of("启运", "启运", "已签收"), rowTexts(list, R.id.tv_status));
        assertEquals("2026-12-01 08:00:00", rowTexts(list, R.id.tv_order_start_time).get(0));
        // The listing also stores the orders for d2 locally. The other tests depend on this copy.
        assertEquals(3, OrderTaskModel.quearyAllByUid("d2").size());

        ((EditText) activity.findViewById(R.id.et_search)).setText("塔筒");
        // Typing into the search box filters the adapter, and 塔筒 matches only one order's content.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("康保风电场塔筒运输"), rowTexts(list, R.id.tv_content));
    }

    private static ProjectOrderDetailActivity detail(OrderTaskModel model) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ProjectOrderDetailActivity.class);
        intent.putExtra("model", model);
        ProjectOrderDetailActivity activity = Robolectric.buildActivity(ProjectOrderDetailActivity.class, intent).setup().get();
        LinearLayout content = activity.findViewById(R.id.ll_content);
        // The detail table fills asynchronously, so this waits until ll_content has at least one
        // row.
        TestSupport.await(() -> content.getChildCount() > 0);
        return activity;
    }

    /** The value cell of the row with the label. */
    private static TextView cell(Activity activity, String label) {
        // Expects the label view to be a direct child of a LinearLayout row whose child at index 3
        // is the value. If the row layout changes, this cast fails or the wrong cell is read.
        View labelView = TestSupport.findByText(activity.findViewById(R.id.ll_content), label);
        LinearLayout row = (LinearLayout) labelView.getParent();
        return (TextView) row.getChildAt(3);
    }

    @Test
    public void theDetailTableIsFilledFromTheOrderOrFromTheStoredCopy() {
        orderList();
        ProjectOrderDetailActivity activity = detail(OrderTaskModel.quearyBySQL("select * from tab_order_task where id=?", "w1").get(0));
        assertEquals("YD20261201001", cell(activity, "运单号").getText().toString());
        assertEquals("key 1 shows its value", "自有", cell(activity, "运单类型").getText().toString());
        assertEquals("叶片", cell(activity, "部件").getText().toString());

        // The model's info JSON gives the values the table should show. The id nope is never
        // seeded, so any value shown must come from this JSON. A waybillType of "2" should show
        // the label checked below, just as w1 shows a different one.
        OrderTaskModel unknown = new OrderTaskModel();
        unknown.setId("nope");
        unknown.setInfo("{\"waybillCode\":\"YD-LOCAL\",\"waybillType\":\"2\"}");
        ProjectOrderDetailActivity offline = detail(unknown);
        assertEquals("YD-LOCAL", cell(offline, "运单号").getText().toString());
        assertEquals("第三方", cell(offline, "运单类型").getText().toString());
    }

    @Test
    public void chooseTheCarThenStartTheShipment() {
        orderList();
        OrderTaskModel model = OrderTaskModel.quearyBySQL("select * from tab_order_task where id=?", "w2").get(0);
        assertEquals(2, model.getType());
        ProjectOrderDetailActivity activity = detail(model);
        TextView car = cell(activity, "车牌号");
        // Tapping the car cell starts the picker for a result and passes along the provider id
        // from login.
        car.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(16, pick.requestCode);
        assertEquals("c1", pick.intent.getStringExtra("logisticsServiceProviderId"));
        CarNumListActivity cars = TestSupport.open(pick.intent);
        ListView carList = cars.findViewById(R.id.list);
        TestSupport.await(() -> carList.getAdapter().getCount() == 2);
        ((EditText) cars.findViewById(R.id.et_search)).setText("A12");
        assertEquals("the plate filter", 1, carList.getAdapter().getCount());
        // Layout is needed so that getChildAt(0) has a row to click.
        carList.measure(0, 0);
        carList.layout(0, 0, 1080, 2000);
        carList.getChildAt(0).findViewById(R.id.tv_content).performClick();
        assertTrue(cars.isFinishing());
        assertEquals(16, shadowOf(cars).getResultCode());
        Intent chosen = shadowOf(cars).getResultIntent();
        assertEquals("car1", chosen.getStringExtra("carID"));
        // Robolectric does not return results on its own. This hands the picker's result back with
        // the original request code.
        shadowOf(activity).receiveResult(pick.intent, 16, chosen);
        assertEquals("冀A12345", car.getText().toString());

        activity.findViewById(R.id.tv_go).performClick();
        TestSupport.await(() -> "开启运输".equals(ShadowToast.getTextOfLatestToast()));
        // Index 1 of the seeded orders is w2, the second row of the list.
        JSONObject order = server.seed().getJSONArray("orders").getJSONObject(1);
        assertEquals(1, order.getIntValue("waybillStatus"));
        assertEquals("the chosen car, not the provider, goes as the car id", "car1", order.getJSONObject("detail").getString("transportCarId"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_botton).getVisibility());
        activity.findViewById(R.id.iv_back).performClick();
        assertEquals(257, shadowOf(activity).getResultCode());

        // Reopening the list fetches again, so the new status shows in both the row and the stored
        // copy.
        OrderListActivity list = orderList();
        assertEquals("under way", "在途", rowTexts(list.findViewById(R.id.recyclerView), R.id.tv_status).get(1));
        assertEquals(1, OrderTaskModel.quearyBySQL("select * from tab_order_task where id=?", "w2").get(0).getStatus());

        // an own order with no car chosen starts in one step
        ShadowToast.reset();
        detail(OrderTaskModel.quearyBySQL("select * from tab_order_task where id=?", "w1").get(0)).findViewById(R.id.tv_go).performClick();
        TestSupport.await(() -> "开启运输".equals(ShadowToast.getTextOfLatestToast()));
        // answered counts the calls per path. One call on each path means w1 took the one-step
        // start and w2 the two-step start.
        assertEquals(1, server.answered("/monitorapi/web/api/wallbill/startShipment"));
        assertEquals("only the third-party order went the two-step way", 1, server.answered("/monitorapi/web/api/wallbill/startShipmentSecond"));
    }
}
