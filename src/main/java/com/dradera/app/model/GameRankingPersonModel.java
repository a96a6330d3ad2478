/*
 * Holds a personal ranking response as a list of rows, each pairing a title with a score string;
 * the list, and any score, may be null when the response leaves it out.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * 个人排行：每个难度一行，成绩为空表示暂无记录
 */
public class GameRankingPersonModel extends BaseModel {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String title;
        private String score;

        public String getTitle() {
            return title;
        }

        public String getScore() {
            return score;
        }
    }
}
