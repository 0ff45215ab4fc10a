package com.mirezo.freemeso;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mirezo.freemeso.main.common.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app's host here is Robolectric. Starts the stand-in server (unless a proxy is
 * given with -Dhttp.proxyHost/-Dhttp.proxyPort) and points the proxy at it, creates the app from
 * its manifest, launches the launcher activity, lets the splash delay pass, and prints each screen
 * that opens with its visible texts.
 *
 * mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        StandInServer server = null;
        if (System.getProperty("http.proxyHost") == null) {
            server = new StandInServer();
            server.start(0);
            server.useAsProxy();
        }
        // a device with its storage mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class, new Intent()).setup().get();
        for (int i = 0; i < 5 && screen != null; i++) {
            print(screen);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            Intent next = shadowOf(screen).getNextStartedActivity();
            screen = next == null ? null : open(next);
        }
        if (server != null) {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : TestSupport.visibleTexts(screen)) {
            System.out.println("   " + text);
        }
    }
}
