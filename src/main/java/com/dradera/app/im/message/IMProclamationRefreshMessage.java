package com.dradera.app.im.message;

import io.rong.imlib.model.MessageContent;

/**
 * 群公告刷新消息
 */
public class IMProclamationRefreshMessage extends MessageContent {
}
