// Stand-in for the Weibo SDK (com.sina.weibo.sdk) WBAPIFactory. Weibo is a sign-in and share service that is not present here: the API it makes ends
// every sign-in in the listener's onError and every share in the sharing activity's onError (when it is
// the WbShareCallback, as the callers' share screen is), "Weibo is not available"; no Weibo screen is started,
// so no activity result ever carries a Weibo answer.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public final class WBAPIFactory {
    private static final int ERROR_NOT_AVAILABLE = -1;

    private WBAPIFactory() {
    }

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            @Override
            public void authorize(Activity activity, WbAuthListener listener) {
                listener.onError(notAvailable());
            }

            @Override
            public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
            }

            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
                if (activity instanceof WbShareCallback) {
                    ((WbShareCallback) activity).onError(notAvailable());
                }
            }

            @Override
            public void doResultIntent(Intent data, WbShareCallback callback) {
            }
        };
    }

    private static UiError notAvailable() {
        return new UiError(ERROR_NOT_AVAILABLE, "Weibo is not available", null);
    }
}
