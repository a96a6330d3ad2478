/*
 * Builds a tabbed ranking screen whose tabs and pages depend on the game name. onCreateView looks
 * up the tab layout and the pager, then reads gameId and gameName from the arguments.
 * setupViewPager then chooses the pages: six levels labelled 3*3 to 8*8 for "schulte_cube", three
 * text titles for "one_of_ten_thousand", and no adapter for any other name. It adds one styled
 * TextView tab per page, keeps every page alive offscreen, and links the tab layout to the pager
 * through ViewPager1Delegate.
 */
package app.ding;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.shunxi.juke.R;

import app.game.result.FontManager;
import app.game.result.ViewHolderHelper;
import app.ui.adapter.GameRankPagerAdapter;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class GameRankingTabFragment extends BasicFragment implements View.OnClickListener {
    public DslTabLayout tabLayout;
    public ViewPager viewPager;
    public String gameId;
    public String gameName;
    public List<String> titleList;
    public List<Integer> levelList;

    /**
     * These keys must match the ones onCreateView reads, or gameId and gameName come back null.
     */
    public static GameRankingTabFragment newInstance(String gameId, String gameName) {

        GameRankingTabFragment fragment = new GameRankingTabFragment();
        Bundle args = new Bundle();
        args.putString("gameId", gameId);
        args.putString("gameName", gameName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_ranking, container, false);
        initViews(view);
        // The arguments are read before setupViewPager, which needs gameName to pick the page set
        // and gameId to build the adapter.
        Bundle bundle = getArguments();
        gameId = bundle.getString("gameId");
        gameName = bundle.getString("gameName");
        setupViewPager();
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    public final TextView createTitleTab(String title) {
        TextView textView = new TextView(getActivity());
        ViewHolderHelper.setTypeface(textView, FontManager.getNormalTypeface());
        // Title tabs get 30dp horizontal and 10dp vertical padding, wider than the 10dp all round
        // that createLevelTab uses.
        textView.setPadding(SizeUtils.dp2px(30.0F), SizeUtils.dp2px(10.0F), SizeUtils.dp2px(30.0F), SizeUtils.dp2px(10.0F));
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.shape_game__5dp);
        textView.setText(title);
        return textView;
    }

    public final TextView createLevelTab(String level) {
        TextView textView = new TextView(getActivity());
        ViewHolderHelper.setTypeface(textView, FontManager.getNormalTypeface());
        int dp = SizeUtils.dp2px(10.0F);
        textView.setPadding(dp, dp, dp, dp);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.shape_game__5dp);
        textView.setText(level);
        return textView;
    }

    public final void addTitleTabs() {
        for (int i = 0; i < titleList.size(); i++) {
            TextView textView = createTitleTab(titleList.get(i));
            tabLayout.addView(textView);
            // Layout params exist only once the view is added, so they are fetched and edited
            // after addView; the cast relies on DslTabLayout supplying margin-capable params. Only
            // the first tab gets a 25dp left margin, while every tab gets 10dp on the right.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            if (i == 0) params.leftMargin = SizeUtils.dp2px(25);
            params.rightMargin = SizeUtils.dp2px(10);
        }
    }

    public final void addLevelTabs() {
        for (int i = 0; i < levelList.size(); i++) {
            // Each level n is labelled n*n, so level 4 becomes "4*4".
            TextView textView = createLevelTab(String.valueOf(levelList.get(i)) + "*" + String.valueOf(levelList.get(i)));
            tabLayout.addView(textView);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            if (i == 0) params.leftMargin = SizeUtils.dp2px(25);
            params.rightMargin = SizeUtils.dp2px(10);
        }
    }

    public final void initViews(View view) {
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
    }

    public final void setupViewPager() {
        GameRankPagerAdapter adapter;
        if ("schulte_cube".equals(gameName)) {
            levelList = new ArrayList<>();
            // i runs from 3 through 8, giving six levels and therefore six tabs and six pages.
            for (int i = 3; i < 9; i++) {
                levelList.add(i);
            }
            adapter = new GameRankPagerAdapter(getChildFragmentManager(), levelList, gameId);
            addLevelTabs();
            // The offscreen limit equals the page count, so every page is kept in memory once it
            // has been created.
            viewPager.setOffscreenPageLimit(levelList.size());
        } else if ("one_of_ten_thousand".equals(gameName)) {
            titleList = new ArrayList<>();
            titleList.add("简单");
            titleList.add("一般");
            titleList.add("困难");
            adapter = new GameRankPagerAdapter(getChildFragmentManager(), titleList, gameId, gameName);
            addTitleTabs();
            viewPager.setOffscreenPageLimit(titleList.size());
        } else {
            // With no adapter the pager shows no pages and no tabs are added; the tab delegate is
            // still installed.
            adapter = null;
        }
        viewPager.setAdapter(adapter);
        ViewPager1Delegate.Companion.install(viewPager, tabLayout, false);
    }
}
