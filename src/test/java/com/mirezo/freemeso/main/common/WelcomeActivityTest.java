/*
 * Checks where the splash screen sends the user: to NavigationPage with no saved session, or to
 * the home screen of the saved role when there is one. Each test resets state through TestSupport.
 * routeAfterSplash then builds WelcomeActivity, lets its timer run, and returns the intent it
 * started.
 */
package com.mirezo.freemeso.main.common;

import android.content.Intent;
import android.os.Looper;

import com.mirezo.freemeso.MainActivity;
import com.mirezo.freemeso.TestSupport;
import com.mirezo.freemeso.main.OrderListActivity;
import com.mirezo.freemeso.util.SPLightweightDBUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private Intent routeAfterSplash() {
        // Goes through the full lifecycle, so the splash's own start-up runs before the clock is
        // moved.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        // Advances the paused main looper by 1300 ms so the splash's delayed routing can run. The
        // asserts that follow require it to have both started a screen and finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertTrue("the splash leaves the back stack", welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void withoutSessionOpensNavigationPage() {
        // Nothing is saved after reset, so the splash routes to NavigationPage.
        assertEquals(NavigationPage.class.getName(), routeAfterSplash().getComponent().getClassName());
    }

    @Test
    public void savedSessionOpensTheHomeOfItsRole() {
        SPLightweightDBUtil sp = SPLightweightDBUtil.getInstance();
        // A token, a uid and a role are saved as a login would save them.
        sp.saveStringData("token", "t");
        sp.saveStringData("uid", "u2");
        sp.saveIntData("user_role", 2);
        // Role 2 opens OrderListActivity.
        assertEquals(OrderListActivity.class.getName(), routeAfterSplash().getComponent().getClassName());

        // Each call builds a new WelcomeActivity, which reads the saved role afresh. Role 3 opens
        // MainActivity.
        sp.saveIntData("user_role", 3);
        assertEquals(MainActivity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }
}
