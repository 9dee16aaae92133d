package com.huawei.reader.http.event;

/**
 * 撤回推送的内容集
 *
 */
public class WithdrawContentEvent extends WatchPushContentEvent {
}
