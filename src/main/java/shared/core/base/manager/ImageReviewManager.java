/*
 * Checks image references locally and replies to a Flutter result. collect flattens the arguments
 * into a list of non-empty strings. review answers true only if that list is non-empty and every
 * entry is an http or https URL or an existing regular file.
 */
package shared.core.base.manager;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

/**
 * 图片审核，在本地检查：参数里的图片都是网络地址或存在的文件时回复 true。
 */
public class ImageReviewManager {

    private static final ImageReviewManager INSTANCE = new ImageReviewManager();

    public static ImageReviewManager getInstance() {
        return INSTANCE;
    }

    /**
     * args 可以是一个路径、路径列表，或值为路径（列表）的 Map
     */
    public void review(Object args, MethodChannel.Result result) {
        List<String> images = new ArrayList<>();
        collect(args, images);
        // Nothing collected means false, e.g. for null, a number or an empty list.
        boolean ok = !images.isEmpty();
        for (String image : images) {
            if (!image.startsWith("http://") && !image.startsWith("https://") && !new File(image).isFile()) {
                ok = false;
            }
        }
        result.success(ok);
    }

    /**
     * Recurses into nested collections and map values; map keys and other types are ignored, and
     * empty strings are skipped.
     */
    private void collect(Object value, List<String> out) {
        if (value instanceof String) {
            if (!TextUtils.isEmpty((String) value)) {
                out.add((String) value);
            }
        } else if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                collect(item, out);
            }
        } else if (value instanceof Map) {
            collect(((Map<?, ?>) value).values(), out);
        }
    }
}
