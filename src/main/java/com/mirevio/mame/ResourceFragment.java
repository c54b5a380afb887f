/*
 * Shows a fixed resource page: onCreateView returns the item view that ViewOperator builds from
 * the f_resource layout, ignoring the container and saved state.
 */
package com.mirevio.mame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garteza.util.ViewOperator;

public class ResourceFragment extends Fragment {

    private static final String url = "https://pan.example/s/SHARE_ID?pwd=SHARE_PASSWORD";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ViewOperator.Create(R.layout.f_resource).getItemView();
    }
}
