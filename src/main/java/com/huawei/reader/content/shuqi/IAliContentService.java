/*
 * Declares, as a BaseService, a content service that opens identity verification, starts a local
 * jump for a URL with a login callback and a V023Event, supplies the tab Fragment classes and
 * tells whether a recent read book exists.
 */
package com.huawei.reader.content.shuqi;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.huawei.reader.common.analysis.operation.v023.V023Event;

import unnamed.LoginCompleteCallback;
import unnamed.BaseService;

public interface IAliContentService extends BaseService {

    boolean launchVerifyIdentityPage(Activity activity);

    void startJumpToLocal(Activity activity, String url, LoginCompleteCallback callback, V023Event event);

    Class<? extends Fragment> getBookshelfFragmentClass();

    Class<? extends Fragment> getBookStoreFragmentClass();

    Class<? extends Fragment> getCategoryFragmentClass();

    Class<? extends Fragment> getVipFragmentClass();

    boolean hasRecentReadBook();
}
