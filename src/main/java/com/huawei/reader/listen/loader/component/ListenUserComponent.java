/*
 * User component registered under "User" by the loader. It keeps the registrations of
 * BaseUserComponent2 and adds the favorite network and favorite UI services.
 */
package com.huawei.reader.listen.loader.component;

import com.huawei.reader.user.api.IFavoriteNetService;
import com.huawei.reader.user.api.IFavoriteUIService;
import com.huawei.reader.user.impl.BaseUserComponent2;

import unnamed.FavoriteNetService;
import unnamed.FavoriteUIServiceImpl;
import unnamed.AppLog2;

/**
 * 听书用户组件。
 *
 */
public class ListenUserComponent extends BaseUserComponent2 {
    public static final String TAG = "ListenSDK_ListenUserComponent";

    @Override
    public void onRegisterServices() {
        AppLog2.i(TAG, "onRegisterServices");
        // The base services are registered before the two favorites mappings.
        super.onRegisterServices();
        registerService(IFavoriteNetService.class, FavoriteNetService.class);
        registerService(IFavoriteUIService.class, FavoriteUIServiceImpl.class);
    }
}
