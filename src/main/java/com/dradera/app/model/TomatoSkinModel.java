/*
 * Data holder for one focus-clock skin. Public fields hold the card, price, ownership and in-use
 * values, along with the clock image and two ring colours; every field except those last three
 * also has a getter. ListModel nests a list of these skins inside a reply type that extends
 * BaseModel.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * A focus-clock skin: its card (show_img), the clock image and ring colours it gives the clock
 * page, and whether the user owns it or has it on. skin_type 1 is bought with water drops
 * (skin_coin, "0" free), 2 comes with membership, 4 with an event.
 */
public class TomatoSkinModel {
    public String skin_id;
    public String skin_name;
    public String show_img;
    public int skin_type;
    public String skin_coin;
    public int has_buy;
    public String special_name;
    public String special_btn;
    public int use_ing;
    public String clock_img;
    public String main_color;
    public String sub_color;

    public String getSkin_id() {
        return skin_id;
    }

    public String getSkin_name() {
        return skin_name;
    }

    public String getShow_img() {
        return show_img;
    }

    public int getSkin_type() {
        return skin_type;
    }

    public String getSkin_coin() {
        return skin_coin;
    }

    public int getHas_buy() {
        return has_buy;
    }

    public String getSpecial_name() {
        return special_name;
    }

    public String getSpecial_btn() {
        return special_btn;
    }

    public int getUse_ing() {
        return use_ing;
    }

    /** The skins reply. */
    public static class ListModel extends BaseModel {
        /**
         * The reply's skin list; everything else in the reply comes from BaseModel.
         */
        public List<TomatoSkinModel> data;
    }
}
