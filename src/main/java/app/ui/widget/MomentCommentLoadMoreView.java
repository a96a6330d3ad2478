/*
 * Supplies BaseQuickAdapter's load-more footer. getRootView inflates the layout for the footer
 * holder, and the library calls the four state getters on that holder to show the view for the
 * current state and hide the others.
 */
package app.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;

/**
 * Load-more footer inflated from view_comment_load_more2. Each override returns the view for one
 * footer state, found by id in that layout.
 */
public class MomentCommentLoadMoreView extends BaseLoadMoreView {
    @Override
    public View getLoadComplete(BaseViewHolder baseViewHolder) {
        // This view is shown after a page finishes loading while more may follow. The end view is
        // shown once there is no more data.
        return baseViewHolder.findView(R.id.load_more_load_complete_view);
    }

    @Override
    public View getLoadEndView(BaseViewHolder baseViewHolder) {
        return baseViewHolder.findView(R.id.load_more_load_end_view);
    }

    @Override
    public View getLoadFailView(BaseViewHolder baseViewHolder) {
        return baseViewHolder.findView(R.id.load_more_load_fail_view);
    }

    @Override
    public View getLoadingView(BaseViewHolder baseViewHolder) {
        return baseViewHolder.findView(R.id.load_more_loading_view);
    }

    @Override
    public View getRootView(ViewGroup viewGroup) {
        // attachToRoot is false, so the view is returned unattached and viewGroup only supplies
        // its layout params.
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_comment_load_more2, viewGroup, false);
    }
}
