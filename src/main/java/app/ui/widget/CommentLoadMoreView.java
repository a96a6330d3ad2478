package app.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;

import g.i.a.a.a.e.BaseLoadMoreView;

/**
 * Load-more footer inflated from view_comment_load_more. Each override returns the view for one
 * footer state, found by id in that layout.
 */
public class CommentLoadMoreView extends BaseLoadMoreView {

    @Override
    public View b(BaseViewHolder baseViewHolder) {
        return baseViewHolder.findView(R.id.load_more_load_complete_view);
    }

    @Override
    public View c(BaseViewHolder baseViewHolder) {
        return baseViewHolder.findView(R.id.load_more_load_end_view);
    }

    @Override
    public View d(BaseViewHolder baseViewHolder) {
        return baseViewHolder.findView(R.id.load_more_load_fail_view);
    }

    @Override
    public View e(BaseViewHolder baseViewHolder) {
        return baseViewHolder.findView(R.id.load_more_loading_view);
    }

    @Override
    public View f(ViewGroup viewGroup) {
        // attachToRoot is false, so the view is returned unattached and viewGroup only supplies
        // its layout params.
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_comment_load_more, viewGroup, false);
    }
}
