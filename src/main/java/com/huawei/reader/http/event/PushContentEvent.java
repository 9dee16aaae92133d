package com.huawei.reader.http.event;

/**
 * 推送卡片内容入参
 */
public class PushContentEvent extends WatchPushContentEvent {
}
