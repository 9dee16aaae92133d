/*
 * Lists the upgrade actions (manual check, automatic check, package download), each paired with
 * the text code that getOperation returns for OM105 events.
 */
package com.huawei.reader.common.analysis.maintenance.om105;

/**
 * open105升级动作
 */
public enum OM105Operation
{
    /**
     * 手动升级
     */
    MANUAL_CHECK("manualcheck"),

    /**
     * 自动升级
     */
    AUTO_CHECK("autocheck"),

    /**
     * 升级包下载
     */
    DOWNLOAD("download");

    public String operation;

    OM105Operation(String operationStr)
    {
        operation = operationStr;

    }

    public String getOperation()
    {
        return operation;
    }
}
