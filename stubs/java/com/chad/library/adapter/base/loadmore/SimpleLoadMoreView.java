// Stand-in for BaseRecyclerViewAdapterHelper 3.x SimpleLoadMoreView: the default footer, built in code (loading, tap to retry, end).
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class SimpleLoadMoreView extends BaseLoadMoreView {

    private static final String[] TEXTS = {"正在加载中...", "", "加载失败，请点我重试", "没有更多数据"};

    /**
     * Builds four stacked, centred text views in code, with no progress spinner, where the
     * library's default footer inflates its own layout.
     */
    @Override
    public View getRootView(ViewGroup parent) {
        FrameLayout root = new FrameLayout(parent.getContext());
        int height = (int) (40 * parent.getResources().getDisplayMetrics().density);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        for (String text : TEXTS) {
            TextView view = new TextView(parent.getContext());
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return root;
    }

    private static View child(BaseViewHolder holder, int index) {
        return ((ViewGroup) holder.itemView).getChildAt(index);
    }

    @Override
    public View getLoadingView(BaseViewHolder holder) {
        return child(holder, 0);
    }

    @Override
    public View getLoadComplete(BaseViewHolder holder) {
        return child(holder, 1);
    }

    @Override
    public View getLoadFailView(BaseViewHolder holder) {
        return child(holder, 2);
    }

    @Override
    public View getLoadEndView(BaseViewHolder holder) {
        return child(holder, 3);
    }
}
