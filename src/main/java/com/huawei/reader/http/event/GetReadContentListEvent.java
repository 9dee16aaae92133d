package com.huawei.reader.http.event;

/**
 * 批量获取「浏览记录」中书籍属性与权益信息入参
 */
public class GetReadContentListEvent extends WatchContentListEvent {
}
