/*
 * Holds the state of one share attempt and handles its outcome. Subclasses perform the share and
 * then call onShareSuccess, onFail or onEdit. Those methods pass the result to the Share
 * singleton, to the optional IShareStatus listener and to the tracker. On success,
 * reportShareToServer also posts a signed summary to the share-result URL. recycle2 clears the
 * context, the request and the listener, so each outcome method notifies the listener before
 * anything calls recycle2.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.torbedor.iReader.Platform.Share.IShareStatus;
import com.torbedor.iReader.Platform.Share.MessageReq;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.ShareEnum;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import java.util.Map;

public abstract class BaseShare {

    /**
     * Optional listener set through setIShareStatus and cleared by recycle2, so every notification
     * first checks it for null.
     */
    public IShareStatus shareStatus;

    public Context context;

    public MessageReq messageReq;

    public BaseShare(Context context, MessageReq messageReq) {
        this.context = context;
        this.messageReq = messageReq;
    }

    public void reportShareToServer() {
        // There is nothing to report without a request, which is also the state once recycle2 has
        // run.
        if (messageReq == null) {
            LOG.I("share", "onCallBackServer fail");
            return;
        }
        // WEIXIN_FRIEND outcomes are not posted by this method.
        if (messageReq.mEnum == ShareEnum.WEIXIN_FRIEND)
            return;
        String userName = Account.getInstance().getUserName();
        // The platform key stays empty for any share type that no branch below matches.
        String platform = "";
        if (messageReq.mEnum == ShareEnum.QQ || messageReq.mEnum == ShareEnum.QQ_ZONE) {
            platform = PlatformKeyProvider.platformKey(context, "qq");
        } else if (messageReq.mEnum == ShareEnum.WEIBO) {
            platform = PlatformKeyProvider.platformKey(context, "weibo");
        } else if (messageReq.mEnum == ShareEnum.WEIXIN || messageReq.mEnum == ShareEnum.WEIXIN_FRIEND) {
            platform = PlatformKeyProvider.platformKey(context, "weixin");
        } else if (messageReq.mEnum == ShareEnum.ALIPAY) {
            platform = PlatformKeyProvider.platformKey(context, "ap_share");
        }
        Map<String, String> map = messageReq.getAttractMap(userName, platform);
        // The signing parameters go into the same map that is posted.
        AbstractAccountHandler.addSignParam(map);
        // The map is already built, so recycle2 can clear messageReq and context here without
        // affecting the request below.
        recycle2();
        HttpsChannelRequest access = new CacheableHttpPostRequest(new HttpEventListener2() {
            @Override
            public void onHttpEvent(int iEvent, Object param) {
                // Event 0 runs recycle2 again; it only nulls fields, so repeating it changes
                // nothing further.
                if (iEvent == 0) {
                    recycle2();
                }
            }
        });
        access.onPost(URL.appendURLParam(URL.URL_ACCOUNT_SHARE_RESULT), map);

    }

    /**
     * Works like reportShareToServer, but expects messageReq to be set, also reports
     * WEIXIN_FRIEND, leaves the platform empty for ALIPAY, never calls recycle2 and ignores the
     * HTTP result.
     */
    public void reportShareToServerNew() {
        LOG.E("SharingWX", "onCallBackServerNew");
        String userName = Account.getInstance().getUserName();
        String platform = "";
        if (messageReq.mEnum == ShareEnum.QQ || messageReq.mEnum == ShareEnum.QQ_ZONE) {
            platform = PlatformKeyProvider.platformKey(context, "qq");
        } else if (messageReq.mEnum == ShareEnum.WEIBO) {
            platform = PlatformKeyProvider.platformKey(context, "weibo");
        } else if (messageReq.mEnum == ShareEnum.WEIXIN || messageReq.mEnum == ShareEnum.WEIXIN_FRIEND) {
            platform = PlatformKeyProvider.platformKey(context, "weixin");
        }
        Map<String, String> map = messageReq.getAttractMap(userName, platform);
        AbstractAccountHandler.addSignParam(map);
        HttpsChannelRequest access = new CacheableHttpPostRequest(new HttpEventListener2() {

            @Override
            public void onHttpEvent(int iEvent, Object param) {
            }
        });
        LOG.E("SHARE", "URL.URL_ACCOUNT_SHARE_RESULT: " + URL.URL_ACCOUNT_SHARE_RESULT + " map : " + map.toString());
        access.onPost(URL.appendURLParam(URL.URL_ACCOUNT_SHARE_RESULT), map);

    }

    public void onShareSuccess() {
        // Status 0 marks success in both the Share singleton and the listener callback.
        Share.getInstance().setSharedStatus(0);
        if (shareStatus != null)
            shareStatus.onShareStatus(this.messageReq, 0, "");
        SensorsTracker.handleBookShareResult(null, true);
        // The listener is notified before this call because reportShareToServer runs recycle2,
        // which nulls shareStatus; the Share singleton is recycled last.
        reportShareToServer();
        Share.getInstance().recycle();
    }

    public void recycle2() {
        LOG.E("1111111111", "RECYCLE-----------------------------------");
        messageReq = null;
        context = null;
        shareStatus = null;
    }

    public void onEdit() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Status 8 signals the edit event to the listener.
                if (shareStatus != null)
                    shareStatus.onShareStatus(messageReq, 8, "");
            }
        });
    }

    public void onFail(int mode, String msg) {
        // The failure mode becomes both the shared status and the listener's code, and msg is
        // passed through unchanged.
        Share.getInstance().setSharedStatus(mode);
        if (shareStatus != null)
            shareStatus.onShareStatus(this.messageReq, mode, msg);
        SensorsTracker.handleBookShareResult(null, false);
        Share.getInstance().recycle();
        // recycle2 runs last so that the listener and messageReq are still set when they are used
        // above.
        recycle2();
    }

    public abstract void onShare();

    public void setIShareStatus(IShareStatus shareStatus) {
        this.shareStatus = shareStatus;
    }

    public abstract boolean isSessionValid();

    // 授权
    public abstract void author();
}
