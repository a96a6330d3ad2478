package com.dradera.app.im.message;

import io.rong.imlib.model.MessageContent;

/**
 * 打卡刷新消息
 */
public class IMDingRefreshMessage extends MessageContent {
}
