/*
 * Shares a message through the Android system chooser as plain text. The title falls back to the
 * app name, and the text falls back from content to summary and then to a single space. An image
 * request also has its image URL appended to the text. Authorization does nothing, and the session
 * is always reported as valid.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.apm.applog.R;
import com.torbedor.iReader.Platform.Share.MessageReq;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.app.APP;

/**
 * Description: 系统分享
 */

public class SystemShare extends BaseShare {

    public SystemShare(Context context, MessageReq messageReq) {
        super(context, messageReq);
    }

    @Override
    public void author() {

    }

    @Override
    public boolean isSessionValid() {
        return true;
    }


    @Override
    public void onShare() {
        if (context == null) {
            return;
        }
        String title = StringUtil.isEmptyNull(messageReq.mTitle) ? APP.getString(R.string.app_name) : messageReq.mTitle;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");// "text/plain"MIME type
        String content = StringUtil.isEmptyNull(messageReq.mContent) ? messageReq.mSummary : messageReq.mContent;
        if (StringUtil.isEmptyNull(content)) {
            content = " ";
        }
        if (messageReq instanceof ShareImageRequest) {
            String imageUrl = ((ShareImageRequest) messageReq).imageUrl;
            if (!TextUtils.isEmpty(imageUrl)) {
                // The URL is appended with no separator between it and the text.
                content += imageUrl;
            }
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        try {
            context.startActivity(Intent.createChooser(shareIntent, title));
        } catch (Throwable e) {
            onFail(2, "不支持第三方应用分享");
        }
        Share.getInstance().recycle();
    }
}
