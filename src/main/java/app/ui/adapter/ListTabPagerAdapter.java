/*
 * Builds one DingStatusFragment per tab title, passing the title in. Each fragment is cached under
 * its position in fragmentCache, so repeat getItem calls reuse it. The constructor copies the
 * given titles into its own list, so later changes to the caller's list do not change the page
 * count.
 */
package app.ui.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ding.DingStatusFragment;

import java.util.ArrayList;
import java.util.List;

public class ListTabPagerAdapter extends FragmentPagerAdapter {

    public SparseArray<Fragment> fragmentCache = new SparseArray<>();

    public List<String> titles = new ArrayList<>();

    public ListTabPagerAdapter(FragmentManager fm, List<String> titles) {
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
            fragment = DingStatusFragment.newInstance(titles.get(position));
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }
}
