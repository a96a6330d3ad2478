/*
 * Holds one category's to-dos, parsed from a reply, as lists of entries keyed by schedule state,
 * each entry with a title and an optional date.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;
import java.util.Map;

/**
 * 一个分类的待办，按日程状态分组：today、tomorrow、farther（以后）、not_date（未排期）、success（已完成）
 */
public class TodoThingBaseModel extends BaseModel {
    /**
     * Only keys present in the reply are filled, so looking up an absent group gives null rather
     * than an empty list.
     */
    private Map<String, List<Data>> data;

    public Map<String, List<Data>> getData() {
        return data;
    }

    public static class Data {
        private String title;
        /** yyyy-MM-dd，未排期为空 */
        private String datetime;

        public String getTitle() {
            return title;
        }

        public String getDatetime() {
            return datetime;
        }
    }
}
