/*
 * Binds a paged feed of moments in three layouts chosen by item type: 0 is text only, 1 a photo
 * grid and 5 a single photo. convert always runs bindCommon for time, text, background, location,
 * like, tag, target and visibility mark, then the binder for the type. The grid binder keeps the
 * nested RecyclerView and its SquarePhotoAdapter across rebinds, adjusting the span count to the
 * image count. Photo taps open the image preview, and long presses call onOtherUserClick when the
 * author is not the current user.
 */
package app.ui.adapter;

import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.MomentModel;
import com.dradera.app.view.ExpandTagTextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.shuyu.textutillib.listener.SpanAtUserCallBack;
import app.image.CardImageLoader;
import app.ui.widget.decoration.GridSpaceDecoration;
import app.features.ImagePreviewHelper;
import app.features.PreviewConfig;
import app.features.UserManager;
import app.game.result.DateUtil;
import app.game.result.ObjectUtils;
import app.game.result.StringUtils;
import app.ui.widget.DebouncedClickListener;
import app.ui.widget.DebouncedItemChildClickListener;
import app.ui.widget.RecyclerTouchHelper;
import imageloader.ImageLoader;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;

public class MomentAdapter extends BaseMultiItemQuickAdapter<MomentModel, BaseViewHolder> implements LoadMoreModule {

    // 正文显示宽度
    public int contentWidth;

    /**
     * Target width for background images: the screen width minus 40dp. For example, a 1080px
     * screen at density 3 gives 1080 − 120 = 960px.
     */
    public int bgSize;

