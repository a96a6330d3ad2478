/*
 * Preview pages for photos and videos. Videos, GIFs and images with height/width ≤ 2.3 load by uri
 * into ivPhoto through ImageLoader. Taller images load by path into a SubsamplingScaleImageView.
 * bindScaleListener hooks whichever of the two views is bound at a position and forwards its
 * absolute scale to OnScaleListener.
 */
package app.ui.adapter;

import android.graphics.PointF;
import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.OnScaleChangedListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.shunxi.juke.R;
import com.dradera.app.utils.album.easyphoto.entity.Photo;

import app.game.result.ObjectUtils;
import imageloader.ImageLoader;

public class PreviewAdapter extends BaseQuickAdapter<Photo, BaseViewHolder> {

    public PreviewAdapter() {
        super(R.layout.item_preview);
    }

    @Override
    public void convert(BaseViewHolder helper, Photo item) {
        Uri uri = item.uri;
        String path = item.path;
        String type = item.type;

        double ratio = 0;
        // A zero width leaves ratio at 0, which sends the item down the normal branch.
        if (item.width != 0) {
            ratio = (double) item.height / (double) item.width;
        }

        // Both views are hidden first and one is shown again, so a reused holder never shows both.
        // For example, 1080×1920 gives 1.78 and uses ivPhoto, while 1080×3000 gives 2.78 and uses
        // ivLongPhoto.
        helper.setGone(R.id.ivLongPhoto, true);
        helper.setGone(R.id.ivPhoto, true);
        // The long-image check runs only after the video and gif checks, so a tall GIF still goes
        // to ivPhoto.
        if (type.contains("video") || path.endsWith("gif") || type.endsWith("gif")
                || ratio <= 2.3) {//gif、视频或普通比例的图片
            helper.setGone(R.id.ivPhoto, false);
            ImageView ivPhoto = helper.getView(R.id.ivPhoto);
            ImageLoader.getInstance().displayImage(uri, ivPhoto, null);
        } else {//longPhoto
            helper.setGone(R.id.ivLongPhoto, false);
            SubsamplingScaleImageView ivLongPhoto = helper.getView(R.id.ivLongPhoto);
            ivLongPhoto.setImage(ImageSource.uri(path));
        }
    }

    public void bindScaleListener(int position, final OnScaleListener listener) {
        // getViewByPosition finds nothing when no holder is bound at that position, and then no
        // listener is set. ivPhoto must be a PhotoView in the layout for this cast to hold.
        final PhotoView photoView = (PhotoView) getViewByPosition(position, R.id.ivPhoto);
        if (ObjectUtils.isNotNull(photoView)) {
            photoView.setOnScaleChangeListener(new OnScaleChangedListener() {
                @Override
                public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                    if (ObjectUtils.isNotNull(listener)) {
                        // It reports photoView.getScale(), the absolute scale, rather than the
                        // step scaleFactor, so both view types deliver the same kind of value.
                        listener.onScale(photoView.getScale());
                    }
                }
            });
        }

        final SubsamplingScaleImageView longPhotoView =
                (SubsamplingScaleImageView) getViewByPosition(position, R.id.ivLongPhoto);
        if (ObjectUtils.isNotNull(longPhotoView)) {
            longPhotoView.setOnStateChangedListener(
                    new SubsamplingScaleImageView.OnStateChangedListener() {
                        @Override
                        public void onScaleChanged(float newScale, int origin) {
                            if (ObjectUtils.isNotNull(listener)) {
                                // newScale is the long image's current scale, so the listener sees
                                // one scale per change from either view.
                                listener.onScale(newScale);
                            }
                        }

                        @Override
                        public void onCenterChanged(PointF newCenter, int origin) {

                        }
                    });
        }
    }

    /**
     * Receives the current zoom of the page passed to bindScaleListener.
     */
    public interface OnScaleListener {

        void onScale(float scale);
    }
}
