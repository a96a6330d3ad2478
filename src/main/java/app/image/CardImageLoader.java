package app.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

/**
 * 卡片图片：按给定宽度加载
 */
public class CardImageLoader {

    /** 宽度为 width，高度按图片比例 */
    public static void loadWithWidth(Context context, ImageView imageView, String url, int width) {
        if (context == null) {
            return;
        }
        Glide.with(context).load(url).override(width, Target.SIZE_ORIGINAL).into(imageView);
    }

    /** 同 loadWithWidth，并让 ImageView 的高度随图片比例 */
    public static void loadFitWidth(Context context, ImageView imageView, String url, int width) {
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(width);
        loadWithWidth(context, imageView, url, width);
    }
}