    public MomentAdapter() {
        super(new ArrayList<MomentModel>());
        addItemType(0, R.layout.item_diary_tx);
        addItemType(1, R.layout.item_diary_photos);
        addItemType(5, R.layout.item_diary_photo_one);

        // Body text is measured against the screen width minus 70dp; a 1080px screen at density 3
        // gives 1080 − 210 = 870px. That measurement decides whether the "full text" hint is
        // shown.
        contentWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(70.0F);
        bgSize = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40.0F);
        // Taps on the like, background, text and tag views reach the adapter's child click
        // listener.
        addChildClickViewIds(R.id.lvLike, R.id.ivBg, R.id.tvContent, R.id.tvTag);

    }

    @Override
    public void convert(final BaseViewHolder holder, final MomentModel model) {

        bindCommon(holder, model);

        // Type 0 needs nothing beyond bindCommon, and any unlisted type gets only the common
        // fields.
        switch (model.getItemType()) {
            case 1:
                bindPhotoGrid(holder, model);
                break;
            case 5:
                bindPhotoOne(holder, model);
                break;
        }
    }

    public SpanAtUserCallBack spanAtUserCallBack = (view, model) -> {
    };

    public final void bindCommon(final BaseViewHolder holder, final MomentModel model) {
        holder.setText(R.id.tvTime, DateUtil.formatTime(model.getUpdated_at(), model.getDefTime()));

        ExpandTagTextView tvContent = holder.getView(R.id.tvContent);

        if (tvContent.getContext() != null) {
            tvContent.setAtColor(ContextCompat.getColor(tvContent.getContext(), R.color.color_67B39F));
        }

        tvContent.setSpanAtUserCallBackListener(spanAtUserCallBack);

        boolean needShowMore = false;

        // The body is laid out at the content width and clipped to two lines. Example: a body that
        // wraps to three lines sets needShowMore, so the text shows two lines and the tvAllText
        // hint appears.
        if (ObjectUtils.isNotEmpty(model.getContent())) {
            holder.setGone(R.id.tvContent, false);
            tvContent.setLimitLine(2);
            tvContent.setShowWidth(contentWidth);
            StaticLayout staticLayout = tvContent.measureLayout(new SpannableStringBuilder(model.getContent()));
            needShowMore = staticLayout.getLineCount() > 2;
            tvContent.setMaxLines(2);
            tvContent.setNestedScrollingEnabled(true);
            tvContent.setTextWithAt(model.getContent(), model.getMoment_ait_info(), null);
        } else {
            // With no body, ex_content is shown instead. This branch sets no line limit and never
            // shows the hint.
            if (ObjectUtils.isNotEmpty(model.getEx_content())) {
                holder.setGone(R.id.tvContent, false);
                tvContent.setShowWidth(contentWidth);
                tvContent.setTextWithAt(model.getEx_content(), model.getMoment_ait_info(), null);
            } else {
                holder.setGone(R.id.tvContent, true);
            }
        }

        holder.setGone(R.id.tvAllText, !needShowMore);

        if (ObjectUtils.isNotEmpty(model.getBg_url())) {
            holder.setGone(R.id.ivBg, false);
            // The background is loaded through the top activity at bgSize width, so the image is
            // sized to the card.
            CardImageLoader.loadWithWidth(ActivityUtils.getTopActivity(), holder.getView(R.id.ivBg), model.getBg_url(), bgSize);
        } else {
            holder.setGone(R.id.ivBg, true);
        }

        boolean hasProvince = ObjectUtils.isNotEmpty(model.getMoment_province());
        holder.setGone(R.id.tvProvince, !hasProvince);
        // The province is shown with a "from" prefix; without a province the view is hidden and
        // its text cleared.
        holder.setText(R.id.tvProvince, hasProvince ? "来自" + model.getMoment_province() : "");

        holder.getView(R.id.lvLike).setSelected(model.getIs_like() == 1);

        holder.setGone(R.id.tvTag, ObjectUtils.isEmpty(model.getTags()));
        // The tag text is "#" followed by the tag title; the view is hidden when there is no tag.
        holder.setText(R.id.tvTag, ObjectUtils.isNotEmpty(model.getTags()) ? "#" + model.getTags().getTitle() : "");

        // The target row shows only for types 2 and 9 that have target data. Its name is cut to 5
        // characters by StringUtils.truncate.
        holder.setGone(R.id.lvTarget, (model.getType() != 2 && model.getType() != 9) || ObjectUtils.isEmpty(model.getTarget()));
        if (ObjectUtils.isNotEmpty(model.getTarget())) {
            holder.setText(R.id.tvTargetName, StringUtils.truncate(model.getTarget().getTarget_name(), 5));
        }

        // The public mark is hidden when is_open is 1 and shown for any other value.
        holder.setGone(R.id.ivPublicMark, model.getIs_open() == 1);

    }

    public final void bindPhotoOne(final BaseViewHolder holder, final MomentModel model) {
        ImageView ivPhoto = holder.getView(R.id.ivPhotoOne);

        // Type 5 items must carry at least one image. The first is displayed, and the whole list
        // is handed to the preview.
        String url = model.getImg_list().get(0);
        ImageLoader.getInstance().load(url, ivPhoto, null);

        ivPhoto.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Each tap switches PreviewConfig off before opening the preview with the moment's
                // watermark.
                PreviewConfig.getInstance().setEnabled(false);
                ImagePreviewHelper.getInstance().previewFromView(ivPhoto, model.getImg_list(), model.getWatermark());
            }
        });
    }

    public final void bindPhotoGrid(final BaseViewHolder holder, final MomentModel model) {
        final RecyclerView recyclerView = holder.getView(R.id.recyclerView);

        BaseQuickAdapter imagesAdapter;

        // An existing adapter means the grid has been bound before, so only the span count and
        // spacing are adjusted. Exactly four images use 2 columns (a 2×2 block); any other count
        // uses 3.
        if (ObjectUtils.isNotEmpty(recyclerView.getAdapter())) {
            //调整GirdLayout的跨度
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            if (model.getImg_list().size() == 4 && layoutManager.getSpanCount() != 2) {
                layoutManager.setSpanCount(2);
                GridSpaceDecoration decoration = new GridSpaceDecoration(2, SizeUtils.dp2px(5.0F));
                // The spacing decoration always sits at index 0. Removing index 0 before adding
                // the new one swaps it instead of stacking a second spacing.
                recyclerView.removeItemDecorationAt(0);
                recyclerView.addItemDecoration(decoration);
            } else if (model.getImg_list().size() != 4 && layoutManager.getSpanCount() != 3) {
                layoutManager.setSpanCount(3);
                GridSpaceDecoration decoration = new GridSpaceDecoration(3, SizeUtils.dp2px(5.0F));
                recyclerView.removeItemDecorationAt(0);
                recyclerView.addItemDecoration(decoration);
            }
            imagesAdapter = (SquarePhotoAdapter) recyclerView.getAdapter();
        } else {
            if (model.getImg_list().size() == 4) {
                recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
                GridSpaceDecoration decoration = new GridSpaceDecoration(2, SizeUtils.dp2px(5.0F));
                recyclerView.addItemDecoration(decoration, 0);
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
                GridSpaceDecoration decoration = new GridSpaceDecoration(3, SizeUtils.dp2px(5.0F));
                recyclerView.addItemDecoration(decoration, 0);
            }
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            imagesAdapter = new SquarePhotoAdapter();
            recyclerView.setAdapter(imagesAdapter);
        }


        // Listeners are set again on every bind, so they capture the current model rather than the
        // one the grid was first bound with.
        imagesAdapter.setOnItemLongClickListener((adapter, view, position) ->
                onItemClick(model, adapter, view, position)
        );

        imagesAdapter.setOnItemChildLongClickListener(((adapter, view, position) -> {
                    return onItemChildClick(model, adapter, view, position);
                }
        ));

        imagesAdapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PreviewConfig.getInstance().setEnabled(false);
                ImagePreviewHelper.getInstance().previewFromRecycler(recyclerView, position, R.id.ivPhoto, model.getImg_list(), model.getWatermark());
            }
        });

        // Taps reported by RecyclerTouchHelper are forwarded to tvContent's click, so the grid
        // reacts like the text. Long presses go to onPhotoLongClick.
        RecyclerTouchHelper.setupClickAndLongClick(recyclerView, view -> {
                    View tvContent = holder.getView(R.id.tvContent);
                    tvContent.performClick();
                },
                view -> onPhotoLongClick(model, view));

        // The images are submitted last, after the layout manager and listeners are in place.
        imagesAdapter.setList(model.getImg_list());
    }

    /**
     * All three long-press handlers follow the same rule: onOtherUserClick runs only when the
     * author uid differs from the signed-in uid. Each returns true, so the press counts as handled
     * in every case.
     */
    private boolean onPhotoLongClick(MomentModel model, View view) {
        if (!TextUtils.equals(model.getUid(), UserManager.getInstance().getUid())) {
            onOtherUserClick(model);
        }
        return true;
    }

    private boolean onItemClick(MomentModel model, BaseQuickAdapter adapter, View view, int position) {
        if (!TextUtils.equals(model.getUid(), UserManager.getInstance().getUid())) {
            onOtherUserClick(model);
        }
        return true;
    }

    private boolean onItemChildClick(MomentModel model, BaseQuickAdapter adapter, View view, int position) {
        if (!TextUtils.equals(model.getUid(), UserManager.getInstance().getUid())) {
            onOtherUserClick(model);
        }
        return true;
    }

    public final void onOtherUserClick(MomentModel model) {

    }

}
