package com.garteza.permission;

/**
 * Receives the requested permissions that were denied. It is called with none when nothing was
 * denied or requested.
 */
public interface PermissionResult {

    void lack(String... permissions);

}
