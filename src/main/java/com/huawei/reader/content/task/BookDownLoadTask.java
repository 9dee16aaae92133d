/*
 * Abstract base that is both a lifecycle Observer and Cancelable; its onChanged ignores every
 * value it receives.
 */
package com.huawei.reader.content.task;

import androidx.lifecycle.Observer;

import unnamed.Cancelable;

public abstract class BookDownLoadTask implements Observer<Object>, Cancelable
{
    @Override
    public void onChanged(Object uiData)
    {
    }
}
