package com.huawei.reader.hrwidget.view;

/**
 * Empty interface that declares no methods.
 */
public interface RecommendKeysSupport {
}
