/*
 * Declares a registrable service that, for a language, checks whether a speech model exists or
 * checks and downloads it, answering through a callback.
 */
package com.huawei.reader.content.api;

import android.content.Context;

import unnamed.BaseService;
import unnamed.ResultCallback17;

/**
 * 播放器服务
 */
public interface ISpeechPlayerLogicService extends BaseService {

    void checkModelAndDownload(Context context, String language, ResultCallback17 callback);

    void isModelExist(Context context, String language, ResultCallback17 callback);
}
