/*
 * Tests that send FreemesoServiceUtil requests the way the screens do, against the server started
 * by TestSupport.server(), and check the outcome through callbacks, toasts and started activities.
 * Requests finish asynchronously. The login helper and the upload test capture the parsed bean
 * from onSuccess in an AtomicReference, and TestSupport.await polls until it is set or a toast
 * appears. The NavigationPage built in setUp is the context for every request and callback.
 */
package com.mirezo.freemeso.romote;

import android.app.Activity;

import com.mirezo.freemeso.TestSupport;
import com.mirezo.freemeso.bean.FileUpLoadBean;
import com.mirezo.freemeso.bean.LoginMsgBean;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.http.callback.ServerCallBack;
import com.mirezo.freemeso.main.common.LoginActivity;
import com.mirezo.freemeso.main.common.NavigationPage;
import com.mirezo.freemeso.util.SPLightweightDBUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Requests go through FreemesoServiceUtil as the screens send them, to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FreemesoServiceUtilTest {

    /**
     * Serves as both the request context and the callback context. Its started activities are
     * inspected after a session expires.
     */
    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.reset();
        // The server must be running before any request is sent.
        TestSupport.server();
        activity = Robolectric.buildActivity(NavigationPage.class).setup().get();
    }

    /**
     * Returns the parsed bean, or null when the login fails. The wait ends either on a result or
     * on a toast, so a rejected password returns null with the error toast showing.
     * super.onSuccess keeps the callback's base handling before the bean is captured.
     */
    private LoginMsgBean login(String phone, String password) {
        final AtomicReference<LoginMsgBean> result = new AtomicReference<>();
        FreemesoServiceUtil.login(activity, phone, password, "", new ServerCallBack<LoginMsgBean>(activity, new GatewayModelParser1<>(LoginMsgBean.class)) {
            @Override
            public void onSuccess(int code, LoginMsgBean bean) {
                super.onSuccess(code, bean);
                result.set(bean);
            }
        });
        TestSupport.await(() -> result.get() != null || ShadowToast.getLatestToast() != null);
        return result.get();
    }

    @Test
    public void loginChecksThePassword() {
        assertNull(login("13800000001", "wrong"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredSessionLeadsBackToLogin() {
        // The same expired token is placed both in preferences and in the global constant that
        // requests use.
        SPLightweightDBUtil.getInstance().saveStringData("token", "expired");
        ConstantValues.CURRENT_TOKEN = "expired";
        FreemesoServiceUtil.getObstacleList(activity, new ServerCallBack<Object>(activity, new GatewayModelParser1<>(Object.class)));
        // The request ends with a toast. The stored token is removed and LoginActivity is started,
        // as the asserts below check.
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(SPLightweightDBUtil.getInstance().getStringData("token", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFileGoesUpAsMultipart() throws Exception {
        // The upload needs a real token, so a successful login with the right password comes
        // first.
        ConstantValues.CURRENT_TOKEN = login("13800000001", "123456").getToken();
        File photo = new File(activity.getCacheDir(), "p1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // 1234 zero bytes make the reported file size checkable exactly.
            out.write(new byte[1234]);
        }
        final AtomicReference<FileUpLoadBean> result = new AtomicReference<>();
        FreemesoServiceUtil.uploadFile(activity, photo, new ServerCallBack<FileUpLoadBean>(activity, new GatewayModelParser1<>(FileUpLoadBean.class)) {
            @Override
            public void onSuccess(int code, FileUpLoadBean bean) {
                super.onSuccess(code, bean);
                result.set(bean);
            }
        });
        TestSupport.await(() -> result.get() != null);
        // Name, size, file type and content type are compared with what the server returns for
        // this upload.
        assertEquals("p1.jpg", result.get().getOriginalFileName());
        assertEquals(1234, result.get().getFileSize());
        assertEquals(1, result.get().getFileType());
        assertEquals("audio/mpeg", result.get().getContentType());
    }
}
