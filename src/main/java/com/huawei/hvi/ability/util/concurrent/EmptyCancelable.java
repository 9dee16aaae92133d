/*
 * A shared do-nothing Cancelable returned where no real one exists, so callers need no null check:
 * it never reports cancelled, and cancel has no effect.
 */
package com.huawei.hvi.ability.util.concurrent;

import unnamed.Cancelable;

/**
 * 空壳类，用于当子类实现Cancelable接口在实现getCancelable不封装原来属性
 * 而是直接new，此时为避免空指针而将该类进行返回<br>
 * 该类主要用于优化代码用，如本来返回对象是一种组合结构如"1:n"对应则直接封装即可
 * 如果本来对应关系是"1:0或者1"，但想抽象处理则可再封装一层
 */
public final class EmptyCancelable implements Cancelable {
    public static EmptyCancelable instance = new EmptyCancelable();

    /**
     * 获取返回本类对象
     */
    public static EmptyCancelable get() {
        return instance;
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public void cancel() {
    }
}
