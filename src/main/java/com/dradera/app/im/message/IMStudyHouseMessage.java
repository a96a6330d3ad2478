package com.dradera.app.im.message;

import io.rong.imlib.model.MessageContent;

/**
 * 自习室消息
 */
public class IMStudyHouseMessage extends MessageContent {
}
