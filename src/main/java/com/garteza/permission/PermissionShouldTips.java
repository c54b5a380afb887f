package com.garteza.permission;

/**
 * Receives the permissions that should be explained to the user.
 */
public interface PermissionShouldTips {

    void include(String... permissions);

}
