package com.huawei.reader.audiobooksdk.impl.dispatch;

/**
 * Filter of a registered listener: an event posted for a package (or file) id reaches the
 * listener only when accept returns true.
 */
public interface IDispatchControl {
    boolean accept(String id);
}
