/*
 * Static settings shared by the album screens for a single pick; AlbumActivity.open overwrites
 * maxCount before each pick.
 */
package app.game.result.album.easyphoto.config;

/**
 * 本次选图的设置
 */
public class SelectConfig {

    /** 最多选几张 */
    public static int maxCount = 9;
    /** 图片和视频能否混选；这里只列图片 */
    public static boolean mixedMode = false;

    /** 只选视频；这里只列图片，所以总是 false */
    public static boolean isVideoOnly() {
        return false;
    }
}
