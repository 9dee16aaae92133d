/*
 * Opens the order history screen from an external link on a chosen tab. doJump reads the tab query
 * parameter, limits it to 1 or 2 and passes it to IOrderHistoryService. needsLogin asks for a
 * login when the account check fails while a network is connected.
 */
package com.huawei.reader.launch.impl.openability.jumper;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.MathUtils;
import com.huawei.hvi.ability.util.network.NetworkStartup;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.user.api.IOrderHistoryService;
import com.huawei.reader.utils.base.HRIntentUtils;
import unnamed.ComponentManager;

/**
 * 我的购买页面外链
 */
public class MyPurchaseJumper extends BaseJumper {

    public MyPurchaseJumper(Activity activity, boolean isFromPush, @NonNull Uri uri) {
        super(activity, isFromPush, uri);
    }

    @Override
    public void doJump() {
        Logger.i("Launch_MyPuchaseJumper", "doJump");
        IOrderHistoryService orderHistoryService = ComponentManager.getService(IOrderHistoryService.class);
        String tab = HRIntentUtils.getQueryParameter(mUri, "tab");
        if (orderHistoryService == null) {
            Logger.w("Launch_MyPuchaseJumper", "orderHistoryService is null finishActivity");
            finishActivity();
            return;
        }
        Logger.i("Launch_MyPuchaseJumper", "jump to MyPurchase");
        // 1 is the default given to MathUtils.parseInt, and any result other than 1 or 2 is reset
        // to 1. For example, tab=2 keeps tab 2, while tab=5 opens tab 1.
        int tabEx = MathUtils.parseInt(tab, 1);
        if (tabEx != 1 && tabEx != 2) {
            tabEx = 1;
        }
        orderHistoryService.launchOrderHistoryActivity(mActivity, tabEx, false);
    }

    @Override
    public boolean needsLogin() {
        return !LoginManager.getInstance().checkAccountState() && NetworkStartup.isNetworkConn();
    }
}
