package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Share.MessageReq;
import com.torbedor.iReader.Platform.Share.MessageReqImage;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.WeiboShareActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.tools.LOG;

/**
 * Shares to Weibo through WeiboShareActivity (extras "status" = text, "pic" = local image path),
 * which hands the result back through Share.onShareWeiboCallback to handlerCallback.
 */
public class WeiboShareHandler extends BaseShare {

    /** Result codes of WeiboShareActivity. */
    public static final int RESULT_COMPLETE = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_ERROR = 2;

    public WeiboShareHandler(Context context, MessageReq messageReq) {
        super(context, messageReq);
    }

    /** The Weibo app holds the session; no sign-in is needed here. */
    @Override
    public boolean isSessionValid() {
        return true;
    }

    @Override
    public void author() {
    }

    @Override
    public void onShare() {
        // A net type of -1 fails with status 6, as for the other platforms.
        if (Device.getNetType() == -1) {
            onFail(6, APP.getString(R.string.share_fail));
            return;
        }
        String status = messageReq.mContent == null ? "" : messageReq.mContent;
        String pic = "";
        if (messageReq instanceof MessageReqImage) {
            MessageReqImage imageReq = (MessageReqImage) messageReq;
            if (!TextUtils.isEmpty(imageReq.mLinkUrl)) {
                status = status + " " + imageReq.mLinkUrl;
            }
            if (imageReq.isLocal()) {
                pic = imageReq.mImageURL;
            }
        }
        try {
            Intent intent = new Intent(context, WeiboShareActivity.class);
            intent.putExtra("status", status);
            intent.putExtra("pic", pic);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            LOG.e(e);
            onFail(RESULT_ERROR, APP.getString(R.string.share_fail));
        }
    }

    /** 0 complete, 1 cancel (only releases the share, as for QQ), 2 error. */
    public void handlerCallback(int errCode) {
        switch (errCode) {
            case RESULT_COMPLETE:
                onShareSuccess();
                break;
            case RESULT_CANCEL:
                Share.getInstance().recycle();
                break;
            default:
                onFail(RESULT_ERROR, APP.getString(R.string.share_fail));
                break;
        }
    }
}
