/*
 * Supplies the two home pager pages: position 0 is a medal achievement fragment and position 1 a
 * to-do fragment, each created with its matching title. Created fragments are cached in a
 * SparseArray, so repeated getItem calls for a position return the same instance.
 */
package app.ui.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ding.MedalAchievementFragment;
import app.ding.TodoThingFragment;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {
    public List<String> titles;
    public SparseArray<Fragment> fragments = new SparseArray<>();

    public HomePagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        // The titles are copied, so later changes to the caller's list don't reach the adapter.
        // The list needs at least two entries, because getItem reads titles.get(position).
        this.titles = new ArrayList<>();
        this.titles.clear();
        this.titles.addAll(titles);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            if (position == 0) {
                fragment = MedalAchievementFragment.newInstance(titles.get(position));

            } else if (position == 1) {
                fragment = TodoThingFragment.newInstance(titles.get(position));
            }

            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

}
