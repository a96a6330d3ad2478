/*
 * A FragmentPagerAdapter of global ranking pages for one game. The page count comes from one of
 * two item lists, chosen by pageMode, while each page's fragment is built only from its position
 * and gameId. The contents of the lists never reach the fragments; only their sizes matter.
 */
package app.ui.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ding.GameRankGlobalFragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 全球排行榜
 */
public class GameRankPagerAdapter extends FragmentPagerAdapter {

    public List<Integer> intItems;
    public List<String> stringItems;
    /**
     * A cache of created fragments keyed by position; entries are never removed here.
     */
    public SparseArray<Fragment> fragments = new SparseArray<>();
    public String gameId;
    public String pageMode;

    public GameRankPagerAdapter(FragmentManager fm,
                               List<Integer> items,
                               String gameId) {
        super(fm);
        this.intItems = items;
        this.gameId = gameId;
    }

    public GameRankPagerAdapter(FragmentManager fm,
                               List<String> items,
                               String gameId,
                               String pageMode) {
        super(fm);
        this.stringItems = items;
        this.gameId = gameId;
        this.pageMode = pageMode;
    }

    @Override
    public int getCount() {
        // stringItems is read only in "one_of_ten_thousand" mode. Any other mode, including the
        // null left by the three-argument constructor, reads intItems.
        if("one_of_ten_thousand".equals(pageMode)){
            // Only the four-argument constructor sets stringItems, so this mode needs that
            // constructor; example: three strings give three pages.
            return stringItems.size();
        }else {
            // Outside that mode, intItems must have been given, which only the three-argument
            // constructor does.
            return intItems.size();
        }
    }

    @Override
    public Fragment getItem(int i) {
        // Fragments are cached per position, so each position gets one instance, created on first
        // request.
        Fragment fragment = fragments.get(i);
        if (fragment == null) {
            // Positions start at 0 but the fragment receives i + 1, so page 0 is ranking page 1.
            fragment = GameRankGlobalFragment.newInstance(i + 1, gameId);
            fragments.put(i, fragment);
        }
        return fragment;
    }
}
