package com.huawei.reader.utils.handler;

import android.os.Message;

/**
 * Handles the messages of a WeakReferenceHandler.
 */
public interface IHandlerProcessor {
    void processMessage(Message msg);
}
