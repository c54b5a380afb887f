/*
 * Each test opens a fresh activity, asks for permissions through a new PermissionsOperator, and
 * records every list of lacking permissions its callback receives. System answers are fed in by
 * hand, either through the operator or through the fragment's request-code entry point. The
 * permission request the system would show is read back from Robolectric's record of started
 * activities.
 */
package com.garteza.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.mirevio.mame.AppCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * PermissionsOperator's rules, run through the PermissionFragment it shares per activity.
 */
public class PermissionsOperatorTest extends AppCase {

    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;
    private static final String CONTACTS = Manifest.permission.READ_CONTACTS;
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    private Activity activity;
    /**
     * One entry per callback call, holding the permissions reported as lacking; an empty entry
     * means none were lacking.
     */
    private final List<List<String>> answers = new ArrayList<>();

    @Before
    public void open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private PermissionsOperator request(String... permissions) {
        PermissionsOperator operator = PermissionsOperator.Create(activity).need(permissions);
        operator.request(lacking -> answers.add(Arrays.asList(lacking)));
        return operator;
    }

    private String[] asked() {
        // Robolectric removes the intent it returns, so a second call sees only a later request,
        // or null if none was made.
        return shadowOf(activity).getNextStartedActivityForResult().intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
    }

    @Test
    public void grantedPermissionsAreReportedAtOnceWithoutAsking() {
        // Granting in the shadow application makes the self-permission check pass, so no request
        // intent is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        request(CAMERA);
        assertEquals(Arrays.asList(Arrays.<String>asList()), answers);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aPermissionInFlightIsNotAskedAgain() {
        PermissionsOperator first = request(CAMERA);
        assertArrayEquals(new String[]{CAMERA}, asked());
        request(CAMERA);
        // The second operator shares the fragment, finds the request in flight, asks nothing and
        // reports at once with nothing lacking.
        assertEquals(1, activity.getFragmentManager().getFragments().size());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Arrays.asList(Arrays.<String>asList()), answers);

        // The denied answer reaches the callback the first request left waiting, and that callback
        // reports CAMERA as lacking.
        first.onRequestPermissionsResult(new String[]{CAMERA}, new int[]{DENIED});
        assertEquals(Arrays.asList(CAMERA), answers.get(1));
        assertEquals(2, answers.size());
    }

    @Test
    public void severalAnswersAtOnceReportTheDeniedOnesOnce() {
        PermissionsOperator operator = request(CAMERA, AUDIO, CONTACTS);
        assertArrayEquals(new String[]{CAMERA, AUDIO, CONTACTS}, asked());
        // Answers come in request order. The granted CAMERA drops out, and a single callback call
        // lists both denied permissions.
        operator.onRequestPermissionsResult(new String[]{CAMERA, AUDIO, CONTACTS}, new int[]{GRANTED, DENIED, DENIED});
        assertEquals(Arrays.asList(Arrays.asList(AUDIO, CONTACTS)), answers);
        // Each callback was forgotten once answered: a late answer reaches no one.
        operator.onRequestPermissionsResult(new String[]{CAMERA}, new int[]{DENIED});
        assertEquals(1, answers.size());
    }

    @Test
    public void theSystemAnswerReachesTheFragmentThroughItsRequestCode() {
        request(AUDIO);
        // The shared fragment is looked up by the tag it was added under.
        PermissionFragment fragment = (PermissionFragment) activity.getFragmentManager().findFragmentByTag("PermissionsOperator");
        int code = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        // A request code other than the one the fragment sent is ignored and reaches no callback.
        fragment.onRequestPermissionsResult(code + 1, new String[]{AUDIO}, new int[]{DENIED});
        assertTrue(answers.isEmpty());
        fragment.onRequestPermissionsResult(code, new String[]{AUDIO}, new int[]{GRANTED});
        assertEquals(Arrays.asList(Arrays.<String>asList()), answers);
    }
}
