/*
 * Holds one scrolling entry in the nested Flags class, pairing a target's text with an avatar; the
 * outer class holds nothing.
 */
package com.dradera.app.model;

/**
 * 引导页上滚动的别人立的目标
 */
public class GuideTargetModel {

    public static class Flags {
        private String flag_name;
        private String avatar;

        public String getFlag_name() {
            return flag_name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
