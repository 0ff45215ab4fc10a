/*
 * Shows a splash screen and, after a fixed delay, picks the first real screen from the saved
 * session. showWelcome places the logo a third of the screen height from the top, with 50 dp side
 * margins, and fades it in. noNetStart then waits 1200 ms and loads the token, uid, name, phone,
 * driver ids and user role from SPLightweightDBUtil into ConstantValues. It then routes the user:
 * a missing token or uid goes to NavigationPage, role 2 goes to OrderListActivity, and any other
 * role goes to MainActivity.
 */
package com.mirezo.freemeso.main.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirezo.freemeso.MainActivity;
import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.main.OrderListActivity;
import com.mirezo.freemeso.util.DeviceUtil;
import com.mirezo.freemeso.util.SPLightweightDBUtil;
import com.mirezo.freemeso.util.StringUtil;

/**
 * spalsh启动页面
 */
public class WelcomeActivity extends BaseActivity {
    private SharedPreferences sp;
    private int versionCode;
    public static boolean startFromWelcome = false;

    private Intent mIntent;
    private static boolean hasInitialization = false;
    private boolean isFirst;

    private TextView welcome_logo;
    private ImageView welcome_button_logo;
    private long firstTime;
    private long lastTime;

    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题栏
        setContentView(R.layout.welcome);
        showWelcome();
        mContext = this;
        // The 1200 ms delay is shorter than the 1500 ms fade, so routing happens before the logo
        // reaches full opacity.
        long time = 1200;
        noNetStart(time);
    }

    private void showWelcome() {
        welcome_logo = findViewById(R.id.welcome_logo);
        welcome_button_logo = findViewById(R.id.welcome_botton_logo);
        android.widget.FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // e.g. a screen height of 1920 gives a top margin of 640, with 50 dp on the left and
        // right.
        int height = DeviceUtil.getScreenHeight() / 3;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.setMargins(DeviceUtil.dp2px(50), height, DeviceUtil.dp2px(50), 0);
        welcome_logo.setLayoutParams(lp);
        AlphaAnimation aa = new AlphaAnimation(0.2f, 1.0f);
        aa.setDuration(1500);
        welcome_logo.setAnimation(aa);
    }

    private void noNetStart(long sleepTime) {
        // The Handler is created in onCreate on the main thread, so run executes on that thread
        // after sleepTime ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConstantValues.CURRENT_TOKEN = SPLightweightDBUtil.getInstance().getStringData("token", null);
                ConstantValues.CURRENT_UID = SPLightweightDBUtil.getInstance().getStringData("uid", null);
                ConstantValues.CURRENT_NAME = SPLightweightDBUtil.getInstance().getStringData("name", null);
                ConstantValues.CURRENT_PHONE = SPLightweightDBUtil.getInstance().getStringData("phone", null);
                ConstantValues.CURRENT_DRIVER_ID = SPLightweightDBUtil.getInstance().getStringData("driverAccountId", null);
                ConstantValues.CURRENT_DRIVER_CARD_ID = SPLightweightDBUtil.getInstance().getStringData("driverIdCard", null);
                // The role defaults to 1 when it was never saved, so such a session routes to
                // MainActivity.
                ConstantValues.CURRENT_USER_ROLE = SPLightweightDBUtil.getInstance().getIntData("user_role", 1);
                // If either the token or the uid fails StringUtil.notNull, the user goes to
                // NavigationPage; both must pass for a session to count.
                if (!StringUtil.notNull(ConstantValues.CURRENT_TOKEN) || !StringUtil.notNull(ConstantValues.CURRENT_UID)) {
                    mIntent = new Intent(WelcomeActivity.this, NavigationPage.class);
                } else {
                    // Only role 2 opens OrderListActivity; every other value, including the
                    // default 1, opens MainActivity.
                    if (ConstantValues.CURRENT_USER_ROLE == 2){
                        mIntent = new Intent(WelcomeActivity.this, OrderListActivity.class);
                    }else {
                        mIntent = new Intent(WelcomeActivity.this, MainActivity.class);
                    }
                }
                startActivityAndFinish(mIntent);
            }
        }, sleepTime);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false reports every touch as unhandled, so taps on the splash screen do not
        // change the timed routing.
        return false;

    }
}
