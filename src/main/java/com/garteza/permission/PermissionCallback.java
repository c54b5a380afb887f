/*
 * Package-private callback receiving each individual Permission result in turn.
 */
package com.garteza.permission;

interface PermissionCallback {
    void call(Permission permission);
}
