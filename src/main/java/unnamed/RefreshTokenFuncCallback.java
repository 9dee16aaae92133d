package unnamed;

import com.torbedor.iReader.tools.function.FunctionNoParamNoResult;

import fm.qingting.customize.huaweireader.common.utils.UserTokenUtil;

/**
 * The module's "refresh the token" function (Const.FuncName.REFRESH_TOKEN_FUNC_NAME): asks for the
 * QingTing access token again.
 */
public class RefreshTokenFuncCallback extends FunctionNoParamNoResult {
    public RefreshTokenFuncCallback(String functionName) {
        super(functionName);
    }

    @Override
    public void function() {
        UserTokenUtil.instance().requestAccessToken();
    }
}
