/*
 * Wraps one page of targets in a given status as getData().getData(), each DataDTO giving id,
 * name, status, finish time, certificate state, type, punch and day counts, start and expiry times
 * and a continuous-day count.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * 一页某个状态的目标
 */
public class DingStatusListModel extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * The inner list shares the name data with the outer field, one level down.
         */
        private List<DataDTO> data;

        public List<DataDTO> getData() {
            return data;
        }

        public static class DataDTO {
            private String id;
            private String target_name;
            /**
             * A string code compared by its text, and its values are not checked here.
             */
            private String status;
            private String finish_time;
            /** 0 未完成，1 完成可领证书，2 已领证书 */
            private int is_get_card;
            /** 目标类型，6 为按次数打卡 */
            private int itemType;
            private int punch_times;
            private int complete_day;
            private String start_time;
            /**
             * Times stay as text, and this class neither parses nor compares them.
             */
            private String expire_time;
            /**
             * Read through getContinuousdays, and like every int count here it stays 0 until
             * assigned.
             */
            private int continuousdays;

            public String getId() {
                return id;
            }

            public String getTarget_name() {
                return target_name;
            }

            public String getStatus() {
                return status;
            }

            public String getFinish_time() {
                return finish_time;
            }

            public int getIs_get_card() {
                return is_get_card;
            }

            public int getItemType() {
                return itemType;
            }

            public int getPunch_times() {
                return punch_times;
            }

            public int getComplete_day() {
                return complete_day;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getExpire_time() {
                return expire_time;
            }

            public int getContinuousdays() {
                return continuousdays;
            }
        }
    }
}
