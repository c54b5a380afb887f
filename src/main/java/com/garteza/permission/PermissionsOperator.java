/*
 * Requests a batch of runtime permissions through a headless PermissionFragment attached to the
 * activity under a fixed tag, reusing one already attached. Callers chain Create, need, then
 * request. request skips permissions already granted or revoked, registers one shared callback for
 * the rest and asks the fragment to request them. Once every registered permission has answered,
 * the denied names go to PermissionResult.lack.
 */
package com.garteza.permission;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionsOperator {

    private static final String TAG = "PermissionsOperator";

    private PermissionFragment fragment;

    private String[] permissions;

    public static PermissionsOperator Create(Activity mActivity) {
        return new PermissionsOperator(mActivity);
    }

    private PermissionsOperator(Activity context) {
        fragment = getPermissionFragment(context);
    }

    private PermissionFragment getPermissionFragment(Activity activity) {
        // Looking up by TAG first keeps a single fragment per activity, so repeated Create calls
        // share its registered callbacks.
        PermissionFragment permissionFragment = findPermissionFragment(activity);
        boolean isNewInstance = permissionFragment == null;
        if (isNewInstance) {
            permissionFragment = new PermissionFragment();
            FragmentManager fragmentManager = activity.getFragmentManager();
            fragmentManager
                    .beginTransaction()
                    .add(permissionFragment, TAG)
                    .commitAllowingStateLoss();
            // Executes the add immediately so the fragment is attached before the first request;
            // commitAllowingStateLoss lets the add proceed even after the activity saved its
            // state.
            fragmentManager.executePendingTransactions();
        }
        return permissionFragment;
    }

    private PermissionFragment findPermissionFragment(Activity activity) {
        return (PermissionFragment) activity.getFragmentManager().findFragmentByTag(TAG);
    }

    public void setLogging(boolean logging) {
        fragment.setLogging(logging);
    }

    public PermissionsOperator need(String... permissions) {
        // request iterates this array, so need must be called first.
        this.permissions = permissions;
        return this;
    }

    public void request(final PermissionResult callback) {
        final List<String> unrequestedPermissions = new ArrayList<>();

        final PermissionCallback permissionCallback = new PermissionCallback() {

            // Counts answers; the report fires when this equals the number of permissions this
            // call registered.
            private int responseCount = 0;

            private boolean grant = true;

            // Names of denied permissions, in the order their answers arrive.
            private List<String> needTip = new ArrayList<>();

            @Override
            public void call(Permission permission) {
                this.responseCount++;
                grant = grant && permission.granted;
                if (!permission.granted){
                    needTip.add(permission.name);
                }
                // Example: three registered, two granted and one denied; on the third answer the
                // count reaches 3 and lack receives the one denied name, or an empty array if all
                // were granted.
                if(responseCount == unrequestedPermissions.size()){
                    callback.lack(needTip.toArray(new String[needTip.size()]));
                }
            }
        };

        for (String permission : permissions) {
            // Below Android M isGranted always returns true, so every permission is skipped and
            // lack is called with no arguments.
            if (isGranted(permission)) {
                continue;
            }
            // Revoked permissions are skipped without appearing in the result.
            if (isRevoked(permission)) {
                continue;
            }
            // A permission that already has a callback in the fragment is neither re-registered
            // nor counted here.
            if (fragment.getSubjectByPermission(permission) == null) {
                unrequestedPermissions.add(permission);
                fragment.setSubjectForPermission(permission, permissionCallback);
            }
        }

        if (!unrequestedPermissions.isEmpty()) {
            requestPermissionsFromFragment(
                    unrequestedPermissions.toArray(new String[unrequestedPermissions.size()]));
        } else {
            // Nothing was requested, so the result is reported at once with an empty list.
            callback.lack();
        }
    }

    void requestPermissionsFromFragment(String[] permissions) {
        fragment.log("requestPermissionsFromFragment " + TextUtils.join(", ", permissions));
        fragment.requestPermissions(permissions);
    }

    public boolean isGranted(String permission) {
        // Before Android M permissions are granted at install time, so each one counts as granted.
        return !isMarshmallow() || fragment.isGranted(permission);
    }

    public boolean isRevoked(String permission) {
        // Revocation is consulted only on M and later; earlier it is always false.
        return isMarshmallow() && fragment.isRevoked(permission);
    }

    boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    void onRequestPermissionsResult(String permissions[], int[] grantResults) {
        // Forwards the results together with a fresh all-false boolean array, one entry per
        // permission.
        fragment.onRequestPermissionsResult(permissions, grantResults, new boolean[permissions.length]);
    }

}
