package com.huawei.reader.http.event;

/**
 * 查询浏览记录接口入参
 */
public class GetReceiveContentListEvent extends WatchContentListEvent {
}
