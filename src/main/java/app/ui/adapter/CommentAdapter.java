/*
 * Binds comment rows through BaseQuickAdapter, with load-more support from the LoadMoreModule
 * interface, filling in each row's name, content and time text.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dradera.app.model.CommentListModel;
import com.shunxi.juke.R;

import app.game.result.DateUtil;

/**
 * 日志详情页的评论：昵称、内容、时间
 */
public class CommentAdapter extends BaseQuickAdapter<CommentListModel.Comment, BaseViewHolder> implements LoadMoreModule {

    public CommentAdapter() {
        // Each row inflates item_moment_comment, which must contain views with the ids tvName,
        // tvContent and tvTime.
        super(R.layout.item_moment_comment);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CommentListModel.Comment item) {
        helper.setText(R.id.tvName, item.nickname);
        helper.setText(R.id.tvContent, item.content);
        // The time text comes from DateUtil.formatTime, which is given created_at and an empty
        // second argument.
        helper.setText(R.id.tvTime, DateUtil.formatTime(item.created_at, ""));
    }
}
