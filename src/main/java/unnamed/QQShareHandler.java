/*
 * Sends share requests to QQ and Qzone through the Tencent SDK, with a Tencent instance built from
 * a platform key in the constructor. onShare checks that a client app is installed, then picks a
 * bundle builder by the runtime type of messageReq; each builder fills a Bundle and calls
 * shareToQzone or shareToQQ. Every request reports through uiListener, which maps completion,
 * cancel and error to onShareSuccess, recycling the Share singleton, or onFail. onActivityResult
 * passes SDK results to uiListener unless markShareInBackground cleared sharingActive, in which
 * case one result is dropped and the flag is reset.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.hwireader.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.torbedor.iReader.Platform.Share.MessageReq;
import com.torbedor.iReader.Platform.Share.MessageReqImage;
import com.torbedor.iReader.Platform.Share.MessageReqNote;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.ShareEnum;
import com.torbedor.iReader.Platform.Share.ShareUtil;
import com.torbedor.iReader.account.IAccountChangeCallback;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.Sha256Util;

import java.util.ArrayList;

public class QQShareHandler extends BaseShare {
  /**
   * Starts false; when true, local items change behaviour: the web path swaps in a cover image,
   * while the image and note paths fail with share_qq_wap_fail.
   */
  public boolean  localOnly;
  public Tencent  tencent;
  /**
   * Cleared by markShareInBackground; onActivityResult then skips forwarding one result and sets
   * it back to true.
   */
  public boolean  sharingActive = true;

  public QQShareHandler(Context context, MessageReq shareBase) {
    super(context, shareBase);
    // The app id comes from PlatformKeyProvider under the "qq" tag, looked up with the application
    // context.
    tencent = Tencent.createInstance(PlatformKeyProvider.platformKey(APP.getAppContext(), "qq"), context);
  }

  /**
   * One listener is shared by every shareToQQ and shareToQzone call and by onActivityResultData,
   * so all outcomes funnel through these three handlers.
   */
  public IUiListener uiListener =
      new IUiListener() {

        @Override
        public void onCancel() {
          Share.getInstance().recycle();
        }

        @Override
        public void onComplete(Object arg0) {
          onShareSuccess();
        }

        @Override
        public void onError(UiError arg0) {
          // Fallback text for a null UiError; a non-null error replaces it with its own
          // errorMessage, even if that is null.
          String errMsg = "QQ分享有问题";
          if (arg0 != null) {
            errMsg = arg0.errorMessage;
          }
          // Code 2 is the failure code passed to onFail on every failure path in this class.
          onFail(2, errMsg);
        }

        @Override
        public void onWarning(int type) {

        }
      };

  @Override
  public boolean isSessionValid() {
    // Fixed at true, so bindListener never shows the authorize-failure toast or takes its onFail
    // branch.
    return true;
  }

  @Override
  public void author() {

  }

  public BundleCallback bindListener = new BundleCallback() {

    @Override
    public void onBundStart() {

    }

    @Override
    public void onBundComplete(boolean isSuccess, int retCode, String msg) {
      if (!isSessionValid() && !isSuccess) {
        APP.showToast(R.string.authorize_failure);
      } else {
        if (isSessionValid()) {
          // With a valid session, the edit screen opens unless the request hides it, in which case
          // sharing starts directly.
          if (!messageReq.isHideEdit) {
            onEdit();
          } else {
            onShare();
          }
        } else {
          onFail(2, context.getString(R.string.authorize_failure));
        }
      }
    }

    @Override
    public void onBundCancel() {

    }
  };

  public IAccountChangeCallback accountChangeListener = new IAccountChangeCallback() {

    @Override
    public boolean onAfterAccountChange(String preUserName, String curUserName) {
      return true;
    }

    @Override
    public boolean onBeforeAccountChange(String preUserName, String curUserName) {
      // Allows the change when there was no previous user or the name is unchanged; a switch
      // between two different non-empty names returns false.
      if (StringUtil.isEmpty(preUserName) || (!StringUtil.isEmpty(preUserName) && preUserName.equals(curUserName))) {
        return true;
      } else {
        return false;
      }
    }
  };

  private void shareWebMessage(LocalFileItem messageReq) {
    if (localOnly && messageReq.isLocal()) {
      // Only in localOnly mode for local items: fileType 0 gets the default cover store, any other
      // value is appended to the cover download URL, e.g. fileType 42 gives URL_COVER_DOWNLOAD +
      // "42".
      if (messageReq.fileType == 0) {
        messageReq.mImageURL = ShareUtil.getDefualtCoverStore();
      } else if (messageReq.fileType != 0) {
        messageReq.mImageURL = URL.URL_COVER_DOWNLOAD + messageReq.fileType;
      }
    }
    final Bundle bundle = new Bundle();
    bundle.putString("appName", context.getString(com.apm.applog.R.string.app_name));
    bundle.putString("summary", StringUtil.isEmptyNull(messageReq.mSummary) ? messageReq.mContent : messageReq.mSummary);
    bundle.putString("title", messageReq.mTitle);
    // The target link comes from the imageUrl field, not mImageURL, falling back to the default
    // share URL.
    String targetUrl = StringUtil.isEmptyNull(messageReq.imageUrl) ? ShareUtil.getDefaultShareURL() : messageReq.imageUrl;
    // Adds this handler's hashCode as a query parameter, e.g. hashCode 12345 appends
    // "&uique=12345".
    targetUrl += "&uique=" + hashCode();
    if (messageReq.mEnum == ShareEnum.QQ_ZONE) {
      if (!messageReq.hasImage())
        messageReq.mImageURL = ShareUtil.getDefaultCoverPath();
      if (messageReq.isLocal()) {
        // A local cover is loaded through VolleyLoader, compressed into a file named by the
        // SHA-256 of its source path, and that file path then replaces mImageURL; the bitmap is
        // recycled once written.
        String imgCache = ShareUtil.getShareImagePath() + Sha256Util.getSha256(messageReq.mImageURL);
        Bitmap bmp = VolleyLoader.getInstance().get(messageReq.mImageURL, 0, 0);
        BitmapUtil.compress(bmp, imgCache);
        BitmapUtil.recycle(bmp);
        messageReq.mImageURL = imgCache;
      }
      // Qzone takes a list of images; it stays empty when there is no image URL.
      ArrayList<String> list = new ArrayList<String>();
      if (!StringUtil.isEmptyNull(messageReq.mImageURL)) {
        list.add(messageReq.mImageURL);
      }
      bundle.putStringArrayList("imageUrl", list);
      bundle.putString("targetUrl", targetUrl);
      bundle.putInt("req_type", 1);

      // Prefers the foreground activity and falls back to casting context.
      Activity activity = APP.getCurrActivity();
      if (activity == null) {
        activity = (Activity) context;
      }
      tencent.shareToQzone(activity, bundle, uiListener);
    } else {
      if (!messageReq.hasImage()) {
        messageReq.mImageURL = ShareUtil.getDefaultCoverPath();
      }
      bundle.putString("imageUrl", messageReq.mImageURL);
      bundle.putString("targetUrl", targetUrl);
      bundle.putInt("req_type", 1);
      bundle.putInt("cflag", 2);

      // The QQ branch requires context to be an Activity; any other Context throws
      // ClassCastException here.
      Activity activity = (Activity) context;
      tencent.shareToQQ(activity, bundle, uiListener);
    }
  }

  private void shareImageMessage(MessageReqImage messageReq) {
    if (localOnly && messageReq.isLocal()) {
      onFail(2, context.getString(R.string.share_qq_wap_fail));
      return;
    }

    final Bundle bundle = new Bundle();
    bundle.putString("appName", context.getString(com.apm.applog.R.string.app_name));
    String summary = StringUtil.isEmptyNull(messageReq.mSummary) ? messageReq.mContent : messageReq.mSummary;
    bundle.putString("summary", summary);
    bundle.putString("title", messageReq.mTitle);
    // Image and note shares always link to the default share URL.
    String targetUrl = ShareUtil.getDefaultShareURL();

    if (messageReq.mEnum == ShareEnum.QQ_ZONE) {
      ArrayList<String> list = new ArrayList<String>();
      if (!StringUtil.isEmptyNull(messageReq.mImageURL)) {
        list.add(messageReq.mImageURL);
      }
      bundle.putStringArrayList("imageUrl", list);
      bundle.putString("targetUrl", targetUrl);
      bundle.putInt("req_type", 1);

      Activity activity = (Activity) context;
      tencent.shareToQzone(activity, bundle, uiListener);
    } else {
      // A local image goes under imageLocalUrl and a network image under imageUrl, both with
      // req_type 5; if it is neither, the bundle carries no image and no req_type.
      if (messageReq.isLocal()) {
        bundle.putString("imageLocalUrl", messageReq.mImageURL);
        bundle.putInt("req_type", 5);
      } else if (messageReq.isNet()) {
        bundle.putString("imageUrl", messageReq.mImageURL);
        bundle.putInt("req_type", 5);
      }

      Activity activity = (Activity) context;
      tencent.shareToQQ(activity, bundle, uiListener);
    }
  }

  private void shareNoteMessage(MessageReqNote messageReq) {
    if (localOnly && messageReq.isLocal()) {
      onFail(2, context.getString(R.string.share_qq_wap_fail));
      return;
    }

    final Bundle bundle = new Bundle();
    bundle.putString("appName", context.getString(com.apm.applog.R.string.app_name));
    String summary = StringUtil.isEmptyNull(messageReq.mSummary) ? messageReq.mContent : messageReq.mSummary;
    bundle.putString("summary", summary);
    bundle.putString("title", messageReq.mTitle);
    String targetUrl = ShareUtil.getDefaultShareURL();

    if (messageReq.mEnum == ShareEnum.QQ_ZONE) {
      ArrayList<String> list = new ArrayList<String>();
      if (!StringUtil.isEmptyNull(messageReq.mImageURL)) {
        list.add(messageReq.mImageURL);
      }

      bundle.putInt("req_type", 1);
      bundle.putStringArrayList("imageUrl", list);
      bundle.putString("targetUrl", targetUrl);
      bundle.putInt("req_type", 1);
      Activity activity = (Activity) context;
      tencent.shareToQzone(activity, bundle, uiListener);
    } else {
      // Note shares to QQ always pass mImageURL as a local image path.
      bundle.putString("imageLocalUrl", messageReq.mImageURL);
      bundle.putInt("req_type", 5);
      Activity activity = (Activity) context;
      tencent.shareToQQ(activity, bundle, uiListener);
    }
  }

  /**
   * Returns true if any one of the four package lookups succeeds; the outer catch turns any other
   * failure into false.
   */
  public static boolean isQQClientAvailable(Context context) {

    try {
      final PackageManager packageManager = context.getPackageManager();
      PackageInfo qqlite = null, peakmessage = null;
      ApplicationInfo sina = null, qq20 = null;
      // each lookup throws when its package is missing, so one missing app must not hide the others
      try {
        qqlite = packageManager.getPackageInfo("com.tencent.qqlite", 0);
      } catch (Exception e) {
        // not installed
      }
      try {
        sina = packageManager.getApplicationInfo("com.sina.weibo", 0);
      } catch (Exception e) {
        // not installed
      }
      try {
        peakmessage = packageManager.getPackageInfo("com.tencent.mobileqq", 0);
      } catch (Exception e) {
        // not installed
      }
      try {
        qq20 = packageManager.getApplicationInfo("com.tencent.mobileqq", 0);
      } catch (Exception e) {
        // not installed
      }
      if (qqlite != null || sina != null || peakmessage != null || qq20 != null) {
        return true;
      } else {
        return false;
      }
    } catch (Exception e) {
      return false;
    }

  }

  public void markShareInBackground(){
    this.sharingActive = false;
  }

  /**
   * Must be called from the hosting Activity's onActivityResult so the SDK can deliver the share
   * result to uiListener.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent intent){
    if (tencent != null && sharingActive){
      Tencent.onActivityResultData(requestCode, resultCode, intent, uiListener);
    }
    // Runs after the forwarding check, so the result that arrives while the flag is false is
    // skipped and the next one is forwarded.
    if (!sharingActive){
      sharingActive = true;
    }
  }

  @Override
  public void onShare() {
    if (context == null) {
      return;
    }
    // Fails early with qqAppIm_noSpace when no client is found, before any bundle is built.
    if (!isQQClientAvailable(context)) {
      onFail(2, APP.getString(R.string.qqAppIm_noSpace));
      return;
    }

    String shareUrl = "";
    String imageUrl = "";
    // The first matching type wins. LocalFileItem, MessageReqNote and MessageReqImage return from
    // their own builders, while ShareImageRequest and any other type fall through to the generic
    // bundle below.
    if (messageReq instanceof LocalFileItem) {
      LocalFileItem localFileItem = (LocalFileItem) messageReq;
      shareUrl = localFileItem.imageUrl;
      imageUrl = localFileItem.mImageURL;

      shareWebMessage(localFileItem);
      return;
    } else if (messageReq instanceof ShareImageRequest) {
      ShareImageRequest shareImageRequest = (ShareImageRequest) messageReq;
      shareUrl = shareImageRequest.imageUrl;
      imageUrl = shareImageRequest.mImageURL;
    } else if (messageReq instanceof MessageReqNote) {
      MessageReqNote messageReqNote = (MessageReqNote)messageReq;
      imageUrl = messageReqNote.mImageURL;
      shareNoteMessage(messageReqNote);
      return;
    } else if (messageReq instanceof MessageReqImage){
    	MessageReqImage imagReqImage = (MessageReqImage) messageReq;
    	 imageUrl = imagReqImage.mImageURL;
    	 shareImageMessage(imagReqImage);
    	 return;
    }

    // Generic path: shareUrl is set only for ShareImageRequest and is empty for other types.
    final Bundle bundle = new Bundle();
    bundle.putString("appName", APP.getString(com.apm.applog.R.string.app_name));

    String summary = StringUtil.isEmptyNull(messageReq.mSummary) ? messageReq.mContent : messageReq.mSummary;
    bundle.putString("summary", summary);
    bundle.putString("title", messageReq.mTitle);
    String targetUrl = shareUrl;
    // An empty target for Qzone gets the default share URL here; the QQ branch applies the same
    // fallback when it builds its bundle.
    if (messageReq.mEnum == ShareEnum.QQ_ZONE && StringUtil.isEmpty(targetUrl)) {
      targetUrl = ShareUtil.getDefaultShareURL();
    }
    if (messageReq.mEnum == ShareEnum.QQ_ZONE) {
      ArrayList<String> list = new ArrayList<String>();

      if (!StringUtil.isEmptyNull(imageUrl)) {
        list.add(imageUrl);
      }
      bundle.putStringArrayList("imageUrl", list);
      bundle.putString("targetUrl", targetUrl);

      bundle.putInt("req_type", 1);
      tencent.shareToQzone((Activity) context, bundle, uiListener);
    } else {
      if (!StringUtil.isEmptyNull(imageUrl)) {
        // For QQ, the image is included only if it is an HTTP URL or an existing file; otherwise
        // the key is omitted.
        if (QrCodeParser.isHttpProtocol(imageUrl)) {
          bundle.putString("imageUrl", imageUrl);
        } else if (FILE.isExist(imageUrl)) {
          bundle.putString("imageUrl", imageUrl);
        }
      }
      bundle.putString("targetUrl", StringUtil.isEmptyNull(targetUrl) ? ShareUtil.getDefaultShareURL() : targetUrl);
      bundle.putInt("req_type", 1);
      // As on the web path, QQ shares set cflag to 2 alongside req_type 1.
      bundle.putInt("cflag", 2);
      tencent.shareToQQ((Activity) context, bundle, uiListener);
    }

  }
  
}
