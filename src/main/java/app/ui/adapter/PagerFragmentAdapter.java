/*
 * Supplies one CertificateTabFragment per title to a view pager, building each on first request
 * and caching it by position.
 */
package app.ui.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ding.CertificateTabFragment;

import java.util.ArrayList;
import java.util.List;

public class PagerFragmentAdapter extends FragmentPagerAdapter {

    public SparseArray<Fragment> fragments = new SparseArray<>();
    public List<String> titles;

    public PagerFragmentAdapter(FragmentManager fragmentManager, List<String> titles) {
        super(fragmentManager);

        // The titles are copied, so later changes to the caller's list don't change getCount or
        // the titles used for new fragments.
        this.titles = new ArrayList<>();
        this.titles.clear();
        this.titles.addAll(titles);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        // A position seen before returns the cached instance.
        if (fragment == null) {
            fragment = CertificateTabFragment.newInstance(titles.get(position));
            fragments.put(position, fragment);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }
}
