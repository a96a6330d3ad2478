/*
 * Pairs a reward count with the card it refers to; the card image sits one level down in
 * PetExploreCard, which is null when the response leaves it out.
 */
package com.dradera.app.model;

/**
 * 宠物探险得到的卡片及张数
 */
public class PetExpeditionCardModel {

    public static class Data {
        private int reward_num;
        private PetExploreCard pet_explore_card;

        public int getReward_num() {
            return reward_num;
        }

        public PetExploreCard getPet_explore_card() {
            return pet_explore_card;
        }
    }

    public static class PetExploreCard {
        private String card_img;

        public String getCard_img() {
            return card_img;
        }
    }
}
