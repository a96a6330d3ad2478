/*
 * Carries one post with its text, images, author id, like and comment counts, visibility and pin
 * flags, mentions, topic and linked target. As a MultiItemEntity of the
 * BaseRecyclerViewAdapterHelper library, it tells a multi-type adapter which row layout to use
 * through getItemType, which is derived from the image list. Setters exist only for the like
 * state, the counts, visibility and pinning, so those can be updated on the existing object.
 */
package com.dradera.app.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 一条日志。行的样式由图片数定：无图 0，一张 5，多张 1
 */
public class MomentModel implements MultiItemEntity {
    private String id;
    private String uid;
    private String content;
    private String ex_content;
    private String bg_url;
    private List<String> img_list;
    private String watermark;
    private int is_like;
    private int likeNum;
    private int commentNum;
    private int is_open;
    private int is_top;
    private int type;
    private String updated_at;
    private String defTime;
    private String moment_province;
    private List<AitInfo> moment_ait_info;
    /**
     * Tags and Target are null when the response omits them; callers check them before reading the
     * title or target name.
     */
    private Tags tags;
    private Target target;

    @Override
    public int getItemType() {
        // A null list and an empty list both give type 0, so size() is never called on a post
        // without images.
        if (img_list == null || img_list.isEmpty()) {
            return 0;
        }
        // Traced: one image gives 5, while two images or nine images both give 1; the adapter
        // needs a layout for each of 0, 1 and 5.
        return img_list.size() == 1 ? 5 : 1;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }

    public String getEx_content() {
        return ex_content;
    }

    public String getBg_url() {
        return bg_url;
    }

    public List<String> getImg_list() {
        return img_list;
    }

    public String getWatermark() {
        return watermark;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getLikeNum() {
        return likeNum;
    }

    /**
     * Only stores the value; keeping likeNum in step with setIs_like is up to the caller.
     */
    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getType() {
        return type;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getDefTime() {
        return defTime;
    }

    public String getMoment_province() {
        return moment_province;
    }

    public List<AitInfo> getMoment_ait_info() {
        return moment_ait_info;
    }

    public Tags getTags() {
        return tags;
    }

    public Target getTarget() {
        return target;
    }

    /** 正文里 @ 到的人 */
    public static class AitInfo {
        /**
         * Mentions keep uid and nickname as public fields with no getters.
         */
        public String uid;
        public String nickname;
    }

    /** 日志所属话题 */
    public static class Tags {
        private String tag_id;
        private String title;

        public String getTag_id() {
            return tag_id;
        }

        public String getTitle() {
            return title;
        }
    }

    /** 日志关联的目标 */
    public static class Target {
        private String target_name;

        public String getTarget_name() {
            return target_name;
        }
    }
}
