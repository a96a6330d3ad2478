// Stand-in for RongCloud push's RongPushClient: only the conversation type of a push.
package io.rong.push;

public class RongPushClient {

    /**
     * Only two of RongCloud's conversation types.
     */
    public enum ConversationType {
        PRIVATE,
        GROUP
    }
}
