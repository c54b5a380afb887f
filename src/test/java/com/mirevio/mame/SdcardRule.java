/*
 * Snapshots the files under /sdcard/MAME before a test and deletes every file or folder found
 * after it that was not in the snapshot. When /sdcard did not exist beforehand, the whole /sdcard
 * tree is collected afterward, so a test that created it has it removed.
 */
package com.mirevio.mame;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Removes whatever a test made under /sdcard/MAME (and /sdcard itself when the test made it),
 * keeping what was there before.
 */
public class SdcardRule extends ExternalResource {
    private static final File SDCARD = new File("/sdcard");
    /**
     * Files present before the test; /sdcard itself is included only if it existed.
     */
    private final Set<File> before = new HashSet<>();

    @Override
    protected void before() {
        // When /sdcard is missing, collect finds nothing and the snapshot stays empty.
        collect(SDCARD.exists() ? new File(SDCARD, "MAME") : SDCARD, before);
        if (SDCARD.exists()) {
            before.add(SDCARD);
        }
    }

    @Override
    protected void after() {
        List<File> now = new ArrayList<>();
        collect(SDCARD.exists() && before.contains(SDCARD) ? new File(SDCARD, "MAME") : SDCARD, now);
        // Walking backward deletes children before their parents, because collect lists parents
        // first and a folder that is not empty cannot be deleted.
        for (int i = now.size() - 1; i >= 0; i--) {
            if (!before.contains(now.get(i))) {
                now.get(i).delete();
            }
        }
    }

    /**
     * Parents before children.
     */
    private static void collect(File file, java.util.Collection<File> into) {
        // A missing path adds nothing, which keeps the rule quiet when no card folder exists.
        if (!file.exists()) {
            return;
        }
        into.add(file);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                collect(child, into);
            }
        }
    }
}
