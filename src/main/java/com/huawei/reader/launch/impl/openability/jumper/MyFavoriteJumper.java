/*
 * Opens the favourites screen from an external link through IFavoriteUIService, finishing the
 * activity when that service is unavailable, and decides whether a login is needed first.
 */
package com.huawei.reader.launch.impl.openability.jumper;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.network.NetworkStartup;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.user.api.IFavoriteUIService;
import unnamed.ComponentManager;

/**
 * 我的收藏页面外链
 */
public class MyFavoriteJumper extends BaseJumper {
    public MyFavoriteJumper(Activity activity, boolean isFromPush, @NonNull Uri uri) {
        super(activity, isFromPush, uri);
    }

    @Override
    public void doJump() {
        IFavoriteUIService favoriteUIService = ComponentManager.getService(IFavoriteUIService.class);
        if (favoriteUIService == null) {
            Logger.w("Launch_MyFavoriteJumper", "doJump favoriteUIService is null finishActivity");
            finishActivity();
            return;
        }
        Logger.i("Launch_MyFavoriteJumper", "doJump goto myFavorite page");
        favoriteUIService.lunchFavoriteActivity(mActivity);
    }

    @Override
    public boolean needsLogin() {
        // Login is demanded only when the account check fails and a network connection exists.
        // When offline, the jump goes ahead without a login, and a passing account check never
        // asks for one.
        return !LoginManager.getInstance().checkAccountState() && NetworkStartup.isNetworkConn();
    }
}
