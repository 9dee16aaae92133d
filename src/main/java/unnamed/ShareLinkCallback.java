package unnamed;

import fm.qingting.customize.huaweireader.common.http.model.BaseModel;
import fm.qingting.customize.huaweireader.ui.ShareActivity;

/**
 * The link the QingTing server gives for sharing an album or program: the share page keeps it (its share
 * buttons need it); a failure leaves it empty, and the next tap asks again.
 */
public class ShareLinkCallback implements HttpConfigManager.Callback<ShareLinkCallback.Link> {
    /** The answer: the link. */
    public static class Link extends BaseModel {
        public String data;
    }

    private final ShareActivity activity;

    public ShareLinkCallback(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Link result) {
        if (result.data != null && !activity.isFinishing()) {
            ShareActivity.setShareUrl(activity, result.data);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        AppLogger.log("share link failed", message);
    }
}
