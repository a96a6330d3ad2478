/*
 * Lists emoticon groups: each Data has a title and its Emoticon entries, and each entry holds a
 * name and an image URL.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 表情分类，各带其表情
 */
public class EmoticonClassifyModel extends BaseModel {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * Data and Emoticon are Serializable, so they can travel in a Bundle or Intent, but the list
     * objects must also be serializable at runtime.
     */
    public static class Data implements Serializable {
        private String title;
        private List<Emoticon> emoticons;

        public String getTitle() {
            return title;
        }

        public List<Emoticon> getEmoticons() {
            return emoticons;
        }
    }

    public static class Emoticon implements Serializable {
        private String name;
        private String img_url;

        public String getName() {
            return name;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
