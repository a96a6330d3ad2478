/*
 * Supplies a ViewPager with one MomentBgFragment per background type, built from the type and its
 * position. Each fragment is kept in fragmentCache under its position, so once a page is built,
 * getItem returns the same instance for it. The adapter holds the caller's list reference itself,
 * and a null list gives zero pages.
 */
package app.ui.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dradera.app.model.MomentBgTypeModel;

import app.ding.MomentBgFragment;

import java.util.ArrayList;
import java.util.List;

public class MomentBgTypePagerAdapter extends FragmentPagerAdapter {

    public SparseArray<Fragment> fragmentCache = new SparseArray<>();

    public List<MomentBgTypeModel.Data.Type> types = new ArrayList<>();

    public MomentBgTypePagerAdapter(FragmentManager fm, int behavior, List<MomentBgTypeModel.Data.Type> types) {
        super(fm, behavior);
        this.types.clear();
        this.types = types;
    }

    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            fragment = MomentBgFragment.newInstance(types.get(position), position);
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }
}
