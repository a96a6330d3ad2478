/*
 * Nests the records under data.data; every field is public with a matching getter, so either can
 * be read.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * The user's focus records, newest first.
 */
public class TomatoRecordListModel extends BaseModel {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<DataDTO> data;

        public List<DataDTO> getData() {
            return data;
        }

        /** One record; type 1 a countdown of target_time minutes, duration the minutes focused. */
        public static class DataDTO {
            public String title;
            public String start_time;
            public int type;
            /**
             * Unlike TomatoCacheModel, both time values here are in minutes, so multiply duration
             * by 60 before comparing it with a cached session's seconds.
             */
            public int target_time;
            public int duration;
            /**
             * status_text is returned as given, while status stays an int; nothing here links the
             * two.
             */
            public String status_text;
            public int status;

            public String getTitle() {
                return title;
            }

            public String getStart_time() {
                return start_time;
            }

            public int getType() {
                return type;
            }

            public int getTarget_time() {
                return target_time;
            }

            public int getDuration() {
                return duration;
            }

            public String getStatus_text() {
                return status_text;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
