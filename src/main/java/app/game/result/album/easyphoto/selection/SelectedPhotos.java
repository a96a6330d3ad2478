/*
 * A static, process-wide list of picked photos in pick order. add, remove and clear also keep each
 * Photo's selected flag in step with membership, and AlbumActivity.toggle reads that flag to
 * choose between adding and removing.
 */
package app.game.result.album.easyphoto.selection;

import com.dradera.app.utils.album.easyphoto.entity.Photo;

import app.game.result.album.easyphoto.config.SelectConfig;

import java.util.ArrayList;

/**
 * 本次选图已选中的图片，按选中先后
 */
public class SelectedPhotos {

    public static final ArrayList<Photo> selectedList = new ArrayList<>();

    public static int getCount() {
        return selectedList.size();
    }

    public static boolean isEmpty() {
        return selectedList.isEmpty();
    }

    /** 0 表示已加入；已到上限时不加入，返回 -1 */
    public static int add(Photo photo) {
        // Example: with maxCount 9 and nine photos already picked, the tenth is refused and its
        // flag stays unchanged.
        if (selectedList.size() >= SelectConfig.maxCount) {
            return -1;
        }
        photo.selected = true;
        selectedList.add(photo);
        return 0;
    }

    public static void remove(Photo photo) {
        photo.selected = false;
        selectedList.remove(photo);
    }

    public static void clear() {
        // Flags are reset before the list is emptied, so no Photo stays marked once nothing is
        // selected.
        for (Photo photo : selectedList) {
            photo.selected = false;
        }
        selectedList.clear();
    }
}
