/*
 * Creates a SkinClassFragment for each skin class, passing the class id and position. Each
 * fragment is cached under its position in fragmentCache, so a page's fragment is built only once.
 * The constructor keeps the caller's list reference, so the page count follows that list, and a
 * null list gives zero pages.
 */
package app.ui.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dradera.app.model.TomatoSkinTypeModel;

import app.ding.SkinClassFragment;

import java.util.ArrayList;
import java.util.List;

public class SkinTypePagerAdapter extends FragmentPagerAdapter {

    public SparseArray<Fragment> fragmentCache = new SparseArray<>();

    public List<TomatoSkinTypeModel.Data.SkinClassDTO> skinClasses = new ArrayList<>();

    public SkinTypePagerAdapter(FragmentManager fm, List<TomatoSkinTypeModel.Data.SkinClassDTO> skinClasses) {
        super(fm);
        this.skinClasses.clear();
        this.skinClasses = skinClasses;
    }

    @Override
    public int getCount() {
        return skinClasses == null ? 0 : skinClasses.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            fragment = SkinClassFragment.newInstance(skinClasses.get(position).getSkin_class_id(), position);
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }
}
