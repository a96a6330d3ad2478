/*
 * Builds one WidgetListFragment per tab title on a FragmentStatePagerAdapter. Each created
 * fragment is cached under its position in fragmentCache, and getItem returns the cached one when
 * present. The constructor copies the given titles into its own list, so the page count is fixed
 * by the titles passed at construction.
 */
package app.ui.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ding.WidgetListFragment;

import java.util.ArrayList;
import java.util.List;

public class StringTabPagerAdapter extends FragmentStatePagerAdapter {

    public SparseArray<Fragment> fragmentCache = new SparseArray<>();

    public List<String> titles = new ArrayList<>();

    public StringTabPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles.clear();
        this.titles.addAll(titles);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            fragment = WidgetListFragment.newInstance(titles.get(position));
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }
}
