package com.dradera.app.im.message;

import io.rong.imlib.model.MessageContent;

/**
 * 提示信息消息
 */
public class IMInformationMessage extends MessageContent {
}
