/*
 * Immutable value holding one runtime permission's outcome: its name, whether it was granted, and
 * whether a rationale should be shown. equals and hashCode use the same three fields, so equal
 * instances hash alike.
 */
package com.garteza.permission;

public class Permission {

    public final String name;

    public final boolean granted;

    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted) {
        // The rationale flag defaults to false.
        this(name, granted, false);
    }

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Permission that = (Permission) o;

        // name is dereferenced directly, so both equals and hashCode need a non-null name.
        return granted == that.granted &&
               shouldShowRequestPermissionRationale == that.shouldShowRequestPermissionRationale &&
               name.equals(that.name);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        // Standard 31-multiplier combination; each boolean adds 1 or 0.
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
               "name='" + name + '\'' +
               ", granted=" + granted +
               ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
                '}';
    }
}
