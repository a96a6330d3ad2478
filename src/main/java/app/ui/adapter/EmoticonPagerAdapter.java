/*
 * Pages emoticon categories, with one ClassifyFragment per category built on first request. Each
 * fragment is cached in a SparseArray by position, so getItem returns the same instance for a
 * page.
 */
package app.ui.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dradera.app.model.EmoticonClassifyModel;

import java.util.ArrayList;
import java.util.List;

import app.ding.ClassifyFragment;

public class EmoticonPagerAdapter extends FragmentPagerAdapter {

    public List<EmoticonClassifyModel.Data> classifies;
    public SparseArray<Fragment> fragments = new SparseArray<>();

    public EmoticonPagerAdapter(FragmentManager fm, List<EmoticonClassifyModel.Data> classifies) {
        super(fm);
        // The constructor copies the caller's list, so later additions to that list do not change
        // getCount.
        this.classifies = new ArrayList<>();
        this.classifies.clear();
        this.classifies.addAll(classifies);
    }

    @Override
    public int getCount() {
        return classifies == null ? 0 : classifies.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            // Each fragment gets both its page position and its category data.
            fragment = ClassifyFragment.newInstance(position, classifies.get(position));
            fragments.put(position, fragment);
        }
        return fragment;
    }
}
