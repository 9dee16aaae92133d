package com.huawei.reader.common.push;

/**
 * 不用处理app桌面角标清除标志
 *
 */
public interface INotClearAppBadgeFlag {}
