package unnamed;

import android.text.TextUtils;

import fm.qingting.customize.huaweireader.common.utils.UserTokenUtil;
import fm.qingting.qtsdk.QTException;
import fm.qingting.qtsdk.TokenService;

/**
 * Result of UserTokenUtil.requestAccessToken: a received token is stored (memory and preferences);
 * on failure the old token stays.
 */
public class AccessTokenCallback implements TokenService.OnTokenListener {

    public final UserTokenUtil tokenUtil;

    public AccessTokenCallback(UserTokenUtil tokenUtil) {
        this.tokenUtil = tokenUtil;
    }

    @Override
    public void onToken(String accessToken) {
        tokenUtil.setAccess_token(accessToken);
        // Only whether a token was received is logged, never the token itself
        AppLogger.info("requestAccessToken<>" + !TextUtils.isEmpty(accessToken));
    }

    @Override
    public void onException(QTException cause) {
        AppLogger.info("requestAccessToken failed<>" + cause.getMessage());
    }
}
