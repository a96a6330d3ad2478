package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;
import java.util.Objects;

/**
 * 待办分类。两个分类 class_id 相同即为同一个
 */
public class TodoTypeModel extends BaseModel {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String class_id;
        private String class_name;
        private int is_delete;
        private int cur_page;

        public Data(String class_id) {
            this.class_id = class_id;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        /** 已删除的分类无效 */
        public boolean isValid() {
            // Only 0 counts as valid; 1 or any other nonzero value marks the category as deleted.
            return is_delete == 0;
        }

        public int getCurPage() {
            return cur_page;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Data && Objects.equals(class_id, ((Data) o).class_id);
        }

        @Override
        public int hashCode() {
            // Objects.hashCode gives 0 for a null class_id, matching Objects.equals in equals.
            return Objects.hashCode(class_id);
        }
    }
}
