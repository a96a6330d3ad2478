/*
 * Binds follow-list rows: avatar, nickname and description, plus a status button whose text and
 * selected state come from the two follow flags. Taps on that button reach the adapter's
 * child-click listener.
 */
package app.ui.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.FollowStatusModel;

import com.chad.library.adapter.base.module.LoadMoreModule;
import imageloader.ImageLoader;

public class FollowAdapter extends BaseQuickAdapter<FollowStatusModel.Data, BaseViewHolder> implements LoadMoreModule {

    public FollowAdapter() {
        super(R.layout.item_follow);
        addChildClickViewIds(R.id.tvFollowStatus);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FollowStatusModel.Data item) {
        ImageLoader.getInstance().loadImage(item.getAvatar(), helper.getView(R.id.ivAvatar), null);
        helper.setText(R.id.tvName, item.getNickname());
        helper.setText(R.id.tvSign, item.getDescribe());

        TextView tvFollowStatus = helper.getView(R.id.tvFollowStatus);
        // Only the value 1 counts as true for either flag; any other number is false.
        boolean isFollow = item.getIs_follow() == 1;
        boolean isFollowed = item.getIs_followed() == 1;
        setFollowState(tvFollowStatus, isFollow, isFollowed);
    }

    /**
     * There are four outcomes. Both flags give selected "互相关注" (mutual); only isFollow gives
     * selected "已关注" (following); only isFollowed gives unselected "回关" (follow back); neither
     * gives unselected "关注" (follow).
     */
    public final void setFollowState(TextView textView, boolean isFollow, boolean isFollowed) {
        if (isFollow && isFollowed) {
            textView.setSelected(true);
            textView.setText("互相关注");
        } else if (isFollow) {
            textView.setSelected(true);
            textView.setText("已关注");
        } else {
            textView.setSelected(false);
            textView.setText(isFollowed ? "回关" : "关注");
        }
    }
}
