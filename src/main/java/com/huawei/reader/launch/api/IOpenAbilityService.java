package com.huawei.reader.launch.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.reader.common.ebook.OpenBookParam;

import unnamed.ComponentService;

/**
 * OpenAbilityService
 */
public interface IOpenAbilityService extends ComponentService {
    /**
     * Check the intent
     *
     * @param intent intent
     * @return boolean result of the check
     */
    boolean checkIntent(Intent intent);

    /**
     * Jump from inner
     *
     * @param activity activity
     * @param from     jump source
     */
    void jumpFromInner(Activity activity, String from);

    /**
     * Open the book in the reader
     *
     * @param context   context
     * @param openParam openparam
     */
    void jumpReaderLoadingActivity(Context context, OpenBookParam openParam);

    /**
     * Set the jumper factory
     *
     * @param factory JumperFactory
     */
    void setJumperFactory(IJumpInterface.IJumperFactory factory);
}
