/*
 * Share-page implementation of BaseShare. It always reports a valid session, runs no authorization
 * step, and on share passes the request to the Share singleton with the channel that matches
 * messageReq.mEnum.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.torbedor.iReader.Platform.Share.MessageReq;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.ShareEnum;
import com.torbedor.iReader.Platform.Share.ShareStatus;

/*
 * 分享页分享实现类
 * */

public class ShareAction extends BaseShare {

    public ShareAction(Context context, MessageReq messageReq) {
        super(context, messageReq);
    }

    @Override
    public boolean isSessionValid() {
        // No session check is done; every share counts as valid.
        return true;
    }

    /**
     * Does nothing, so no authorization step runs before onShare.
     */
    @Override
    public void author() {
    }

    @Override
    public void onEdit() {
        super.onEdit();
    }

    @Override
    public void onShare() {
        switch (messageReq.mEnum) {
            case WEIXIN_FRIEND:
                // A non-null context is cast to Activity, so a context that is not an Activity
                // throws ClassCastException; a null context passes null.
                Share.getInstance().onShare((context != null) ? (Activity) context : null, ShareEnum.WEIXIN_FRIEND, messageReq, new ShareStatus());
                break;
            case WEIXIN:
                Share.getInstance().onShare((context != null) ? (Activity) context : null, ShareEnum.WEIXIN, messageReq, new ShareStatus());
                break;
            case WEIBO:
                Share.getInstance().onShare((context != null) ? (Activity) context : null, ShareEnum.WEIBO, messageReq, new ShareStatus());
                break;
            case OTHER:
                Share.getInstance().onShare((context != null) ? (Activity) context : null, ShareEnum.OTHER, messageReq, new ShareStatus());
                break;
            // Any other channel value shares nothing.
            default:
                break;
        }
    }

}
