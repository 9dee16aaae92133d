/*
 * Declares one callback that handlers use to send an I/O limit event.
 */
package com.huawei.reader.common.download.source;

public interface IBaseDownloadHandler {

    /**
     * 发送IO限制事件
     */
    void onSendIoLimitEvent();
}
