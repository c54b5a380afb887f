/*
 * Checks pieces of the bundled libraries against the Robolectric environment. RemoteServiceClient
 * must hold events until the bound service connects and send nothing once unbound.
 * InstalledPackageCache must record only installed packages, answer matches with fixed codes and
 * drop records after 30 minutes. Rar.unrar must extract trees and stop at an entry that leads
 * outside the target. PermissionHelper must build its tip dialogs with the right labels and
 * buttons. The singletons outlive single tests, so the tests unbind or drain them before they
 * start.
 */
package com.mirevio.mame;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.provider.Settings;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.garteza.permission.PermissionHelper;
import com.garteza.util.Rar;
import com.ss.android.downloadad.api.model.AdDownloadModel;
import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.downloadlib.addownload.installcheck.InstalledPackageCache;
import com.ss.android.downloadlib.remote.client.AdEvent;
import com.ss.android.downloadlib.remote.client.EventCallback;
import com.ss.android.downloadlib.remote.client.IRemoteService;
import com.ss.android.downloadlib.remote.client.RemoteServiceClient;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * [sdk-lib]: the download-service client, the installed-package cache, RAR extraction and the
 * permission tips.
 */
public class SdkLibTest extends AppCase {

    /**
     * Used as the host package of events and in the expected settings Uri, so it must equal the
     * app's own package.
     */
    private static final String PACKAGE = "com.mirevio.mame";

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private static AdEvent event(String name) {
        // Only the name is set; the client is expected to fill in hostPackage when it sends the
        // event.
        AdEvent event = new AdEvent();
        event.name = name;
        return event;
    }

    @Test
    public void eventsSentBeforeTheConnectionArriveInOrderOnceItConnects() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The value under "q" is the same action that the resolve entry below is registered for.
        DownloadContext.setConfig(new JSONObject().put("q", "com.mirevio.mame.EVENTS").put("u", PACKAGE).put("s", "k"));
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = PACKAGE;
        info.serviceInfo.name = "com.mirevio.mame.EventService";
        // Registering a service for the action lets bind find a component to connect to.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.mirevio.mame.EVENTS"), info);
        List<AdEvent> received = new ArrayList<>();
        IRemoteService.Stub service = new IRemoteService.Stub() {
            @Override
            public void sendEvent(AdEvent event, EventCallback callback) {
                received.add(event);
            }
        };
        // Binding that component connects to the local IRemoteService.Stub, and the connection is
        // only delivered when the main looper runs.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(PACKAGE, info.serviceInfo.name), service);

        RemoteServiceClient client = RemoteServiceClient.getInstance();
        assertTrue(client.bind(app, true));
        AdEvent install = event("install");
        AdEvent open = event("open");
        client.sendEvent(install, null);
        client.sendEvent(open, null);
        // Before idle() the connection has not arrived, so both events must still be held back.
        assertTrue(received.isEmpty());
        idle();
        // After connecting, the same instances arrive in the order they were sent, each with
        // hostPackage filled in.
        assertEquals(Arrays.asList(install, open), received);
        assertEquals(PACKAGE, install.hostPackage);
        assertEquals(PACKAGE, open.hostPackage);

