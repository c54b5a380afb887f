/*
 * Checks the home screen's open button. With storage write permission granted, the five bundled
 * ZIPs land in /sdcard/MAME/roms and MAME4droid starts listing them. Without it, a request goes
 * out for result, and answer() replays the system's reply to the fragment tagged
 * "PermissionsOperator". A grant then copies and starts, while a denial asks again with code 1 and
 * copies nothing. SdcardRule removes what each test made under /sdcard.
 */
package com.mirevio.mame;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvidex.mame4droid.MAME4droid;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * [home]: the open button asks for storage, copies the bundled ZIPs and starts the emulator.
 */
public class HomeTest extends AppCase {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Kept in alphabetical order because the directory listing is sorted before it is compared
     * with this array.
     */
    private static final String[] ZIPS = {"neogeo.zip", "nss.zip", "pgm.zip", "skns.zip", "tps.zip"};
    private static final File ROMS = new File("/sdcard/MAME/roms");

    @Rule
    public final SdcardRule sdcard = new SdcardRule();

    private MajorActivity openHome() {
        MajorActivity major = Robolectric.buildActivity(MajorActivity.class).setup().get();
        major.findViewById(R.id.open).performClick();
        // Running the looper lets the work started by the click run before the test inspects files
        // or started activities.
        idle();
        return major;
    }

    private static void assertCopiedAndStarted(MajorActivity major) throws Exception {
        // File.list() has no fixed order, hence the sort.
        String[] names = ROMS.list();
        Arrays.sort(names);
        assertArrayEquals(ZIPS, names);
        // The expected byte length of the copied nss.zip, which shows the bundled content was
        // really written.
        assertEquals(22, new File(ROMS, "nss.zip").length());
        Intent started = shadowOf(major).getNextStartedActivity();
        assertEquals(MAME4droid.class.getName(), started.getComponent().getClassName());
        // The emulator activity is built from the very intent that was started, and its first
        // content child must list the names one per line.
        MAME4droid mame = Robolectric.buildActivity(MAME4droid.class, started).setup().get();
        TextView list = (TextView) ((ViewGroup) mame.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(String.join("\n", ZIPS), list.getText().toString());
    }

    @Test
    public void grantedStorageCopiesTheZipsKeepsAnExistingOneAndStartsTheEmulator() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        ROMS.mkdirs();
        // A neogeo.zip that already exists with other content must survive, so the copy skips
        // files that are present.
        Files.write(new File(ROMS, "neogeo.zip").toPath(), "keep".getBytes(StandardCharsets.UTF_8));
        MajorActivity major = openHome();
        assertEquals("keep", new String(Files.readAllBytes(new File(ROMS, "neogeo.zip").toPath()), StandardCharsets.UTF_8));
        assertCopiedAndStarted(major);
    }

    /**
     * The system's answer goes back to the fragment that asked, as Android delivers it.
     */
    private static void answer(MajorActivity major, int result) {
        ShadowActivity.IntentForResult asked = shadowOf(major).getNextStartedActivityForResult();
        // The permission request shows up as an activity started for result, carrying the asked
        // names; its request code is handed back below.
        assertArrayEquals(new String[]{WRITE}, asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // This is a framework Fragment found through getFragmentManager(), not an AndroidX one.
        Fragment fragment = major.getFragmentManager().findFragmentByTag("PermissionsOperator");
        fragment.onRequestPermissionsResult(asked.requestCode, new String[]{WRITE}, new int[]{result});
        idle();
    }

    @Test
    public void storageGrantedWhenAskedCopiesAndStarts() throws Exception {
        MajorActivity major = openHome();
        // Nothing may be copied before the user has answered.
        assertFalse(ROMS.exists());
        // The grant is set in the shadow before the answer is delivered, so that a later
        // permission check also sees it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        answer(major, PackageManager.PERMISSION_GRANTED);
        assertCopiedAndStarted(major);
    }

    @Test
    public void storageDeniedAsksAgainWithCode1AndCopiesNothing() {
        MajorActivity major = openHome();
        answer(major, PackageManager.PERMISSION_DENIED);
        // A denial leads to a second request made straight on the activity, with request code 1.
        assertEquals(1, shadowOf(major).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{WRITE}, shadowOf(major).getLastRequestedPermission().requestedPermissions);
        assertFalse(ROMS.exists());
        // The only pages started are the system's permission requests, not the emulator.
        for (Intent started; (started = shadowOf(major).getNextStartedActivity()) != null; ) {
            // Drains every started intent; any that is not a permission request, such as the
            // emulator, fails the test.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
        }
    }
}
