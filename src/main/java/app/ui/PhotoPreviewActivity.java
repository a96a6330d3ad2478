/*
 * Full-screen horizontal pager over either the current selection or one album's photos, where the
 * shown photo can be selected or deselected and the choice confirmed. It is opened for a result
 * with request code 10012. The result code tells whether a toggle happened, and
 * keyOfPreviewClickDone tells whether the user confirmed. The selection lives in SelectedPhotos
 * and each Photo's selected flag, is bounded by SelectConfig.maxCount, and maxReached caches
 * whether that bound is hit. currentIndex follows the snapped page, and zooming the shown photo
 * locks paging.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.shunxi.juke.R;
import com.dradera.app.utils.album.easyphoto.entity.Photo;
import com.dradera.app.view.PreviewRecyclerView;

import app.ui.adapter.PreviewAdapter;
import app.game.result.ToastUtils;
import app.ui.widget.DebouncedClickListener;
import app.game.result.album.easyphoto.AlbumManager;
import app.game.result.album.easyphoto.selection.SelectedPhotos;
import app.game.result.album.easyphoto.config.SelectConfig;

import java.util.ArrayList;

public class PhotoPreviewActivity extends BaseActivity {

    /**
     * The current top activity is the one started for result, so it receives the outcome.
     */
    public static void start(int albumItemIndex, int photoIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("keyOfPreviewAlbumItemIndex", albumItemIndex);
        bundle.putInt("keyOfPreviewPhotoIndex", photoIndex);
        ActivityUtils.startActivityForResult(bundle, ActivityUtils.getTopActivity(), PhotoPreviewActivity.class, 10012);
    }

    public PreviewRecyclerView recyclerView;
    public PreviewAdapter adapter;
    public ImageView backButton;
    public TextView confirmButton;
    public TextView selectButton;
    public ArrayList<Photo> photos = new ArrayList<>();
    public PagerSnapHelper snapHelper;
    public LinearLayoutManager layoutManager;
    /**
     * Stays RESULT_CANCELED until toggleSelect runs, so backing out still reports whether anything
     * was toggled.
     */
    public int resultCode = RESULT_CANCELED;
    public int currentIndex = 0;
    public int initialIndex;
    /**
     * Evaluated once at construction; toggleSelect keeps it current afterwards.
     */
    public boolean maxReached = SelectedPhotos.getCount() == SelectConfig.maxCount;

    public final void cancelAndFinish() {
        Intent intent = new Intent();
        // The system back key and the back button both end here with the done flag false.
        intent.putExtra("keyOfPreviewClickDone", false);
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        cancelAndFinish();
    }

    public final void initData() {
        Intent data = getIntent();
        int albumItemIndex = data.getIntExtra("keyOfPreviewAlbumItemIndex", 0);
        photos.clear();
        // Album index -1 previews the current selection; any other index loads that album item's
        // photos.
        if (albumItemIndex == -1) {
            photos.addAll(SelectedPhotos.selectedList);
        } else {
            photos.addAll(AlbumManager.instance.getPhotos(albumItemIndex));
        }
        // This index must lie within photos, because updateSelectState reads
        // photos.get(currentIndex).
        currentIndex = data.getIntExtra("keyOfPreviewPhotoIndex", 0);
        initialIndex = currentIndex;
        // Needs selectButton, so initViews must run before this.
        updateSelectState();
    }

    public final void initRecyclerView() {
        adapter = new PreviewAdapter();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setList(photos);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(initialIndex);
        snapHelper = new PagerSnapHelper();
        // The snap helper makes the horizontal list move one photo per page.
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // The snapped view decides the page on each scroll state change; with no snapped
                // view or an unchanged page there is nothing to update.
                View snapView = snapHelper.findSnapView(layoutManager);
                if (snapView == null) {
                    return;
                }
                int position = layoutManager.getPosition(snapView);
                if (currentIndex == position) {
                    return;
                }
                currentIndex = position;
                // Binds the zoom listener to the new page: a scale above 1.02, such as 1.5, locks
                // paging so the zoomed photo can be panned, and 1.0 unlocks it.
                adapter.bindScaleListener(currentIndex, new PreviewAdapter.OnScaleListener() {
                    @Override
                    public void onScale(float scale) {
                        if (scale > 1.02)
                            recyclerView.setLockRequest(true);
                        else
                            recyclerView.setLockRequest(false);
                    }
                });
                updateSelectState();
            }
        });
        // The scroll listener binds only when the page changes, so the first page gets its zoom
        // listener here, 500 ms after setup.
        ThreadUtils.runOnUiThreadDelayed(this::updateScrollLock, 500);
    }

    private void updateScrollLock() {
        adapter.bindScaleListener(initialIndex, new PreviewAdapter.OnScaleListener() {
            @Override
            public void onScale(float scale) {
                if (scale > 1.02)
                    recyclerView.setLockRequest(true);
                else
                    recyclerView.setLockRequest(false);
            }
        });
    }

    public final void initViews() {
        recyclerView = (PreviewRecyclerView) findViewById(R.id.recyclerView);
        backButton = (ImageView) findViewById(R.id.iv_back);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        selectButton = (TextView) findViewById(R.id.tvSel);

        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                cancelAndFinish();
            }
        });

        selectButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                toggleSelect();
            }
        });

        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The button is selected only while the selection is non-empty, and only then does
                // the screen return RESULT_OK with the done flag true.
                if (confirmButton.isSelected()) {
                    Intent intent = new Intent();
                    intent.putExtra("keyOfPreviewClickDone", true);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.show("请选择图片!");
                }
            }
        });
    }

    public final void showMaxHint() {
        String hint;
        // Video-only and image modes put maxCount in the hint; mixed mode uses a hint without it.
        if (SelectConfig.isVideoOnly()) {
            hint = getString(R.string.selector_reach_max_video_hint_easy_photos, SelectConfig.maxCount);
        } else if (SelectConfig.mixedMode) {
            hint = getString(R.string.selector_reach_max_hint_easy_photos);
        } else {
            hint = getString(R.string.selector_reach_max_image_hint_easy_photos, SelectConfig.maxCount);
        }
        ToastUtils.show(hint);
    }

    public final void updateConfirmText() {
        if (SelectedPhotos.isEmpty()) {
            confirmButton.setSelected(false);
            // The text is the count over the maximum; for example, 3 selected with maxCount 9
            // gives "3/9 确定".
            confirmButton.setText("0/" + SelectConfig.maxCount + " 确定");
        } else {
            confirmButton.setSelected(true);
            confirmButton.setText(SelectedPhotos.getCount() + "/" + SelectConfig.maxCount + " 确定");
        }
    }

    public final void updateSelectState() {
        selectButton.setSelected(photos.get(currentIndex).selected);
    }

    public final void toggleSelect() {
        // Set before any check, so even a refused toggle reports RESULT_OK.
        resultCode = RESULT_OK;
        Photo photo = photos.get(currentIndex);
        // At the limit a selected photo can still be removed, but an unselected one only shows the
        // limit hint.
        if (maxReached) {
            if (photo.selected) {
                SelectedPhotos.remove(photo);
                if (maxReached) {
                    maxReached = false;
                }
                updateSelectState();
                updateConfirmText();
            } else {
                showMaxHint();
            }
        } else {
            // Below the limit the flag is flipped first and then synced with SelectedPhotos.
            photo.selected = !photo.selected;
            if (photo.selected) {
                int code = SelectedPhotos.add(photo);
                // A non-zero code from add counts as a refusal: the flag is reverted, the hint is
                // shown, and the buttons are left unchanged.
                if (code != 0) {
                    photo.selected = false;
                    showMaxHint();
                    return;
                }
                // Adding the 9th photo with maxCount 9 sets maxReached, so later taps take the
                // limit branch.
                if (SelectedPhotos.getCount() == SelectConfig.maxCount) {
                    maxReached = true;
                }
            } else {
                SelectedPhotos.remove(photo);
                if (maxReached) {
                    maxReached = false;
                }
            }
            updateSelectState();
            updateConfirmText();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initViews needs the layout, initData needs selectButton, and
        // initRecyclerView needs the photos and initialIndex that initData sets.
        setContentView(R.layout.activity_preview);
        ImmersionBar.with(this).statusBarColor(R.color.black).navigationBarColor(R.color.black).statusBarDarkFont(false).init();
        initViews();
        initData();
        initRecyclerView();
        updateConfirmText();
    }

    @Override
    public String getPageName() {
        return "图片预览页";
    }


}
