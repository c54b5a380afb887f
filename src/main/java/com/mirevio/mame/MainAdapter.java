/*
 * Supplies a pager with one fragment per class in a list, creating each lazily and caching it by
 * position. resetField swaps in a new class list, removes every cached fragment from the
 * FragmentManager, empties the cache and tells the pager to refresh.
 */
package com.mirevio.mame;

import android.content.Context;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mirevio.mame.base.AFragmentPagerAdapter;

import java.util.List;

public class MainAdapter extends AFragmentPagerAdapter {
    private List<Class<? extends Fragment>> clazzs;
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private FragmentManager fm;
    private Context context;


    /**
     * fm and context are stored before init, because resetField uses fm and getItem uses context.
     */
    public MainAdapter(FragmentManager fm, Context context, List<Class<? extends Fragment>> clazzs) {
        super(fm);
        this.fm = fm;
        this.context = context;

        this.init(clazzs);
    }

    public MainAdapter init(List<Class<? extends Fragment>> clazzs) {
        this.resetField(clazzs);
        return this;
    }

    public void resetField(List<Class<? extends Fragment>> clazzs) {
        this.clazzs = clazzs;
        // On the first call from the constructor the cache is empty, so no transactions run; with
        // fragments cached at positions 0 and 2, size is 2 and two remove transactions are
        // committed.
        int size = fragments.size();
        for (int i = 0; i < size; i++) {
            // keys are page positions and may have gaps, so iterate by index
            fm.beginTransaction().remove(fragments.valueAt(i)).commitAllowingStateLoss();
        }

        if (fragments != null) {
            fragments.clear();
        }

        this.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = this.fragments.get(position);
        if (fragment == null) {
            // Created from the class name with no arguments, so each listed class needs a public
            // no-argument constructor.
            fragment = Fragment.instantiate(context, clazzs.get(position).getName(), null);
            this.fragments.put(position, fragment);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // A null class list reports zero pages.
        return this.clazzs != null ? this.clazzs.size() : 0;
    }
}
