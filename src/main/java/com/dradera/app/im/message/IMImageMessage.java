package com.dradera.app.im.message;

import io.rong.imlib.model.MessageContent;

/**
 * 图片消息
 */
public class IMImageMessage extends MessageContent {
}
