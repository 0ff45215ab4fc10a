/*
 * Drives the account flows end to end under Robolectric: logging in, carrier choice, registration,
 * password reset, the privacy page, the profile, logging out and switching account. Each test
 * starts from TestSupport.reset() and the server returned by TestSupport.server(). Screens are
 * opened by clicking real views, and each started screen is picked up with TestSupport.next.
 * Server replies arrive asynchronously, so results are waited for with TestSupport.await before
 * asserting. Outcomes are read from toasts, the next started activity, and values saved in
 * SPLightweightDBUtil.
 */
package com.mirezo.freemeso.main.common;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mirezo.freemeso.ApplicationEx;
import com.mirezo.freemeso.MainActivity;
import com.mirezo.freemeso.TestSupport;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.db.BaseObstacleModel;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.main.OrderListActivity;
import com.mirezo.freemeso.main.WebViewActivity;
import com.mirezo.freemeso.util.SPLightweightDBUtil;
import com.mirezo.freemeso.view.LabeledEditText;
import com.mirezo.freemeso.view.dialog.UserDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs through their screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Server handle kept so a test can read the last verification code sent to a phone number and
     * type it, with no message to read.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // Runs before every test, so each test begins from a reset state and only then takes its
        // server handle.
        TestSupport.reset();
        server = TestSupport.server();
    }

    /**
     * NavigationPage goes through its full lifecycle with setup() before the click, so its views
     * exist. The LoginActivity returned is the one that click started.
     */
    private static LoginActivity loginScreen() {
        NavigationPage navigation = Robolectric.buildActivity(NavigationPage.class).setup().get();
        navigation.findViewById(R.id.tv_login).performClick();
        return TestSupport.next(navigation);
    }

    /**
     * Typing goes through LabeledEditText.setText, so the screen reacts as it would to input. The
     * carrier lookup in the login tests depends on this.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((LabeledEditText) a.findViewById(id)).setText(text);
    }

    /** Logs in through the screen and returns the home screen it opened. */
    private static Intent logIn(LoginActivity login, String phone, String password) {
        // Fills both fields and ticks the agreement box before clicking. Without the tick the
        // agreement toast stops the login, as logInChecksAgreementAccountAndPasswordInTurn shows.
        type(login, R.id.le_user_name, phone);
        type(login, R.id.le_password, password);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        // The login reply is asynchronous, and the screen finishes itself once it has started the
        // home screen, so the method waits for isFinishing before reading the intent.
        TestSupport.await(login::isFinishing);
        // Takes the intent off the shadow's queue, so a second call on the same screen would not
        // see it again.
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void logInWithACarrierOpensTheDriversHome() {
        // 13800000002 is a number the server has carriers for. Typing it starts a lookup whose
        // reply fills tv_cairri, so the test waits for non-empty text.
        LoginActivity login = loginScreen();
        type(login, R.id.le_user_name, "13800000002");
        TextView carrier = login.findViewById(R.id.tv_cairri);
        TestSupport.await(() -> carrier.getText().length() > 0);
        // The carrier row le_rote is made visible together with the name.
        assertEquals(View.VISIBLE, login.findViewById(R.id.le_rote).getVisibility());
        assertEquals("顺达物流", carrier.getText().toString());

        // the picker changes it
        carrier.performClick();
        // The picker is the latest dialog, the one the click on the carrier view just opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        // Sets the first NumberPicker to index 1, the second entry. Clicking the confirm button
        // writes that name to the view and saves it under user_carrier_name.
        TestSupport.findAll(picker.getWindow().getDecorView(), NumberPicker.class).get(0).setValue(1);
        TestSupport.findByText(picker.getWindow().getDecorView(), "确定").performClick();
        assertEquals("安运物流", carrier.getText().toString());
        assertEquals("安运物流", SPLightweightDBUtil.getInstance().getStringData("user_carrier_name", null));

        // This number logs in with role 2, which opens OrderListActivity and saves uid u2, driver
        // account d2 and a non-empty token.
        Intent home = logIn(login, "13800000002", "123456");
        assertEquals(OrderListActivity.class.getName(), home.getComponent().getClassName());
        SPLightweightDBUtil sp = SPLightweightDBUtil.getInstance();
        assertEquals("u2", sp.getStringData("uid", null));
        assertEquals("d2", sp.getStringData("driverAccountId", null));
        assertEquals(2, sp.getIntData("user_role", 0));
        assertTrue(sp.getStringData("token", "").length() > 0);
        // Login also fills the obstacle dictionary, and the message names three levels that add up
        // to 9 rows.
        assertEquals("the three levels of the dictionary", 9, BaseObstacleModel.quearyAll().size());
    }

    @Test
    public void logInChecksAgreementAccountAndPasswordInTurn() {
        LoginActivity login = loginScreen();
        // Nothing is set yet, so the first check to fail is the agreement one.
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请确认是否同意用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        // With the box ticked the empty user name fails next, and after typing a number the empty
        // password fails. This shows the three checks run in that order.
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.le_user_name, "13800000001");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // None of the failed clicks started a screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void roleCodesChooseTheHomeScreen() {
        // Role 1 opens MainActivity.
        Intent home = logIn(loginScreen(), "13800000001", "123456");
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, SPLightweightDBUtil.getInstance().getIntData("user_role", 0));

        LoginActivity login = loginScreen();
        type(login, R.id.le_user_name, "13800000003");
        // Waits for the carrier lookup of 13800000003 before logging in. Its role is 3, yet it
        // still opens MainActivity. In these tests only role 2 leads to OrderListActivity.
        TestSupport.await(() -> ((TextView) login.findViewById(R.id.tv_cairri)).getText().length() > 0);
        home = logIn(login, "13800000003", "123456");
        assertEquals("user and owner give 3", 3, SPLightweightDBUtil.getInstance().getIntData("user_role", 0));
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void theCarrierRowShowsOnlyForANumberWithCarriers() {
        LoginActivity login = loginScreen();
        type(login, R.id.le_user_name, "13800000002");
        TestSupport.await(() -> login.findViewById(R.id.le_rote).getVisibility() == View.VISIBLE);
        // Ten digits is not a full number, so the row hides right away. That is why this check
        // needs no await.
        type(login, R.id.le_user_name, "1380000000");
        assertEquals("not a mobile number", View.GONE, login.findViewById(R.id.le_rote).getVisibility());
        type(login, R.id.le_user_name, "13800000002");
        TestSupport.await(() -> login.findViewById(R.id.le_rote).getVisibility() == View.VISIBLE);
        // 13800000001 has no carriers, so after a lookup the row goes again. The login that
        // follows still opens MainActivity, so the carrier of the number before does not carry
        // over.
        type(login, R.id.le_user_name, "13800000001");
        TestSupport.await(() -> login.findViewById(R.id.le_rote).getVisibility() == View.GONE);
        assertEquals("no carrier of the number before", MainActivity.class.getName(),
                logIn(login, "13800000001", "123456").getComponent().getClassName());
    }

    @Test
    public void registerThenStart() {
        NavigationPage navigation = Robolectric.buildActivity(NavigationPage.class).setup().get();
        // The register entry leads to CreatAccountActivity. tv_go there asks the server to send a
        // code, and the test waits for that reply to start VerficationCodeActivity.
        navigation.findViewById(R.id.tv_regster).performClick();
        CreatAccountActivity create = TestSupport.next(navigation);
        type(create, R.id.le_phone, "13900000009");
        create.findViewById(R.id.tv_go).performClick();
        TestSupport.await(() -> shadowOf(create).peekNextStartedActivity() != null);
        VerficationCodeActivity verify = TestSupport.next(create);

        // resend: 60 s countdown
        verify.findViewById(R.id.tv_reset).performClick();
        TextView reset = verify.findViewById(R.id.tv_reset);
        TestSupport.await(() -> !reset.isEnabled());
        assertTrue(reset.getText().toString().startsWith("重新发送 "));
        // Advances the main looper clock by 61 s, one past the 60 s countdown, so the button is
        // enabled again with its plain label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(reset.isEnabled());
        assertEquals("重新发送", reset.getText().toString());

        String code = server.lastCode("13900000009");
        // The four input ids are not a numbered run (1, 4, 5, 6). Characters 0 to 3 of the code go
        // into them in this order, so the code must have at least four characters.
        int[] boxes = {R.id.et_input_1, R.id.et_input_4, R.id.et_input_5, R.id.et_input_6};
        for (int i = 0; i < 4; i++) {
            ((EditText) verify.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        verify.findViewById(R.id.tv_go).performClick();
        // Checking the code is asynchronous. A right code opens SetPasswordActivity, where both
        // fields must hold the same password.
        TestSupport.await(() -> shadowOf(verify).peekNextStartedActivity() != null);
        SetPasswordActivity password = TestSupport.next(verify);
        type(password, R.id.le_password, "abc123");
        type(password, R.id.le_password_again, "abc123");
        password.findViewById(R.id.tv_go).performClick();
        // Setting the password finishes the screen and opens the success screen with the welcome
        // title. Its button then opens MainActivity and leaves the registered phone saved.
        TestSupport.await(password::isFinishing);
        SetPasswordSuccessActivity success = TestSupport.next(password);
        assertEquals("欢迎使用FreeMeso！", ((TextView) success.findViewById(R.id.tv_title)).getText().toString());
        success.findViewById(R.id.tv_go).performClick();
        TestSupport.await(success::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13900000009", SPLightweightDBUtil.getInstance().getStringData("phone", null));
    }

    @Test
    public void resetAForgottenPassword() {
        LoginActivity login = loginScreen();
        // The number typed on the login screen is handed to ForgetActivity, which shows it in
        // le_phone.
        type(login, R.id.le_user_name, "13800000001");
        login.findViewById(R.id.tv_forget_password).performClick();
        ForgetActivity forget = TestSupport.next(login);
        assertEquals("13800000001", ((LabeledEditText) forget.findViewById(R.id.le_phone)).getText());
        // Asks for a reset code. The test then takes the code from the server and enters it with
        // the new password on ResetPasswordActivity.
        forget.findViewById(R.id.tv_go).performClick();
        TestSupport.await(() -> shadowOf(forget).peekNextStartedActivity() != null);
        ResetPasswordActivity reset = TestSupport.next(forget);
        type(reset, R.id.le_code, server.lastCode("13800000001"));
        type(reset, R.id.le_password, "newpass");
        reset.findViewById(R.id.tv_go).performClick();
        TestSupport.await(reset::isFinishing);
        SetPasswordSuccessActivity success = TestSupport.next(reset);
        // The same success screen shows a different title for a reset. Its button here leads back
        // to LoginActivity.
        assertEquals("成功！", ((TextView) success.findViewById(R.id.tv_title)).getText().toString());
        success.findViewById(R.id.tv_go).performClick();
        LoginActivity again = TestSupport.next(success);
        // Logging in with the new password opens MainActivity, so the reset took effect on the
        // server.
        assertEquals(MainActivity.class.getName(), logIn(again, "13800000001", "newpass").getComponent().getClassName());
    }

    @Test
    public void readThePrivacyPage() {
        LoginActivity login = loginScreen();
        // The privacy link opens WebViewActivity with its title set. The test reads the URL the
        // shadow WebView last loaded.
        login.findViewById(R.id.tv_privacy).performClick();
        WebViewActivity web = TestSupport.next(login);
        assertEquals("用户隐私协议", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://portal.example:7008/prospect/les.html",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void profileThenLogOutOrSwitchAccount() throws Exception {
        SPLightweightDBUtil sp = SPLightweightDBUtil.getInstance();
        // Logs in through TestSupport rather than the screens. The token and driver id are then
        // set in memory and in storage by hand, with a name, phone and carrier for the profile to
        // show.
        ConstantValues.CURRENT_TOKEN = TestSupport.logIn("13800000002", "123456", "c1");
        ConstantValues.CURRENT_DRIVER_ID = "d2";
        sp.saveStringData("token", ConstantValues.CURRENT_TOKEN);
        sp.saveStringData("name", "李司机");
        sp.saveStringData("phone", "13800000002");
        sp.saveStringData("user_carrier_name", "顺达物流");
        // Opened directly, without the login flow. Its user icon leads to UserActivity in its
        // driver form, with the carrier label, the carrier name, the driver role and the saved
        // name.
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        orders.findViewById(R.id.iv_user).performClick();
        UserActivity driver = TestSupport.next(orders);
        assertEquals("物流服务商", ((TextView) driver.findViewById(R.id.tv_com_label)).getText().toString());
        assertEquals("顺达物流", ((TextView) driver.findViewById(R.id.tv_com)).getText().toString());
        assertEquals("司机", ((TextView) driver.findViewById(R.id.tv_role)).getText().toString());
        assertEquals("李司机", ((TextView) driver.findViewById(R.id.tv_username)).getText().toString());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_user).performClick();
        UserActivity user = TestSupport.next(main);
        // From MainActivity the same screen shows the company label instead.
        assertEquals("公司", ((TextView) user.findViewById(R.id.tv_com_label)).getText().toString());
        // Quitting clears the saved token and finishes every screen still open, including the
        // OrderListActivity from earlier in this test.
        user.findViewById(R.id.tv_quit).performClick();
        assertNull(sp.getStringData("token", null));
        assertTrue("every open screen closes", user.isFinishing() && main.isFinishing() && orders.isFinishing());

        // A token is saved again so the account switch can be seen clearing it.
        sp.saveStringData("token", "t");
        ConstantValues.CURRENT_PHONE = "13800000002";
        MainActivity main2 = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A long click, not a click, opens UserDialog, which shows CURRENT_PHONE.
        main2.findViewById(R.id.iv_user).performLongClick();
        UserDialog dialog = (UserDialog) ShadowDialog.getLatestDialog();
        assertEquals("13800000002", ((TextView) dialog.findViewById(R.id.tv_phone)).getText().toString());
        // Switching account clears the token, starts LoginActivity and finishes this screen, while
        // the application instance stays.
        dialog.findViewById(R.id.ll_change).performClick();
        assertNull(sp.getStringData("token", null));
        assertFalse(ApplicationEx.instance == null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main2).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main2.isFinishing());
    }
}
