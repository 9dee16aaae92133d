package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import fm.qingting.customize.huaweireader.common.utils.UserTokenUtil;

/**
 * FmHelper's network watch: when the network comes back and the module holds no QingTing access token yet
 * (the request at start found no network), the token is asked for again.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtil.isNetworkAvailable() && TextUtils.isEmpty(UserTokenUtil.instance().getAccess_token())) {
            AppLogger.log("NetworkChangeReceiver<onReceive> network back, token requested");
            UserTokenUtil.instance().requestAccessToken();
        }
    }
}
