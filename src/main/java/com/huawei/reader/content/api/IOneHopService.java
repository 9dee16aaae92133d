/*
 * Defines init and release calls, a registration query and two dialogs that are shown on a
 * FragmentActivity.
 */
package com.huawei.reader.content.api;

import androidx.fragment.app.FragmentActivity;

import unnamed.BaseService;

public interface IOneHopService extends BaseService {
    void init();

    void release();

    boolean isRegisterOneHop();

    void showBookImportDialog(FragmentActivity context);

    void showAuthFailedConnectionDialog(FragmentActivity context);
}
