package com.dradera.app.im.message;

import io.rong.imlib.model.MessageContent;

/**
 * 群解散消息
 */
public class IMDissolutionMessage extends MessageContent {
}
