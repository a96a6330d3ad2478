/*
 * Carries the attention-training game list: Data holds game_list, and each GameListBean gives a
 * game's id, sign, title, description, icon, price and unlock flag, all as strings.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * 专注力训练游戏列表
 */
public class AttentionAdvanceModel extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Both levels are null until assigned, so callers walking getData().getGame_list() must
         * check each one.
         */
        private List<GameListBean> game_list;

        public List<GameListBean> getGame_list() {
            return game_list;
        }

        public static class GameListBean {
            private String game_id;
            private String sign;
            private String title;
            private String desc;
            private String icon;
            /**
             * Kept as text rather than a number, so any formatting or parsing is left to the
             * caller.
             */
            private String price;
            /** "1" 已解锁 */
            private String is_unlock;

            public String getGame_id() {
                return game_id;
            }

            public String getSign() {
                return sign;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getIcon() {
                return icon;
            }

            public String getPrice() {
                return price;
            }

            public String getIs_unlock() {
                return is_unlock;
            }
        }
    }
}
