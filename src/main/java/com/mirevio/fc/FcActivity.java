/*
 * Runs an NES emulator screen for the ROM file named by the launching intent's data path. onCreate
 * reads that file into bytes and wires the reset, speed, save-state, load-state and eight
 * player-one buttons. It then starts a background thread that keeps calling the view's tick
 * methods. The button callbacks run on the UI thread and write speed and the key object, which the
 * tick thread reads on each pass. onDestroy must stop and join that thread before the view is
 * destroyed.
 */
package com.mirevio.fc;

import android.os.Bundle;
import android.view.Window;

import com.garteza.util.L;
import com.garteza.util.T;
import com.mirevio.mame.R;
import com.mirevio.mame.base.BaseActivity;
import com.mirevio.mame.nes.PushableTextView;
import com.brinoria.emulator.nes.core.NESKey;
import com.brinoria.emulator.nes.core.NESView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FcActivity extends BaseActivity {

    /**
     * Created in onCreate and cleared in onDestroy; both the UI thread and the tick thread call
     * into it.
     */
    private NESView nesView;
    /**
     * Started at the end of onCreate and joined in onDestroy, which then drops the reference.
     */
    private Thread tickThread;
    /**
     * Speed is set from 1 to 8 by the speed buttons and starts at 1 from the constructor. The tick
     * thread reads it on every pass, so it is volatile.
     */
    private volatile int speed;
    /**
     * This is the loop condition of the tick thread. onDestroy clears it before joining, and it is
     * volatile so the tick thread sees that and the loop can end.
     */
    private volatile boolean active;
    /**
     * Holds the snapshot from the last save; before any save it is null, and that null is what
     * loadState receives.
     */
    private byte[] state;

    /**
     * Player-one button flags, set by the push callbacks and encoded by getCode on every pass of
     * the tick loop.
     */
    private NESKey key = new NESKey();

    public FcActivity() {
        this.speed = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a_nes);

        // Assumes the launching intent carries a data URI; getData() returns null otherwise and
        // this line would throw.
        final String romPath = getIntent().getData().getPath();

        L.e(romPath);

        nesView = findViewById(R.id.nes_view);
        nesView.load(file2buf(new File(romPath)));

        findViewById(R.id.reset).setOnClickListener(v -> nesView.reset());

        // Each speed button only stores its multiplier; the tick thread picks the new value up on
        // its next pass without any restart.
        findViewById(R.id.x1).setOnClickListener(v -> speed = 1);
        findViewById(R.id.x2).setOnClickListener(v -> speed = 2);
        findViewById(R.id.x3).setOnClickListener(v -> speed = 3);
        findViewById(R.id.x4).setOnClickListener(v -> speed = 4);
        findViewById(R.id.x5).setOnClickListener(v -> speed = 5);
        findViewById(R.id.x6).setOnClickListener(v -> speed = 6);
        findViewById(R.id.x7).setOnClickListener(v -> speed = 7);
        findViewById(R.id.x8).setOnClickListener(v -> {L.w("x8");speed = 8;});

        findViewById(R.id.save_state).setOnClickListener(v -> {
            // A null result leaves state null, so a later load has nothing to restore.
            state = nesView.saveState();
            if (state == null) {
                T.msg("保存失败");
            }
        });
        findViewById(R.id.load_state).setOnClickListener(v -> {
            if (!nesView.loadState(state)) {
                T.msg("读取失败");
            }
        });

        ((PushableTextView) findViewById(com.xzx.fc.R.id.up)).setOnPushChanged(pushed -> {
            key.player1.up = pushed;
            return 0;
        });
        ((PushableTextView) findViewById(R.id.down)).setOnPushChanged(pushed -> {
            key.player1.down = pushed;
            return 0;
        });
        ((PushableTextView) findViewById(com.xzx.fc.R.id.left)).setOnPushChanged(pushed -> {
            key.player1.left = pushed;
            return 0;
        });
        ((PushableTextView) findViewById(com.xzx.fc.R.id.right)).setOnPushChanged(pushed -> {
            key.player1.right = pushed;
            return 0;
        });
        ((PushableTextView) findViewById(R.id.a)).setOnPushChanged(pushed -> {
            key.player1.a = pushed;
            return 0;
        });
        ((PushableTextView) findViewById(R.id.b)).setOnPushChanged(pushed -> {
            key.player1.b = pushed;
            return 0;
        });
        ((PushableTextView) findViewById(R.id.select)).setOnPushChanged(pushed -> {
            key.player1.select = pushed;
            return 0;
        });
        ((PushableTextView) findViewById(com.xzx.fc.R.id.start)).setOnPushChanged(pushed -> {
            key.player1.start = pushed;
            return 0;
        });

        active = true;
        tickThread = new Thread() {
            @Override
            public void run() {

                // The thread loads the ROM again and returns before entering the loop if that load
                // fails, so no ticks run without a loaded ROM.
                if (!nesView.load(file2buf(new File(romPath)))) {
                    L.e("读取nes失败");
                    T.msg("读取nes失败");
                    return;
                }

                while (active) {
                    // Read once into a local so the switch and the ticks argument use the same
                    // value even if a button changes speed during the pass.
                    int current = speed;
                    switch (current) {
                        case 1:
                            nesView.tick(key.getCode());
                            break;
                        default:
                            // For speed 3 this passes {3, key.getCode()}: the first slot carries
                            // the multiplier and the second the current key code.
                            nesView.ticks(new int[]{current, key.getCode()});
                    }
                }
            }
        };
        tickThread.start();
    }

    /**
     * Returns the whole file as bytes, read in 1024-byte chunks; it returns null if the file does
     * not exist or an IOException occurs, and nesView.load then receives that null.
     */
    public static byte[] file2buf(File file) {
        byte[] bs = null;
        try {
            if (!file.exists()) {
                return null;
            }
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            fis.close();
            bos.close();
            bs = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bs;
    }

    @Override
    protected void onDestroy() {
        // Clearing active lets the loop end after its current pass; interrupt and join then wait
        // for the thread to finish, so destroy below never runs while a tick is still using the
        // view.
        active = false;
        tickThread.interrupt();
        try {
            tickThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        tickThread = null;

        nesView.destroy();
        nesView = null;

        super.onDestroy();
    }
}
