/*
 * Share dialog that shows a bitmap preview on a black background. addChildView creates
 * shareImageView at three quarters of the screen width, so it must run before setShareData, which
 * reads that view's layout params. setShareData scales the preview height to the bitmap's aspect
 * ratio, hides the view when no bitmap is given, and installs a share listener. When an image
 * request has no image URL, that listener saves the preview as a PNG in the cache directory and
 * sets that path on the request before passing it to Share.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Share.MessageReq;
import com.torbedor.iReader.Platform.Share.MessageReqImage;
import com.torbedor.iReader.Platform.Share.OnShareSuccessListener;
import com.torbedor.iReader.Platform.Share.RoundStrokeImageView;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.ShareEnum;
import com.torbedor.iReader.Platform.Share.ShareStatus;
import com.torbedor.iReader.Platform.Share.UIShare;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.Util;

/**
 * 图片展示分享窗口
 */
public class ShareImageUI extends UIShare {
    // 圆角边框显示的图
    public RoundStrokeImageView shareImageView;

    public ShareImageUI(Activity ac) {
        super(ac);
    }

    /**
     * Static accessor that the anonymous listener in setShareData uses to read the view of the
     * enclosing instance.
     */
    public static RoundStrokeImageView getShareImageView(ShareImageUI shareImageUI) {
        return shareImageUI.shareImageView;
    }

    @Override
    public void addChildView(RelativeLayout parent) {
        super.addChildView(parent);

        shareImageView = new RoundStrokeImageView(this.getContext());
        // 图片宽度为屏幕宽度的 0.75
        int wid = (int) (DeviceInfor.DisplayScreenWidth() * 0.75);
        // The height stays WRAP_CONTENT until setShareData sets an explicit value from the
        // bitmap's ratio.
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(wid, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lps.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lps.topMargin = Util.dipToPixel2(45);
        parent.addView(shareImageView, lps);
    }

    @Override
    public GradientDrawable getParentDrawable(Context mc) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(APP.getColor(R.color.share_bg_black_color));
        return drawable;
    }

    public void setShareData(Bitmap shareContent, final MessageReq messageReq) {
        setShareData(shareContent, messageReq, null);
    }

    public void setShareData(Bitmap shareContent, final MessageReq messageReq, final OnShareSuccessListener listener) {
        if (shareContent != null) {
            this.shareImageView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lps = this.shareImageView.getLayoutParams();
            // Keeps the bitmap's aspect ratio at the fixed width. Multiplying before dividing
            // avoids truncating the ratio, e.g. a width of 810 with a 1000 by 2000 bitmap gives
            // 810 * 2000 / 1000 = 1620.
            lps.height = lps.width * shareContent.getHeight() / shareContent.getWidth();
            this.shareImageView.setLayoutParams(lps);
            this.shareImageView.setImageBitmap(shareContent);
        } else {
            this.shareImageView.setVisibility(View.GONE);
        }
        super.setUIListenerShare(new OnShareListener() {
            @Override
            public void onUIShare(ShareEnum shareTo) {
                if (getShareImageView(ShareImageUI.this) != null) {
                    // 未设置图片地址时，将截图保存到缓存目录后用于分享
                    if (messageReq instanceof MessageReqImage
                            && TextUtils.isEmpty(((MessageReqImage) messageReq).mImageURL)) {
                        // The file name uses the request's hash code. Storing the path in
                        // mImageURL means later shares of the same request skip this capture.
                        String imagePath = PATH.getCacheDir() + "screen_" + messageReq.hashCode() + ".png";
                        BitmapUtil.compress(BitmapUtil.getPicture(getShareImageView(ShareImageUI.this)), imagePath);
                        ((MessageReqImage) messageReq).mImageURL = imagePath;
                    }
                }
                Share.getInstance().onShare(mActivity, shareTo, messageReq, new ShareStatus(), false);
            }
        });
        // The success listener is registered only when the host activity is an ActivityBase and a
        // listener was given; otherwise it is dropped.
        if (mActivity instanceof ActivityBase && listener != null) {
            ((ActivityBase) mActivity).setOnShareListener(listener);
        }
    }
}
