/*
 * Reads every image from MediaStore, newest first by date added, into a list of albums. Index 0
 * holds all images, and each later index holds one bucket, in the order each bucket's first
 * (newest) image appears. bucketIds runs parallel to albums, so a bucket's position in bucketIds
 * is also its album index. load must run before getPhotos, and each load replaces the previous
 * result.
 */
package app.game.result.album.easyphoto;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dradera.app.utils.album.easyphoto.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备上的图片，按相册分组：第 0 个是全部图片，其后每个目录（bucket）一个，都按时间从新到旧
 */
public class AlbumManager {

    public static final AlbumManager instance = new AlbumManager();

    private final List<List<Photo>> albums = new ArrayList<>();
    private final List<String> bucketIds = new ArrayList<>();

    /** 从 MediaStore 重新读出所有图片 */
    public void load(Context context) {
        albums.clear();
        bucketIds.clear();
        albums.add(new ArrayList<>());
        // This placeholder at index 0 lines bucketIds up with albums, so the index found for a
        // bucket points at that bucket's album.
        bucketIds.add("");
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.BUCKET_ID};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes are looked up again for each row; they follow the order of
                // columns, so i[0] is _ID and i[5] is BUCKET_ID.
                int[] i = new int[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    i[c] = cursor.getColumnIndexOrThrow(columns[c]);
                }
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(i[0]));
                Photo photo = new Photo(uri, cursor.getString(i[1]), String.valueOf(cursor.getString(i[2])), cursor.getInt(i[3]), cursor.getInt(i[4]));
                albums.get(0).add(photo);
                // String.valueOf turns a null bucket id into the text "null", so all such images
                // share one album.
                String bucket = String.valueOf(cursor.getString(i[5]));
                int index = bucketIds.indexOf(bucket);
                if (index < 0) {
                    bucketIds.add(bucket);
                    albums.add(new ArrayList<>());
                    index = albums.size() - 1;
                }
                albums.get(index).add(photo);
            }
        }
    }

    public List<Photo> getPhotos(int albumItemIndex) {
        // An index past the end, such as 5 when there are three albums, returns a new empty list
        // instead of throwing.
        return albumItemIndex < albums.size() ? albums.get(albumItemIndex) : new ArrayList<>();
    }
}
