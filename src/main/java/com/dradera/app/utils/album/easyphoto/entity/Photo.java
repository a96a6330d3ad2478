/*
 * One album entry for a multi-type list: a photo's uri, path, mime type, size and selection flag,
 * or an ad row once adThirdModel is set.
 */
package com.dradera.app.utils.album.easyphoto.entity;

import android.net.Uri;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dradera.app.model.AdThirdModel;

/**
 * 相册里的一张图片（type 为 mime 类型，如 image/jpeg）；带 adThirdModel 时是一条广告
 */
public class Photo implements MultiItemEntity {
    public Uri uri;
    public String path;
    public String type;
    public int width;
    public int height;
    public boolean selected;
    public AdThirdModel adThirdModel;

    public Photo(Uri uri, String path, String type, int width, int height) {
        this.uri = uri;
        this.path = path;
        this.type = type;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getItemType() {
        // The type follows adThirdModel, so attaching or clearing it switches the row between
        // photo (0) and ad (1).
        return adThirdModel != null ? 1 : 0;
    }
}
