package com.mirevio.mame.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * A fragment pager adapter whose notifyDataSetChanged rebuilds every page: each change starts a
 * new generation of item ids, so the pager drops the old fragments and asks getItem again.
 */
public abstract class AFragmentPagerAdapter extends FragmentPagerAdapter {

    private long generation;

    public AFragmentPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public void notifyDataSetChanged() {
        generation++;
        super.notifyDataSetChanged();
    }

    /**
     * The id names the fragment's tag in the FragmentManager, so a new generation never finds an
     * old page.
     */
    @Override
    public long getItemId(int position) {
        return (generation << 16) + position;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
