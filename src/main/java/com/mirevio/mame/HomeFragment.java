/*
 * Prepares storage folders and bundled ROM archives, then opens the MAME screen when the home
 * page's open button is tapped. clickOpen first requests write access to external storage, and the
 * callback receives the denied permissions. When O.iNE holds for that list, it requests again
 * through ActivityCompat with request code 1. Otherwise it creates the folders, copies five asset
 * archives into the roms folder and launches MAME4droid.
 */
package com.mirevio.mame;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.garteza.permission.PermissionsOperator;
import com.garteza.util.F;
import com.garteza.util.JumpUtil;
import com.garteza.util.O;
import com.garteza.util.ViewOperator;
import com.zenvidex.mame4droid.MAME4droid;

public class HomeFragment extends Fragment {

    private final View.OnClickListener clickOpen = view -> PermissionsOperator.Create(getActivity())
            .need(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .request(denys -> {
                if (O.iNE(denys)) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    // The parent folder is made before its roms child, and both before the copies
                    // that write into roms.
                    F.mkdirUnlessExist("/sdcard/MAME");
                    F.mkdirUnlessExist("/sdcard/MAME/roms");

                    F.AssetsCopy(getActivity(), "/sdcard/MAME/roms", "neogeo.zip");
                    F.AssetsCopy(getActivity(), "/sdcard/MAME/roms", "nss.zip");
                    F.AssetsCopy(getActivity(), "/sdcard/MAME/roms", "pgm.zip");
                    F.AssetsCopy(getActivity(), "/sdcard/MAME/roms", "skns.zip");
                    F.AssetsCopy(getActivity(), "/sdcard/MAME/roms", "tps.zip");

                    // Launched with a null bundle, after all five copy calls have returned.
                    JumpUtil.toActivity(HomeFragment.this.getActivity(), MAME4droid.class, null);
                }
            });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ViewOperator.Create(R.layout.f_home)
                .setOnClickListener(R.id.open, clickOpen)
                .getItemView();
    }

}
