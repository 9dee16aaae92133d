package com.huawei.reader.launch.api;

import androidx.fragment.app.FragmentActivity;

import unnamed.ComponentService;
import unnamed.LocaleCheckCallback;

/**
 * ILocaleService
 */
public interface ILocaleService extends ComponentService {

    /**
     * load boolean of redBadgeLauncher
     *
     * @return isRedBadgeLauncher
     */
    boolean isRedBadgeLauncher();

    /**
     * check locale change
     *
     * @param activity activity
     * @param callback callback
     */
    void checkLocaleChange(FragmentActivity activity, LocaleCheckCallback callback);

    /**
     * reset boolean of redBadgeLauncher
     */
    void resetIsRedBadgeLauncher();

    /**
     * record locale change
     */
    void addLocaleChange();

}
