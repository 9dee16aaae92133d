/*
 * Declares the content-side calls a host uses to check for a recently read book, open the identity
 * check page, run a local jump with a history callback, and get the Fragment classes for the four
 * home tabs.
 */
package com.huawei.reader.content.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import unnamed.HistoryUiCallback2;
import com.huawei.xcom.scheduler.IService;

public interface IAliContentService extends IService {
    boolean hasRecentReadBook();

    boolean launchVerifyIdentityPage(Activity activity);

    /**
     * 启动本地跳转
     */
    void startJumpToLocal(Activity activity, String uri, HistoryUiCallback2 uiCallback);

    Class<? extends Fragment> getBookStoreFragmentClass();

    Class<? extends Fragment> getBookShelfFragmentClass();

    Class<? extends Fragment> getCategoryFragmentClass();

    Class<? extends Fragment> getVipFragmentClass();
}
