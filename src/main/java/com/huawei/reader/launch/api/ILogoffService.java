package com.huawei.reader.launch.api;

import android.content.Context;

import unnamed.ComponentService;

/**
 * ILogoffService
 */
public interface ILogoffService extends ComponentService {
    /**
     * Launch the terms stop introduction page
     *
     * @param context context
     */
    void launchTermsStopIntroduceActivity(Context context);
}
