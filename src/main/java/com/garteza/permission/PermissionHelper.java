/*
 * Static helpers for explaining missing runtime permissions and checking whether they are held.
 * TipMust and TipNeed share TipPermission, which turns permission constants into display names
 * from the Permissions map and shows a guidance dialog. Its positive button opens this app's
 * system settings page; its negative button closes the dialog and, for TipMust only, finishes the
 * activity. ContainsPermission and CheckPermission compare A.checkCallingOrSelfPermission results
 * with PERMISSION_GRANTED.
 */
package com.garteza.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.garteza.util.A;
import com.garteza.util.O;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PermissionHelper {

    /**
     * Maps permission constants to user-facing names; both storage permissions share one name,
     * which the Set in TipPermission collapses into one entry.
     */
    private static final Map<String,String> Permissions=new HashMap<>();

    static {
        Permissions.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,"存储空间");
        Permissions.put(Manifest.permission.READ_EXTERNAL_STORAGE,"存储空间");
        Permissions.put(Manifest.permission.CAMERA,"启动相机");
        Permissions.put(Manifest.permission.CALL_PHONE,"拨打电话");
        Permissions.put(Manifest.permission.RECORD_AUDIO,"麦克风");
        Permissions.put(Manifest.permission.READ_CONTACTS,"读取通信录");
        Permissions.put(Manifest.permission.READ_PHONE_STATE,"本机识别码");
        Permissions.put(Manifest.permission.ACCESS_FINE_LOCATION,"城市定位(天气预报)");
        Permissions.put(Manifest.permission.ACCESS_COARSE_LOCATION,"搜索周围的蓝牙设备");
    }

    public static void TipMust(Activity context, String... permissions) {
        TipPermission(context,true,permissions);
    }
    public static void TipNeed(Activity context, String... permissions) {
        TipPermission(context,false,permissions);
    }
    private static void TipPermission(Activity context, boolean shouldFinish, String... permissions) {
        Set<String> names = new HashSet<>();
        for (String permission : permissions) {
            // A permission missing from the map adds null to the set; HashSet order is
            // unspecified, so names may be joined in a different order than the arguments.
            names.add(Permissions.get(permission));
        }
        String disabled = O.join("、", names);
        StringBuilder content = new StringBuilder();
        // Only the opening sentence depends on the mode: mandatory wording for TipMust, usage
        // wording for TipNeed; the step list repeats the same joined names.
        content.append(shouldFinish ? "应用缺少必要的权限！ " : "为了功能的正常使用，");
        content.append("必须开启").append(disabled).append("权限\n");
        content.append("步骤：\n");
        content.append("1.点击权限管理\n")
                .append("2.开启")
                .append(disabled)
                .append("权限");
        // create both builds and shows the dialog, so no separate show call follows.
        new SuperDialog(context)
                .title("权限设置")
                .message(content.toString())
                .posListener(new SuperDialog.OnDialogPositiveListener() {
                    @Override
                    public void onPositiveClick(AlertDialog dialog) {
                        // A package: URI naming this app makes ACTION_APPLICATION_DETAILS_SETTINGS
                        // open its own details page, where the user can enable the permissions.
                        Uri packageURI = Uri
                                .parse("package:" + A.getPackageName());
                        Intent intent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                packageURI);
                        context.startActivity(intent);
                        dialog.cancel();
                    }
                })
                .negListener(new SuperDialog.OnDialogNegativeListener() {
                    @Override
                    public void onNegativeClick(AlertDialog dialog) {
                        dialog.cancel();
                        // Only the mandatory variant closes the activity when the user declines.
                        if(shouldFinish){
                            context.finish();
                        }
                    }
                })
                .create();
    }

    public static boolean ContainsPermission(String... permissions) {
        // Starts true and ANDs every result without short-circuit: an empty argument list yields
        // true, and a single denial among three makes it false.
        boolean flag = true;
        for (String permission : permissions) {
            flag &= CheckPermission(permission);
        }
        return flag;
    }

    public static boolean CheckPermission(String permission) {
        return A.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

}
