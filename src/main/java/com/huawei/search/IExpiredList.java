/*
 * Marks a result list that can report when it has expired.
 */
package com.huawei.search;

import java.util.List;

/**
 * 缓存方式 
 * 
 */
public interface IExpiredList<E> extends List<E>{
    public boolean isExpired();
    public void setExpiredTime(long time);
}
