package com.huawei.fm.api;

import java.io.Serializable;

/**
 * Extends Serializable, so any implementation's fields must be serializable as well.
 */
public interface IFMCallBack extends Serializable  {
    /**
     * FM callback
     *
     * @param result FM recognition result
     * @param isPartial is partial result
     */
    void onSuccess(String result, boolean isPartial);

    /**
     * FM callback
     *
     * @param result FM voice recognition result
     */
    void onRecSuccess(String result);

    /**
     * FM error callback
     *
     * @param result FM error info
     */
    void onFail(String result);
}