        client.unbind();
        client.sendEvent(event("late"), null);
        client.unbind();
        idle();
        // Nothing sent after unbind is delivered, and unbinding a second time must not throw.
        assertEquals(2, received.size());
    }

    @Test
    public void withNoServiceForTheActionBindFailsAndSendEventDoesNotThrow() throws Exception {
        DownloadContext.setConfig(new JSONObject().put("q", "com.mirevio.mame.EVENTS").put("u", PACKAGE).put("s", "k"));
        RemoteServiceClient client = RemoteServiceClient.getInstance();
        // Unbinds first because getInstance returns a client that may still be bound from an
        // earlier test.
        client.unbind();
        assertFalse(client.bind(RuntimeEnvironment.getApplication(), true));
        // With no connection the event is simply not delivered, and nothing is thrown.
        client.sendEvent(event("lost"), null);
    }

    private static void install(String packageName, String label, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel makes the package manager report this label for the package.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static AdDownloadModel ad(String appName, String packageName, String versionName, long finished) {
        return new AdDownloadModel(appName, packageName, versionName, 0, finished);
    }

    private static int match(InstalledPackageCache cache, AdDownloadModel ad) {
        // Only the second element of the pair returned by matchPackage is checked.
        return cache.matchPackage(ad).second;
    }

    @Test
    public void installedPackagesAreRecordedMatchedFoundAndDropped() throws Exception {
        TTAdSdk.init(RuntimeEnvironment.getApplication(), new TTAdConfig.Builder().build(), new TTAdSdk.InitCallback() {
            public void success() {
            }

            public void fail(int code, String msg) {
            }
        });
        install("com.game.kof", "拳皇", "2.1.0");
        install("com.game.mslug", "合金弹头", "1.0");
        InstalledPackageCache cache = InstalledPackageCache.getInstance();
        // Set one millisecond back, so records added during this test count as recorded after it.
        long before = System.currentTimeMillis() - 1;
        AdDownloadModel any = ad(null, null, null, before);
        // A since-time of 0 matches any record, so this loop clears whatever earlier tests left in
        // the cache.
        while (cache.findRecordSince(ad(null, null, null, 0)) != null) {
            cache.removePackage(cache.findRecordSince(ad(null, null, null, 0)).packageName);
        }

        cache.addPackage("com.not.installed");
        // A package that is not installed is never recorded.
        assertNull(cache.findRecordSince(any));
        cache.addPackage("com.game.kof");
        cache.addPackage("com.game.mslug");
        cache.addPackage("com.game.kof");
        // com.game.kof was added twice; the newest record is reported, and its label comes from
        // the installed package.
        assertEquals("com.game.kof", cache.findRecordSince(any).packageName);
        assertEquals("拳皇", cache.findRecordSince(any).appLabel);
        // A since-time in the future matches no record.
        assertNull(cache.findRecordSince(ad(null, null, null, System.currentTimeMillis() + 1000)));

        // The four ads are matched by the installed label, by a package name that extends an
        // installed one, by a package sharing only its tail, and by an unrelated package with an
        // installed version name; each case expects the code shown.
        assertEquals(3101, match(cache, ad("拳皇", null, null, before)));
        assertEquals(3103, match(cache, ad(null, "com.game.kof.lite", null, before)));
        assertEquals(3201, match(cache, ad(null, "com.tencent.game.kof", null, before)));
        assertEquals(3202, match(cache, ad(null, "org.other.app", "2.1.0", before)));
        // Even a label that matches gives null when the since-time lies after every record.
        assertNull(cache.matchPackage(ad("拳皇", null, null, System.currentTimeMillis() + 1000)));

        cache.removePackage("com.game.kof");
        // Duplicates are kept as separate records: removing com.game.kof drops only its newest
        // one, which leaves com.game.mslug as the latest.
        assertEquals("com.game.mslug", cache.findRecordSince(any).packageName);
        cache.removePackage("com.game.mslug");
        InstalledPackageCache.PackageRecord last = cache.findRecordSince(any);
        assertEquals("com.game.kof", last.packageName);

        // A record older than 30 minutes drops out on the next access.
        Field timestamp = InstalledPackageCache.PackageRecord.class.getDeclaredField("timestamp");
        timestamp.setAccessible(true);
        // Sets the record to 30 * 60 * 1000 + 1 = 1,800,001 ms old, just past the limit.
        timestamp.setLong(last, System.currentTimeMillis() - 30 * 60 * 1000L - 1);
        assertNull(cache.findRecordSince(ad(null, null, null, 0)));
    }

    private File rar(String name) throws IOException {
        File file = new File(folder.getRoot(), name);
        // The archive must exist on the test classpath under /rar/; it is copied into the
        // temporary folder.
        try (InputStream in = getClass().getResourceAsStream("/rar/" + name)) {
            Files.copy(in, file.toPath());
        }
        return file;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void unrarExtractsFilesAndFoldersBesideTheArchiveOrIntoAFolder() throws Exception {
        File archive = rar("tree.rar");
        // With a null target, entries are extracted beside the archive and keep their folder
        // paths.
        Rar.unrar(archive.getPath(), null);
        assertTrue(new File(folder.getRoot(), "docs").isDirectory());
        assertEquals("hello rar", read(new File(folder.getRoot(), "docs/readme.txt")));
        assertEquals("top", read(new File(folder.getRoot(), "top.txt")));

        File into = folder.newFolder("into");
        Rar.unrar(archive.getPath(), into.getPath());
        assertEquals("hello rar", read(new File(into, "docs/readme.txt")));
        // A bare name lies in the working folder; a missing one is an I/O failure.
        assertThrows(IOException.class, () -> Rar.unrar("missing.rar", null));
    }

    @Test
    public void unrarStopsAtAnEntryLeadingOutsideTheTarget() throws Exception {
        File archive = rar("escape.rar");
        File into = folder.newFolder("into");
        assertThrows(IOException.class, () -> Rar.unrar(archive.getPath(), into.getPath()));
        // Entries before the escaping one are written, the escaping file is not created outside
        // the target, and later entries are never reached.
        assertEquals("ok", read(new File(into, "ok.txt")));
        assertFalse(new File(folder.getRoot(), "evil.txt").exists());
        assertFalse(new File(into, "after.txt").exists());
    }

    @Test
    public void permissionTipsNameEachLabelOnceAndOpenTheSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper.TipNeed(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("权限设置", shadowOf(dialog).getTitle().toString());
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message.startsWith("为了功能的正常使用，必须开启"));
        // The labels lie between the fixed prefix and the first "权限\n" and are separated by "、";
        // comparing them as sets ignores their order.
        String labels = message.substring("为了功能的正常使用，必须开启".length(), message.indexOf("权限\n"));
        assertEquals(2, labels.split("、").length);
        assertEquals(new HashSet<>(Arrays.asList("存储空间", "启动相机")), new HashSet<>(Arrays.asList(labels.split("、"))));

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        // The negative button only dismisses the dialog and leaves the activity running.
        assertFalse(activity.isFinishing());

        PermissionHelper.TipNeed(activity, Manifest.permission.CAMERA);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The positive button opens the app-details settings page for this package.
        assertEquals("package:" + PACKAGE, settings.getDataString());
    }

    @Test
    public void declinedMustTipFinishesTheActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper.TipMust(activity, Manifest.permission.CAMERA);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("应用缺少必要的权限！ 必须开启启动相机权限"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Declining a TipMust dialog finishes the activity, unlike TipNeed.
        assertTrue(activity.isFinishing());
    }
}
