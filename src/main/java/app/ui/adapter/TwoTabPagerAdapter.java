/*
 * Backs a two-page pager with RecordFragment instances, page 0 built with argument 0 and page 1
 * with argument 1. Each page's fragment is created once and kept in fragmentCache, so repeated
 * getItem calls for a position return the same instance.
 */
package app.ui.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ding.RecordFragment;


public class TwoTabPagerAdapter extends FragmentPagerAdapter {

    public SparseArray<Fragment> fragmentCache = new SparseArray<>();

    public TwoTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            fragment = RecordFragment.newInstance(position == 0 ? 0 : 1);
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

}
