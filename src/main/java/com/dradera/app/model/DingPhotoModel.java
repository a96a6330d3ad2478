/*
 * Two public strings, path and url, describe one photo slot.
 */
package com.dradera.app.model;

/**
 * 日志里的一张图：本地路径（刚选的）或已上传的地址；都空时是“添加”格
 */
public class DingPhotoModel {
    public String path;
    public String url;
}
