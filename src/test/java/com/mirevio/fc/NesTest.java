/*
 * Checks that a VIEW intent for an iNES file resolves to FcActivity and that the activity then
 * plays it: frames advance, pad touches combine into one button code, the speed buttons change the
 * frame step, save, load and reset move the frame count, and destroying the activity ends its tick
 * thread. Helpers write a 16400-byte file into a per-test folder, wrap it in a file Uri intent and
 * drive views by raw touch events or clicks. Progress is read from the NESView and polled with
 * waitUntil, which also runs the main looper so posted UI work lands. A file without the iNES
 * header must give a failure toast and zero frames, and CaptureVideoDialog must show the very
 * bitmap it was given.
 */
package com.mirevio.fc;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.brinoria.emulator.nes.core.NESView;
import com.mirevio.mame.AppCase;
import com.mirevio.mame.R;
import com.mirevio.mame.nes.CaptureVideoDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.*;

/**
 * [nes]: FcActivity plays a .nes file through the NES core stand-in.
 */
public class NesTest extends AppCase {

    /**
     * Each test gets a fresh folder that is deleted afterward, so files from one test never reach
     * another.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * The file is 16 header bytes plus one 16384-byte bank, all zero except the leading bytes
     * copied from header; a header longer than 16400 bytes would make arraycopy throw.
     */
    private File file(String name, byte[] header) throws Exception {
        File file = folder.newFile(name);
        byte[] rom = new byte[16 + 16384];
        System.arraycopy(header, 0, rom, 0, header.length);
        Files.write(file.toPath(), rom);
        return file;
    }

    private File ines() throws Exception {
        // Byte 4 asks for one 16384-byte program bank, which matches the size file() writes, and
        // byte 5 asks for no character banks.
        return file("game.nes", new byte[]{'N', 'E', 'S', 0x1A, 1, 0});
    }

    private static Intent view(File file) {
        return new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
    }

    /**
     * Reads the private field by reflection; if the field is renamed this throws
     * NoSuchFieldException.
     */
    private static Thread tickThread(FcActivity activity) throws Exception {
        Field field = FcActivity.class.getDeclaredField("tickThread");
        field.setAccessible(true);
        return (Thread) field.get(activity);
    }

    private static void touch(FcActivity activity, int id, int action) {
        long now = SystemClock.uptimeMillis();
        // A raw MotionEvent at (1,1) is sent because a pad button reacts to down, up and cancel
        // separately, which performClick could not express.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    private static void click(FcActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void aNesFileOpensTheNesPage() throws Exception {
        ResolveInfo nes = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view(ines()), 0);
        assertEquals(FcActivity.class.getName(), nes.activityInfo.name);
        // A .txt file must match no intent filter at all, so resolveActivity gives null.
        assertNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view(folder.newFile("notes.txt")), 0));
    }

    @Test
    public void playsWithThePadSpeedStatesAndResetThenStopsOnLeaving() throws Exception {
        ActivityController<FcActivity> controller = Robolectric.buildActivity(FcActivity.class, view(ines())).setup();
        FcActivity activity = controller.get();
        NESView nes = activity.findViewById(R.id.nes_view);
        // Waiting for a few frames first makes sure the tick thread is running before any input is
        // sent.
        waitUntil(() -> nes.getFrame() > 2);

        touch(activity, com.xzx.fc.R.id.up, MotionEvent.ACTION_DOWN);
        touch(activity, R.id.a, MotionEvent.ACTION_DOWN);
        // With up and A held together the code must read 1 << 4 | 1, which is 17.
        waitUntil(() -> nes.getLastCode() == (1 << 4 | 1));
        touch(activity, com.xzx.fc.R.id.up, MotionEvent.ACTION_UP);
        touch(activity, R.id.a, MotionEvent.ACTION_CANCEL);
        // Releasing one button with ACTION_UP and the other with ACTION_CANCEL must both clear the
        // code back to 0.
        waitUntil(() -> nes.getLastCode() == 0);

        click(activity, R.id.x4);
        long start = nes.getFrame();
        // Waiting past start + 4 lets the new speed take hold; after that each observed change
        // must be a multiple of four frames.
        waitUntil(() -> nes.getFrame() > start + 4);
        long first = nes.getFrame();
        waitUntil(() -> nes.getFrame() > first);
        assertEquals(0, (nes.getFrame() - first) % 4);
        click(activity, R.id.x1);

        click(activity, R.id.save_state);
        long saved = nes.getFrame();
        waitUntil(() -> nes.getFrame() > saved + 10);
        click(activity, R.id.load_state);
        long loaded = nes.getFrame();
        // The count read after saving may already be past the saved frame, so loading must land at
        // or after it and before saved + 10.
        assertTrue(loaded >= saved && loaded < saved + 10);

        waitUntil(() -> nes.getFrame() > 20);
        click(activity, R.id.reset);
        // Reset must restart the count, so right after the click it is below 10.
        assertTrue(nes.getFrame() < 10);

        // The thread is taken before teardown, and destroy must have ended it by the time it
        // returns.
        Thread thread = tickThread(activity);
        controller.pause().stop().destroy();
        assertFalse(thread.isAlive());
    }

    @Test
    public void loadingBeforeAnySaveFails() throws Exception {
        FcActivity activity = Robolectric.buildActivity(FcActivity.class, view(ines())).setup().get();
        click(activity, R.id.load_state);
        // Running the looper lets the posted toast appear before its text is read.
        idle();
        assertEquals("读取失败", toastText());
    }

    @Test
    public void aFileThatIsNotInesRunsNoFrame() throws Exception {
        File text = file("notes.nes", "hello".getBytes());
        FcActivity activity = Robolectric.buildActivity(FcActivity.class, view(text)).setup().get();
        // Joining for up to 5 s gives the tick thread time to give up on the bad header before
        // anything is checked.
        tickThread(activity).join(5000);
        idle();
        assertEquals("读取nes失败", toastText());
        assertEquals(0, ((NESView) activity.findViewById(R.id.nes_view)).getFrame());
    }

    @Test
    public void captureDialogShowsTheBitmap() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        CaptureVideoDialog dialog = new CaptureVideoDialog();
        dialog.show(activity.getSupportFragmentManager(), bitmap);
        // Executing pending transactions makes show() take effect now, so getDialog() is not null.
        activity.getSupportFragmentManager().executePendingTransactions();
        ImageView preview = dialog.getDialog().findViewById(R.id.capture_preview);
        // assertSame demands the same Bitmap instance, not an equal copy.
        assertSame(bitmap, ((BitmapDrawable) preview.getDrawable()).getBitmap());
    }
}
