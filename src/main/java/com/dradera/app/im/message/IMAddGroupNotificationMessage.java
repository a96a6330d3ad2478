package com.dradera.app.im.message;

import io.rong.imlib.model.MessageContent;

/**
 * 入群通知消息
 */
public class IMAddGroupNotificationMessage extends MessageContent {
}
