package app.ui.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ding.RecordFragment;

import d.n.a.s_2;

/**
 * Always exactly two pages, each built once and then served from fragmentCache.
 */
public class TwoTabPagerAdapter extends s_2 {

    public SparseArray<Fragment> fragmentCache = new SparseArray<>();

    public TwoTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int d() {
        return 2;
    }

    @Override
    public Fragment q(int position) {
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            // Position 0 gets record type 0, and any other position gets 1.
            fragment = RecordFragment.newInstance(position == 0 ? 0 : 1);
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

}
