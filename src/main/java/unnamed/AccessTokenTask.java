package unnamed;

import fm.qingting.customize.huaweireader.common.utils.UserTokenUtil;

/**
 * Background job of UserTokenUtil.setQTSDKAccess_token: fetches the QingTing access token with the
 * blocking call and stores it.
 */
public class AccessTokenTask implements Runnable {

    public final UserTokenUtil tokenUtil;

    public AccessTokenTask(UserTokenUtil tokenUtil) {
        this.tokenUtil = tokenUtil;
    }

    @Override
    public void run() {
        tokenUtil.requestBlockingToken();
    }
}
