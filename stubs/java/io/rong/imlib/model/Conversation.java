// Stand-in for RongCloud IMLib's Conversation: only the conversation type enum.
package io.rong.imlib.model;

public class Conversation {

    /**
     * Three of RongCloud's types, lacking their int values.
     */
    public enum ConversationType {
        NONE("none"),
        PRIVATE("private"),
        GROUP("group");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
