/*
 * Declares one callback method that receives a map of string keys to string values.
 */
package com.huawei.reader.common.web;

import java.util.Map;

public interface ReaderHyBridgeJsInitCallback {
    void onJsInitChildThread(Map<String, String> map);
}
