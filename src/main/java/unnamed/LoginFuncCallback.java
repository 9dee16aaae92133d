package unnamed;

import android.app.Activity;

import com.torbedor.iReader.tools.function.FunctionNoParamNoResult;

import fm.qingting.customize.huaweireader.common.base.BaseActivity;
import fm.qingting.customize.huaweireader.swipebacklayout.app.SwipeBackActivity;

/**
 * The module's "log in again" function (Const.FuncName.RELOGIN_FUNC_NAME): the QingTing page on top asks
 * for the HUAWEI ID login.
 */
public class LoginFuncCallback extends FunctionNoParamNoResult {
    public LoginFuncCallback(String functionName) {
        super(functionName);
    }

    @Override
    public void function() {
        Activity top = ActivityStack.getInstance().getTopActivity();
        if (top instanceof BaseActivity) {
            ((BaseActivity<?>) top).loginHW2(true);
        } else if (top instanceof SwipeBackActivity) {
            ((SwipeBackActivity) top).login2(true);
        } else {
            AppLogger.log("LoginFuncCallback<function> no page to log in from");
        }
    }
}
