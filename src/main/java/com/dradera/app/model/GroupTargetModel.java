/*
 * Reads only the target id out of the group target info; both the field and its getter are public,
 * so callers may use either.
 */
package com.dradera.app.model;

/**
 * The group target Dart passes with a clock page (relateStr's group_target_data).
 */
public class GroupTargetModel {
    public Info group_target_info;

    public Info getGroup_target_info() {
        return group_target_info;
    }

    public static class Info {
        public String target_id;

        public String getTarget_id() {
            return target_id;
        }
    }
}
