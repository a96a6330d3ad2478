/*
 * Nests the choosable pets and the card slots inside Data.ExploreListDTO; the outer levels have no
 * fields, only these nested types.
 */
package com.dradera.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * 宠物探险：可选的宠物和放入的探险卡
 */
public class PetExpeditionDataModel {

    public static class Data {

        public static class ExploreListDTO {

            public static class PetExploreChoosePetsDTO {
                /**
                 * The JSON key is "class", a Java keyword, so Gson maps it to classX through this
                 * annotation; renaming classX keeps parsing intact, but removing the annotation
                 * does not.
                 */
                @SerializedName("class")
                private String classX;
                private String cover_url;
                private String nickname;
                private String level;
                /**
                 * An int, so a value missing from the response reads as 0.
                 */
                private int level_shell_num;

                public String getClassX() {
                    return classX;
                }

                public String getCover_url() {
                    return cover_url;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getLevel() {
                    return level;
                }

                public int getLevel_shell_num() {
                    return level_shell_num;
                }
            }

            /** 探险卡槽：没有 explore_card_id 时是空槽 */
            public static class PetExploreCardDTO {
                private String explore_card_id;
                private String card_img;

                public String getExplore_card_id() {
                    return explore_card_id;
                }

                public String getCard_img() {
                    return card_img;
                }
            }
        }
    }
}
