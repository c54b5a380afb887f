/*
 * Stand-in for the MAME emulator (a whole host program, not rebuilt here): it lists the files it
 * finds in /sdcard/MAME/roms.
 */
package com.zenvidex.mame4droid;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

public class MAME4droid extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] names = new File("/sdcard/MAME/roms").list();
        if (names == null) {
            names = new String[0];
        }
        Arrays.sort(names);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(names.length == 0 ? "roms 为空" : TextUtils.join("\n", names));
        setContentView(text);
    }
}
