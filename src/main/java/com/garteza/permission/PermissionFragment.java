package com.garteza.permission;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.garteza.util.L;

import java.util.HashMap;
import java.util.Map;

/**
 * Headless fragment that asks the system for permissions and hands each answer to the callback
 * waiting for that permission. At most one callback waits per permission; it is forgotten once
 * answered.
 */
public class PermissionFragment extends Fragment {

    private static final int PERMISSIONS_REQUEST_CODE = 42;

    private final Map<String, PermissionCallback> subjects = new HashMap<>();

    private boolean logging;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across configuration changes, so a pending request survives a rotation.
        setRetainInstance(true);
    }

    void requestPermissions(String[] permissions) {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return;
        }
        boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
        }
        onRequestPermissionsResult(permissions, grantResults, shouldShowRequestPermissionRationale);
    }

    void onRequestPermissionsResult(String[] permissions, int[] grantResults, boolean[] shouldShowRequestPermissionRationale) {
        for (int i = 0; i < permissions.length; i++) {
            log("onRequestPermissionsResult  " + permissions[i]);
            PermissionCallback callback = subjects.remove(permissions[i]);
            if (callback == null) {
                // No request is waiting for this permission, so the answer is dropped.
                log("no callback waits for " + permissions[i]);
                continue;
            }
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            callback.call(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale[i]));
        }
    }

    boolean isGranted(String permission) {
        return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Revoked by policy: the device administrator denies it, and asking cannot change that.
     */
    boolean isRevoked(String permission) {
        return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
    }

    PermissionCallback getSubjectByPermission(String permission) {
        return subjects.get(permission);
    }

    void setSubjectForPermission(String permission, PermissionCallback callback) {
        subjects.put(permission, callback);
    }

    void setLogging(boolean logging) {
        this.logging = logging;
    }

    void log(String message) {
        if (logging) {
            L.d(PermissionFragment.class.getSimpleName(), " ", message);
        }
    }
}
