package com.dradera.app.im.message;

import io.rong.imlib.model.MessageContent;

/**
 * 图文内容消息
 */
public class IMContentImgMessage extends MessageContent {
}
