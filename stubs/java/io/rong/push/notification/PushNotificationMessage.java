// Stand-in for RongCloud push's PushNotificationMessage: one push; the notification shows its title, text and target.
package io.rong.push.notification;

import io.rong.push.RongPushClient;

public class PushNotificationMessage {

    private String targetUserName;
    private String pushContent;
    private String targetId;

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /** The receiver and the conversation type play no part in the notification shown here. */
    public void setToId(String toId) {
    }

    public void setConversationType(RongPushClient.ConversationType conversationType) {
    }
}
