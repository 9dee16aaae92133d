package fm.qingting.customize.huaweireader;

import com.huawei.reader.common.account.dispatch.IAccountChangeCallback;
import com.torbedor.iReader.tools.function.FunctionManager;

import fm.qingting.customize.huaweireader.common.Const;
import fm.qingting.customize.huaweireader.common.utils.UserTokenUtil;

import unnamed.AppLogger;

/**
 * The QingTing module's account listener: when the HUAWEI ID logs out, the user's data is cleared, the
 * HUAWEI token dropped and the pages that show the user's things told (Const.FuncName.HW_LOGIN_OUT, and
 * HW_LOGIN_OUT_MY_ORDER for the orders page); when the account is refreshed, the QingTing token is asked
 * for again.
 */
public class AccountChangeListener implements IAccountChangeCallback {
    @Override
    public void onLogout() {
        AppLogger.log("AccountChangeListener<onLogout>");
        FmHelper.clearDataForUserChanged();
        UserTokenUtil.instance().setHw_at(null);
        FunctionManager.getInstance().post(Const.FuncName.HW_LOGIN_OUT);
        FunctionManager.getInstance().post(Const.FuncName.HW_LOGIN_OUT_MY_ORDER);
    }

    @Override
    public void onRefresh() {
        AppLogger.log("AccountChangeListener<onRefresh>");
        UserTokenUtil.instance().requestAccessToken();
    }
}
