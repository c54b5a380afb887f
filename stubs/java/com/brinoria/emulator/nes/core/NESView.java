/*
 * Stand-in for the NES core's view (CPU, PPU, sound and mappers are an emulator engine, not
 * rebuilt here). It checks the iNES image, counts paced frames with the pad code they were given,
 * takes and restores snapshots of that count, and draws a plain solid fill.
 */
package com.brinoria.emulator.nes.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class NESView extends View {

    /**
     * One frame at 60 a second: 16.67 ms.
     */
    private static final int FRAME_MILLIS = 16;
    private static final int FRAME_EXTRA_NANOS = 666_667;

    private byte[] rom;
    private long frame;
    private int lastCode;

    public NESView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Accepts only an iNES image: "NES" followed by 0x1A. Anything else, null included, is refused.
     */
    public synchronized boolean load(byte[] rom) {
        if (rom == null || rom.length < 16 || rom[0] != 'N' || rom[1] != 'E' || rom[2] != 'S' || rom[3] != 0x1A) {
            return false;
        }
        this.rom = rom;
        this.frame = 0;
        return true;
    }

    /**
     * Runs one frame with this pad code, then waits 1/60 s.
     */
    public void tick(int code) {
        ticks(new int[]{1, code});
    }

    /**
     * {n, code}: runs n frames with the pad code, then waits 1/60 s.
     */
    public void ticks(int[] args) {
        synchronized (this) {
            if (rom != null) {
                frame += args[0];
                lastCode = args[1];
            }
        }
        pace();
    }

    private void pace() {
        try {
            Thread.sleep(FRAME_MILLIS, FRAME_EXTRA_NANOS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public synchronized void reset() {
        frame = 0;
    }

    /**
     * A snapshot of the loaded game: the ROM's hash and the frame. Null when no game is loaded.
     */
    public synchronized byte[] saveState() {
        if (rom == null) {
            return null;
        }
        return ByteBuffer.allocate(12).putInt(Arrays.hashCode(rom)).putLong(frame).array();
    }

    /**
     * Restores a snapshot taken from the same ROM; anything else is refused.
     */
    public synchronized boolean loadState(byte[] state) {
        if (rom == null || state == null || state.length != 12) {
            return false;
        }
        ByteBuffer buffer = ByteBuffer.wrap(state);
        if (buffer.getInt() != Arrays.hashCode(rom)) {
            return false;
        }
        frame = buffer.getLong();
        return true;
    }

    public synchronized void destroy() {
        rom = null;
    }

    public synchronized long getFrame() {
        return frame;
    }

    public synchronized int getLastCode() {
        return lastCode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
    }
}
