/*
 * Binds game cards: each bind sizes the card to half the usable screen width, loads the icon at
 * that width, fills title and description, then styles the start button from the item's unlock
 * flag. The start area and the record icon are registered for child clicks, so taps on them reach
 * the adapter's child click listener. The held activity is needed for image loading; after
 * releaseActivity the icon is cleared instead of loaded.
 */
package app.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.App;
import com.dradera.app.model.AttentionAdvanceModel;

import app.image.CardImageLoader;
import com.blankj.utilcode.util.SizeUtils;

public class AttentionAdvanceAdapter extends BaseQuickAdapter<AttentionAdvanceModel.Data.GameListBean, BaseViewHolder> {
    public Activity context;

    public AttentionAdvanceAdapter(Activity context) {
        super(R.layout.item_attention_advance);
        this.context = context;
        addChildClickViewIds(R.id.lvStart, R.id.ivRecord);
    }

    @Override
    public void convert(BaseViewHolder holder, AttentionAdvanceModel.Data.GameListBean item) {
        loadGameItem(holder, item);
        // Only the exact string "1" counts as unlocked; a null or any other value gives the locked
        // styling.
        boolean unlocked = TextUtils.equals(item.getIs_unlock(), "1");
        applyUnlockState(holder, unlocked);
    }

    public final void loadGameItem(BaseViewHolder holder, AttentionAdvanceModel.Data.GameListBean item) {
        int screenWidth = App.getInstance().getScreenWidth();
        // The width is recomputed on every bind: dp2px gets 25 + 15 * 2 = 55, and half of what
        // remains of the screen width becomes the card width.
        int cardWidth = (screenWidth - SizeUtils.dp2px(25f + 15f * 2f)) / 2;

        // For example, a 1080 px wide screen at density 3 turns 55 dp into 165 px, so each card is
        // (1080 - 165) / 2 = 457 px wide.
        RelativeLayout relative = holder.getView(R.id.rlItem);
        ViewGroup.LayoutParams layoutParams = relative.getLayoutParams();
        layoutParams.width = cardWidth;
        relative.setLayoutParams(layoutParams);

        String imageUrl = item.getIcon();
        // Image loads need both an icon and a live activity; once releaseActivity has nulled the
        // context, binds fall through to clearing the image.
        if (!TextUtils.isEmpty(imageUrl) && context != null) {
            CardImageLoader.load(context, (ImageView) holder.getView(R.id.ivGame), imageUrl, cardWidth);
        } else {
            // Clearing matters because holders are reused: without it an item with no icon would
            // show the previous row's picture.
            holder.setImageDrawable(R.id.ivGame, null);
        }

        TextView title = holder.getView(R.id.tvGameName);
        TextView desc = holder.getView(R.id.tvGameDesc);
        title.setText(item.getTitle());
        desc.setText(item.getDesc());
    }

    /**
     * 统一设置解锁/未解锁状态的视觉反馈：
     * - 文字颜色
     * - lvStart 的 selected 状态（配合选择器切换背景）
     * - 未解锁时显示 VIP 角标
     */
    public final void applyUnlockState(BaseViewHolder holder, boolean unlocked) {
        TextView start = holder.getView(R.id.tvStart);
        start.setTextColor(unlocked ? Color.WHITE : ContextCompat.getColor(start.getContext(), R.color.color_67B39F));
        // Selected marks the locked state, the reverse of unlocked, so the selector's selected
        // background belongs to locked rows.
        holder.getView(R.id.lvStart).setSelected(!unlocked);
        holder.setGone(R.id.ivVipIcon, unlocked);
    }

    public void releaseActivity() {
        context = null;
    }
}
