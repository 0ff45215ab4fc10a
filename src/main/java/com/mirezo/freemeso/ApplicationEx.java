/*
 * Holds the process-wide application object: it publishes itself through a static instance, starts
 * Fresco, creates the notification channel used while offline maps download, and keeps the list of
 * open activities that AppExit finishes.
 */
package com.mirezo.freemeso;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局Application：保存实例，登记打开的页面，初始化Fresco
 */
public class ApplicationEx extends Application {

    /**
     * Set in onCreate, so it is null until the application has been created.
     */
    public static ApplicationEx instance;

    // 打开的页面，BaseActivity在onCreate登记、onDestroy注销
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
        // 离线地图下载进度的通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Notification channels exist only from Android O on; older versions show
            // notifications without one.
            nm.createNotificationChannel(new NotificationChannel("offline", "离线地图下载",
                    NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 退出应用：关闭所有打开的页面
     */
    public void AppExit(Context context) {
        // Iterates a copy, so a removeActivity call made while activities finish cannot change the
        // list mid-loop; activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
