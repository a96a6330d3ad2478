/*
 * Builds one wallpaper list page per wallpaper type, passing the type id, recommend scene and page
 * position to each fragment. Fragments are created on first request and cached by position, so the
 * page count and the cache both follow the list copied in the constructor.
 */
package app.ui.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ding.WallpaperListFragment;

import com.dradera.app.model.WallpaperTypeModel;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WallpaperTypePagerAdapter extends FragmentPagerAdapter {

    public SparseArray<Fragment> fragmentCache = new SparseArray<>();
    public List<WallpaperTypeModel.Data> wallpaperTypes;

    public WallpaperTypePagerAdapter(FragmentManager fm, List<WallpaperTypeModel.Data> wallpaperTypes) {
        super(fm);
        // The types are copied into a new list, so later changes to the caller's list do not
        // change the page count.
        this.wallpaperTypes = new ArrayList<>();
        this.wallpaperTypes.clear();
        this.wallpaperTypes.addAll(wallpaperTypes);
    }

    @Override
    public int getCount() {
        return wallpaperTypes == null ? 0 : wallpaperTypes.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            fragment = WallpaperListFragment.newInstance(wallpaperTypes.get(position).getPaper_type_id(), wallpaperTypes.get(position).getRecommend_scene(), position);
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }
}
