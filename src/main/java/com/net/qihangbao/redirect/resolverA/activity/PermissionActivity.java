/*
 * Asks the user for a set of runtime permissions and reports the outcome to the launching activity
 * through the result code. The caller starts it with startActivityForResult, and onResume checks
 * the permissions with PermissionsChecker. It then either finishes with PERMISSIONS_GRANTED or
 * requests the missing ones, and a denial opens a dialog that sends the user to the app's settings
 * page or finishes with PERMISSIONS_DENIED. The isRequireCheck flag, shared by onResume and
 * onRequestPermissionsResult, skips exactly one check after a denial, so the resume that follows
 * the system prompt does not request again while the dialog is up.
 */
package com.net.qihangbao.redirect.resolverA.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.util.LogUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

public class PermissionActivity extends Activity {

    private static final int PERMISSION_REQUEST_CODE = 0; // 权限请求码
    private static final String PACKAGE_URL_SCHEME = "package:"; // 方案
    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝

    private PermissionsChecker mChecker; // 权限检测器
    private boolean isRequireCheck; // 是否需要系统权限检测
    // 权限参数
    private static String EXTRA_PERMISSIONS;


    /**
     * 启动当前权限页面的公开接口
     * @param activity 发起请求的Activity
     * @param requestCode 请求码
     * @param permissions 请求的权限
     */
    public static void startActivityForResult(Activity activity,int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity,intent, requestCode, null);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 参数异常
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            // Launching without the permissions extra fails immediately instead of running with no
            // permission list.
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }
        // 绑定资源文件
        setContentView(R.layout.activity_permissions);

        mChecker = new PermissionsChecker(this);
        isRequireCheck = true; // 需要授权检测
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including coming back from the system settings
        // page, so permissions granted there are noticed and the activity finishes with
        // PERMISSIONS_GRANTED.
        if (isRequireCheck) {
            String[] permissions = getPermissions();
            if (mChecker.lacksPermissions(permissions)) {
                requestPermissions(permissions);
            } else {
                allPermissionsGranted();
            }
        } else {
            // Re-arms the check so the next resume, such as returning from settings, checks again.
            isRequireCheck = true;
        }
    }

    // 返回传递的权限参数
    private String[] getPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    // 请求权限
    private void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    // 全部权限均已获取
    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,@NonNull int[] grantResults) {
        // A result for another request code is treated like a denial and also shows the dialog.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = true;
            allPermissionsGranted();
        } else {
            isRequireCheck = false;
            PerMisstionDialog();
        }
    }

    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty grantResults array means the request was interrupted and counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int isG : grantResults) {
            if (isG == PackageManager.PERMISSION_DENIED) {
                LogUtils.e("dbg  isG " + isG + "  :  " + PackageManager.PERMISSION_DENIED);
                return false;
            }
        }
        return true;
    }

    public void PerMisstionDialog() {

        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        View contentView = layoutInflater.inflate(R.layout.permisstiondialog, null);
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.dialog_view);
        TextView btn_sure = (TextView) contentView.findViewById(R.id.btn_comfirm);
        final TextView btn_back = (TextView) contentView.findViewById(R.id.btn_back);
        final Dialog loadingDialog = new Dialog(this, R.style.loading_ios);
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // The dialog window gets a fixed 1000 by 600 pixel size and 70% opacity whatever the
        // screen size, and it cannot be dismissed by touching outside.
        layoutParams.width = 1000;
        layoutParams.height = 600;
        layoutParams.alpha = 0.7f;
        window.setAttributes(layoutParams);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到系统设置权限页面
                startAppSettings();
                // The activity stays open here; returning from settings triggers onResume, which
                // checks again.
                loadingDialog.dismiss();
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so the caller's onActivityResult receives
                // PERMISSIONS_DENIED.
                setResult(PERMISSIONS_DENIED);
                finish();
                loadingDialog.dismiss();
            }
        });
        loadingDialog.show();
    }

    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: scheme plus this app's package name opens this app's details page rather
        // than the general settings list.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }
}
