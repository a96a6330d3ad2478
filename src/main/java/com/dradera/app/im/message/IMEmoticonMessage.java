package com.dradera.app.im.message;

import io.rong.imlib.model.MessageContent;

/**
 * 表情消息
 */
public class IMEmoticonMessage extends MessageContent {
}
