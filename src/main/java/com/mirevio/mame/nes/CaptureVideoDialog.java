/*
 * Shows a bitmap in a cancelable dialog fragment: the caller hands the image to show, which stores
 * it so onCreateView can put it into the preview ImageView.
 */
package com.mirevio.mame.nes;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.mirevio.mame.R;

public class CaptureVideoDialog extends DialogFragment {

    private Bitmap capture;

    /**
     * Use this overload rather than the inherited show, since onCreateView reads the stored
     * bitmap.
     */
    public void show(FragmentManager manager, Bitmap bmp) {
        capture = bmp;
        setCancelable(true);
        show(manager, getTag());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_capture_video, container);

        ((ImageView)root.findViewById(R.id.capture_preview)).setImageBitmap(capture);
        return root;
    }
}
