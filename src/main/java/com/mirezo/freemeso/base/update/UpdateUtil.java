/*
 * Checks the server for a newer app build and installs it. getAppUpdata asks the remote service
 * for update info. When the reported code exceeds the installed versionCode, it shows a dialog
 * whose start action calls getNewApp. getNewApp downloads the APK into app-specific external
 * storage and falls back to the browser if the download fails. It deletes a file that fails the
 * package-name and signature check and hands any other file to the system installer.
 */
package com.mirezo.freemeso.base.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.mirezo.freemeso.bean.UpdataBean;
import com.mirezo.freemeso.http.callback.ServerCallBack;
import com.mirezo.freemeso.romote.FreemesoServiceUtil;
import com.mirezo.freemeso.romote.GatewayModelParser;
import com.mirezo.freemeso.util.ToastUtil;
import com.mirezo.freemeso.view.dialog.UpdateDialog;

import android.content.pm.Signature;

import java.io.File;
import java.util.Arrays;

public class UpdateUtil {
    /**
     * getAppUpdata casts this to Activity, so an Activity context is required there. It is also
     * used to start intents.
     */
    private Context mContext;
    private static UpdateUtil sInstance;
    /**
     * The name is fixed, so each download replaces the previous APK file.
     */
    private String apkFileName = "freeMeso.apk";

    public UpdateUtil(Context context) {
        mContext = context;
    }

    public void getAppUpdata() {
        FreemesoServiceUtil.updataApp(mContext, new ServerCallBack<UpdataBean>((Activity) mContext, new GatewayModelParser<UpdataBean>(UpdataBean.class)) {
            @Override
            public void onSuccess(int i, final UpdataBean updataBean) {
                super.onSuccess(i, updataBean);
                // An update is offered only when the server code is strictly greater, so equal
                // codes show nothing. Example: installed 12 and server 13 opens the dialog.
                if (updataBean != null && getPackageInfoVersion() < updataBean.getAppCode()) {
                    UpdateDialog updataDialog = new UpdateDialog(mContext, updataBean.getWhatsNew());
                    updataDialog.show();
                    updataDialog.setonStartCallback(new UpdateDialog.Callback() {
                        @Override
                        public void onStart(String version, String bodyContent) {
                            // The dialog's version and text arguments are ignored; the URL comes
                            // from the server response.
                            getNewApp(updataBean.getAppUrl());
                        }
                    });
                }
            }
        });
    }

    private void getNewApp(String apk_url) {


        try {
            // With no mounted external storage or no external files dir, nothing is downloaded and
            // no message is shown.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && mContext.getExternalFilesDir(null) != null) {
                String appDirPath = mContext.getExternalFilesDir(null) + "/" + mContext.getPackageName();
                File appDir = new File(appDirPath);
                // mkdir fails when the directory already exists or a parent is missing; mkdirs
                // then covers the missing parent.
                if (!appDir.mkdir()) {
                    appDir.mkdirs();
                }
                final File file = new File(appDir, apkFileName);
                DownloadAPKUtil.download(mContext, file, apk_url, new Callback<Boolean>() {
                    @Override
                    public void callback(Boolean aBoolean) {
                        if (!aBoolean) {
                            ToastUtil.showToast("下载失败,使用浏览器下载");
                            installByBrowser(apk_url);
                            return;
                        }
                        // Only an archive signed like this app is installed; a mismatch deletes
                        // the file.
                        if (!isSignedAsThisApp(file)) {
                            ToastUtil.showToast("安装包校验失败");
                            file.delete();
                            return;
                        }
                        installByApp(file);
                    }
                });

            }
        } catch (Exception e) {
            ToastUtil.showToast("安装出错，请向负责人索要地址，使用浏览器下载重试");
            e.printStackTrace();
        }

    }

    private void installByBrowser(String apk_url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(apk_url);
        intent.setData(content_url);
        mContext.startActivity(intent);
    }

    private void installByApp(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces all flags, so this branch sets only the read grant and not
            // NEW_TASK.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授予读取该 URI 的权限
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.mirezo.freemeso.logistics.fileProvider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // NEW_TASK allows the install screen to start from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }


    /**
     * True only when the archive parses, carries this app's package name and has non-empty
     * signatures, and its signature array equals the installed one element by element in order.
     * Any exception gives false.
     */
    private boolean isSignedAsThisApp(File file) {
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = packageManager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || installedInfo == null) return false;
            if (!mContext.getPackageName().equals(archiveInfo.packageName)) return false;
            Signature[] archiveSignatures = archiveInfo.signatures;
            Signature[] installedSignatures = installedInfo.signatures;
            if (archiveSignatures == null || archiveSignatures.length == 0 || installedSignatures == null) return false;
            return Arrays.equals(archiveSignatures, installedSignatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private Integer getPackageInfoVersion() {
        // Stays null if the package lookup throws.
        Integer verCode = null;
        PackageManager packageManager = mContext.getPackageManager();
        String packageName = mContext.getPackageName();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
            verCode = packInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verCode;
    }

    private PackageInfo getPackageInfo() {
        PackageManager packageManager = mContext.getPackageManager();
        String packageName = mContext.getPackageName();
        try {
            return packageManager.getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
