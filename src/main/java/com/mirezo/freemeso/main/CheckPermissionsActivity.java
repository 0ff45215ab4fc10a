/*
 * Base activity that asks, each time it resumes, for whichever of its five listed permissions are
 * not yet granted. If the answer contains any refusal, it shows a dialog whose cancel button opens
 * this app's system settings page. It also stops checking on later resumes. needPermissions is
 * protected, so subclasses can replace the list.
 */
package com.mirezo.freemeso.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.view.dialog.TipDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面显示时检查定位、存储和电话权限，缺少时申请；被拒绝时提示去设置中打开
 */
public class CheckPermissionsActivity extends BaseActivity {

    private static final int PERMISSION_REQUEST_CODE = 0;

    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Cleared at the first refusal and never set back to true here, so checking starts again only
     * with a new instance.
     */
    private boolean isNeedCheck = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedCheck) {
            // The permission prompt pauses the activity, and onResume runs again after the answer.
            // Clearing isNeedCheck on refusal stops that from asking again in a loop. An empty
            // list skips the request.
            List<String> denied = findDeniedPermissions(needPermissions);
            if (!denied.isEmpty()) {
                ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), PERMISSION_REQUEST_CODE);
            }
        }
    }

    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                denied.add(perm);
            }
        }
        return denied;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // One refused result is enough to show the dialog. An empty grantResults, which
            // Android gives when the request is interrupted, shows nothing.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    showMissingPermissionDialog();
                    isNeedCheck = false;
                    return;
                }
            }
        }
    }

    private void showMissingPermissionDialog() {
        final TipDialog dialog = new TipDialog(this);
        // The settings shortcut is attached to the dialog's cancel callback. The package: URI
        // makes settings open on this app's details page.
        dialog.setOnCancelClickListener(new TipDialog.OnClickListener() {
            @Override
            public void onCancelClick() {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        dialog.show();
    }
}
