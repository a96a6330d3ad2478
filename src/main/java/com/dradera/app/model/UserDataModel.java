/*
 * Holds the signed-in user's id, token, membership flag, name, avatar, water-drop balance and
 * drinking-water assessment. Only uid, the balance and the assessment have setters, so they are
 * the only values that can be replaced once the object exists; the token, membership flag and
 * profile stay as first filled.
 */
package com.dradera.app.model;

/**
 * 当前登录用户
 */
public class UserDataModel {
    private String uid;
    private String token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * There is no setter, so the token stays as first filled for this object's life.
     */
    public String getToken() {
        return token;
    }

    /** 1 会员 */
    private int is_vip;

    public int getIs_vip() {
        return is_vip;
    }

    private String avatar;
    private String nickname;
    /** 水滴余额 */
    private int water_coin;
    /** 喝水测评结果，没测评过为 null */
    private DrinkWater drink_water;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getWater_coin() {
        return water_coin;
    }

    public void setWater_coin(int water_coin) {
        this.water_coin = water_coin;
    }

    public DrinkWater getDrink_water() {
        return drink_water;
    }

    public void setDrink_water(DrinkWater drink_water) {
        this.drink_water = drink_water;
    }

    /**
     * The assessment's inputs and result are all strings, so weight and daily millilitres must be
     * parsed before any arithmetic; app_id and uid can be written but not read back through this
     * class.
     */
    public static class DrinkWater {
        private String app_id;
        private String uid;
        private String gender;
        private String user_kg;
        private String move_type;
        private String drink_total_ml;

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getUser_kg() {
            return user_kg;
        }

        public void setUser_kg(String user_kg) {
            this.user_kg = user_kg;
        }

        public String getMove_type() {
            return move_type;
        }

        public void setMove_type(String move_type) {
            this.move_type = move_type;
        }

        public String getDrink_total_ml() {
            return drink_total_ml;
        }

        public void setDrink_total_ml(String drink_total_ml) {
            this.drink_total_ml = drink_total_ml;
        }
    }
}
