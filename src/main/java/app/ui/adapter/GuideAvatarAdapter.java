/*
 * Feeds an endlessly scrolling guide list in one of two modes. In flag mode it shows each string
 * from flags at its own position with a left padding chosen by paddingMode, hides rows past the
 * list, and posts a GuideTargetEvent when a row a fixed distance past the last flag is bound. In
 * avatar mode it cycles through flagNames by position modulo their count, loading avatar and name
 * and routing taps to the click listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.shunxi.juke.R;
import com.dradera.app.model.GuideTargetModel;

import app.event.GuideTargetEvent;
import app.game.result.ViewHolderHelper;
import app.ui.widget.DebouncedClickListener;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import imageloader.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class GuideAvatarAdapter extends RecyclerView.Adapter<GuideAvatarAdapter.AvatarViewHolder> {

    public List<String> flags;
    public List<GuideTargetModel.Flags> flagNames;
    public Context context;
    public OnAvatarClickListener clickListener;
    public boolean isFlagMode;
    public int paddingMode, loopOffset;
    public int itemLayoutRes;

    public GuideAvatarAdapter(Context context, List<String> flags, int itemLayoutRes, boolean isFlagMode, int paddingMode) {
        this.context = context;
        this.flags = flags;
        this.isFlagMode = isFlagMode;
        this.paddingMode = paddingMode;
        this.itemLayoutRes = itemLayoutRes;
        // How many rows past the last flag trigger the event: 2 when there are more than three
        // flags, else 3.
        loopOffset = flags.size() > 3 ? 2 : 3;
    }

    @Override
    public AvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(itemLayoutRes, parent, false);
        return new AvatarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AvatarViewHolder holder, int position) {
        if (isFlagMode) {
            if (position <= flags.size() - 1) {
                holder.helper.setVisible(R.id.llParent, true);
                String flagName = flags.get(position);
                holder.helper.setText(R.id.tvContent, flagName);
                LinearLayout llParent = (LinearLayout) holder.helper.findView(R.id.llParent);
                if (paddingMode == 1) {
                    // Mode 1 starts the content 20 dp right of the screen's middle, mode 2 60 dp
                    // right and mode 3 60 dp left; any other mode leaves the padding untouched.
                    llParent.setPadding(ScreenUtils.getAppScreenWidth() / 2 + SizeUtils.dp2px(20), 0, 0, 0);
                } else {
                    if (paddingMode == 2) {
                        llParent.setPadding(ScreenUtils.getAppScreenWidth() / 2 + SizeUtils.dp2px(60), 0, 0, 0);
                    } else if (paddingMode == 3) {
                        llParent.setPadding(ScreenUtils.getAppScreenWidth() / 2 - SizeUtils.dp2px(60), 0, 0, 0);
                    }
                }
            } else {
                holder.helper.setVisible(R.id.llParent, false);
            }
            // For example, with 5 flags the offset is 2, so binding position 7 posts the event;
            // with 3 flags the offset is 3 and position 6 posts it. The event carries paddingMode.
            if (position == flags.size() + loopOffset) {
                EventBus.getDefault().post(new GuideTargetEvent(paddingMode));
            }
        } else {
            // The modulo maps any position onto the list, e.g. with 4 entries position 10 shows
            // entry 2.
            String flagName = flagNames.get(position % flagNames.size()).getFlag_name();
            ImageLoader.getInstance().load(flagNames.get(position % flagNames.size()).getAvatar(), (ImageView) holder.helper.findView(R.id.ivAvatar), null);
            holder.helper.setText(R.id.tvContent, flagName);
            // A new debounced listener replaces the old one on every bind, so a reused holder
            // reports its current row; it passes the wrapped index, not the raw position.
            holder.helper.findView(R.id.llParent).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(GuideAvatarAdapter.this, holder.helper.findView(R.id.llParent), position % flagNames.size());
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // An effectively endless count lets the list scroll without end, so onBindViewHolder must
        // map or hide every position.
        return Integer.MAX_VALUE;
    }

    public class AvatarViewHolder extends RecyclerView.ViewHolder {
        public ViewHolderHelper helper;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            helper = new ViewHolderHelper(itemView);
        }
    }

    public interface OnAvatarClickListener {
        void onItemClick(RecyclerView.Adapter adapter, View view, int position);
    }


    public void releaseContext() {
        context = null;
    }

}
