/*
 * Loads the list of share channels once, from a cached config entry or else the bundled share.cfg
 * asset, and keeps it sorted by each entry's sort value. A share starts in onShare, or in
 * shareWeb, which builds the request from a JSON object and may download its image first. onShare
 * picks a handler for the chosen ShareEnum on the UI thread and stores it in shareBase.
 * dispatchShare then sends an analytics event and has that handler authorise, open its editor or
 * share. onEditedShare and the WeChat, Alipay and Weibo callbacks all act on that same shareBase,
 * so they do something only after an earlier onShare has set a matching handler.
 */
package com.torbedor.iReader.Platform.Share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.WeixinShareHandler;
import unnamed.HttpEventListener;
import unnamed.PackageCacheStore;
import unnamed.SensorsTracker;
import unnamed.BaseHttpRequest;
import unnamed.StringUtil;
import unnamed.LocalFileItem;
import unnamed.ShareImageRequest;
import unnamed.BaseShare;
import unnamed.ShareJsCallback;
import unnamed.ShareType2;
import unnamed.ShareAction;
import unnamed.CachedHttpRequest;
import unnamed.SystemShare;
import unnamed.QQShareHandler;
import unnamed.SmsShare;
import unnamed.WeiboShareHandler;

public class Share {
    /**
     * 0x80000000 is Integer.MIN_VALUE as an int; sharedStatus starts at this value and only
     * setSharedStatus changes it.
     */
    public static final int SHARE_STATUS_INIT = 0x80000000;

    /**
     * Lazily created by getInstance and reused by every later caller.
     */
    public static Share instance;
    /**
     * Handler for the most recent share; each dispatched onShare replaces it, and it stays null
     * until the first one.
     */
    public BaseShare shareBase;

    /**
     * Filled by init in ascending sort order; null when no config content is found or parsing
     * fails before the array is read, and partial if an entry fails midway.
     */
    public List<ShareType2> shareTypes;

    public int sharedStatus = SHARE_STATUS_INIT;

    /**
     * Set in init's finally block, so a failed load counts as done and is not retried.
     */
    public boolean initialized = false;

    /**
     * Loads the channel list with the application context as soon as the object is built.
     */
    public Share() {
        if (!initialized) {
            IreaderApplication application = IreaderApplication.getInstance();
            init(application);
        }
    }

    public final static Share getInstance() {
        if (instance == null) {
            synchronized (Share.class) {
                instance = new Share();
            }
        }
        return instance;
    }

    public synchronized List<ShareType2> getShareTypes() {
        return shareTypes;
    }

    /**
     * Uses the cached config if present, otherwise the asset, then parses it into ShareType2
     * entries. For example, entries with sort 3, 1, 2 end up ordered 1, 2, 3.
     */
    public synchronized void init(Context application) {
        if (initialized) {
            return;
        }
        InputStream inputStream = null;
        ByteArrayOutputStream outStream = null;
        // The cached config is looked up under the key "11"; an empty or null result triggers the
        // asset fallback.
        String content = PackageCacheStore.getInstance().getMsg(String.valueOf(11));
        try {
            byte[] buf = new byte[4096];
            int len;
            if (StringUtil.isEmptyNull(content)) {
                // 没有缓存的配置时读取内置的 share.cfg
                inputStream = application.getAssets().open("share.cfg");
                outStream = new ByteArrayOutputStream();
                // Copies the asset in 4096-byte chunks; read returns -1 at the end of the stream,
                // which stops the loop.
                while ((len = inputStream.read(buf, 0, buf.length)) > 0) {
                    outStream.write(buf, 0, len);
                }
                // An empty asset leaves content empty, so no list is created and shareTypes stays
                // null.
                if (outStream.size() > 0) {
                    content = new String(outStream.toByteArray(), "UTF-8");
                }
            }

            if (!StringUtil.isEmptyNull(content)) {
                JSONArray array = new JSONArray(content);
                int len1 = array.length();
                shareTypes = new ArrayList<ShareType2>(len1);
                LOG.E("TEST", array.toString());
                for (int i = 0; i < len1; i++) {
                    JSONObject object = array.getJSONObject(i);
                    String name = object.optString("name", "");
                    // getString and getInt throw when "type" or "sort" is missing; that ends the
                    // loop through the catch block, keeping the entries already added.
                    String type = object.getString("type");
                    int sort = object.getInt("sort");
                    String iconUrl = object.optString("iconUrl", "");
                    // This case-sensitive check runs before lowercasing, so only the exact strings
                    // "qq" and "qq_zone" are dropped.
                    if ("qq".equals(type) || "qq_zone".equals(type)) {
                        // 不展示 QQ 分享
                        continue;
                    }
                    ShareType2 shareType = new ShareType2();
                    shareType.type = type.toLowerCase();
                    shareType.sort = sort;
                    shareType.iconUrl = iconUrl;
                    shareType.name = name;
                    shareTypes.add(shareType);
                }
                if (shareTypes.size() > 0) {
                    // Collections.sort is stable, so entries with equal sort values keep their
                    // config order.
                    Collections.sort(shareTypes, typeComparator);
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            FILE.close(inputStream);
            FILE.close(outStream);
            // Runs on success and on failure, so init never parses twice.
            initialized = true;
        }
    }

    /**
     * Compares instead of subtracting, so extreme sort values cannot overflow into the wrong sign.
     */
    public Comparator<ShareType2> typeComparator = new Comparator<ShareType2>() {
        @Override
        public int compare(ShareType2 lhs, ShareType2 rhs) {
            if (lhs.sort > rhs.sort)
                return 1;
            else if (lhs.sort < rhs.sort)
                return -1;
            else
                return 0;
        }
    };

    /**
     * Applies the user's edited content and channel to the pending request and marks it isHideEdit
     * so the editor is not shown again. The image path is set only for a MessageReqNote and a
     * non-empty path. It then authorises if the session is invalid, otherwise it shares. With no
     * handler it does nothing.
     */
    public final synchronized void onEditedShare(String imgPath, ShareEnum se,
                                                 String content) {
        if (shareBase != null && shareBase.messageReq != null) {
            shareBase.messageReq.mEnum = se;
            //并进入这个界面的申请已经输入过 可以直接分享了。。
            shareBase.messageReq.isHideEdit = true;
            if (shareBase.messageReq instanceof MessageReqNote
                    && !(StringUtil.isEmpty(imgPath))) {
                ((MessageReqNote) shareBase.messageReq).mImageURL = imgPath;
            }
            shareBase.messageReq.mContent = content;
        }
        if (shareBase != null) {
            if (!shareBase.isSessionValid()) {
                shareBase.author();
            } else {
                if (shareBase.isSessionValid()) {
                    shareBase.onShare();
                }
            }
        }
    }

    /**
     * Same as the five-argument form with useSummaryAsTitle set to false.
     */
    public final synchronized void onShare(final Activity mActivity,
                                           final ShareEnum se, final MessageReq shareReq,
                                           final IShareStatus status) {
        onShare(mActivity, se, shareReq, status, false);
    }

    public final synchronized void onShare(final Activity mActivity,
                                           final ShareEnum se, final MessageReq shareReq, final IShareStatus status, final boolean useSummaryAsTitle) {
        // A null activity or request is dropped without notifying status.
        if (mActivity == null || shareReq == null)
            return;
        shareReq.mEnum = se;
        // In an activity whose class name contains "ActivityPDF", a NOTE share with no style set
        // gets "styleNote".
        if ((TextUtils.isEmpty(shareReq.mShareStyle))
                && mActivity.getClass().getSimpleName().contains("ActivityPDF")) {
            if (se == ShareEnum.NOTE) {
                shareReq.mShareStyle = "styleNote";
            }
        }
        // Creating the handler and dispatching happen inside this Runnable, so shareBase may be
        // assigned after this synchronized method has returned.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // NONE, which shareWeb yields for an unknown shareType, is reported to status with
                // code 7 and no handler is created.
                if (shareReq.mEnum == ShareEnum.NONE) {
                    if (status != null) {
                        status.onShareStatus(shareReq, 7, "请选择分享的类型");
                    }
                    return;
                }
                switch (shareReq.mEnum) {
                    case WEIBO: {
                        shareBase = new WeiboShareHandler(mActivity, shareReq);
                        break;
                    }
                    // QQ and QQ zone share one handler class; the request's mEnum tells them
                    // apart.
                    case QQ:
                    case QQ_ZONE: {
                        shareBase = new QQShareHandler(mActivity, shareReq);
                        break;
                    }
                    case WEIXIN: {
                        shareBase = new WeixinShareHandler(mActivity, shareReq);
                        break;
                    }
                    case WEIXIN_FRIEND: {
                        // useSummaryAsTitle only affects WEIXIN_FRIEND: the summary replaces the
                        // title before the handler is built.
                        if (useSummaryAsTitle) {
                            shareReq.setTitle(shareReq.mSummary);
                        }
                        shareBase = new WeixinShareHandler(mActivity, shareReq);
                        break;
                    }
                    case SMS: {
                        shareBase = new SmsShare(mActivity, shareReq);
                        break;
                    }
                    case OTHER: {
                        shareBase = new SystemShare(mActivity, shareReq);
                        break;
                    }
                    case NOTE: {
                        shareBase = new ShareAction(mActivity, shareReq);
                        break;
                    }
                    // Channels without a case here, such as ALIPAY, return without a handler;
                    // shareBase keeps its previous value and status is not told.
                    default:
                        return;
                }
                // Status is attached before dispatch so the handler can report results.
                shareBase.setIShareStatus(status);
                dispatchShare();
            }
        });
    }

    /**
     * Runs on the UI thread right after a new handler is stored in shareBase.
     */
    private void dispatchShare() {
        try {
            String pos = shareBase.messageReq.mPos;
            String type = shareBase.messageReq.mMsgType;
            String way = String.valueOf(shareBase.messageReq.mEnum);

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("pos", pos);
            map.put("type", type);
            map.put("way", way);
            // Logs "share01" with pos, message type and the enum name as "way", e.g. "WEIXIN". Any
            // exception here is ignored so logging cannot stop the share.
            BEvent.event("share01", map);
        } catch (Exception e) {
        }

        Activity mCurrentActivity = APP.getCurrActivity();
        // Flags the current ActivityBase as going to a third-party screen.
        if (mCurrentActivity != null && mCurrentActivity instanceof ActivityBase) {
            ((ActivityBase) mCurrentActivity).setGotoThird(true);
        }
        // Order: authorise when the session is invalid; otherwise open the editor unless
        // isHideEdit is set, and share directly when it is.
        if (!shareBase.isSessionValid()) {
            shareBase.author();
        } else {
            if (shareBase.isSessionValid() && !shareBase.messageReq.isHideEdit) {
                shareBase.onEdit();
            } else {
                if (shareBase.isSessionValid()) {
                    shareBase.onShare();
                }
            }
        }
    }

    public int getSharedStatus() {
        return sharedStatus;
    }

    public void setSharedStatus(int status) {
        sharedStatus = status;
    }

    /**
     * Forwards the Weibo result code only when the current handler is the Weibo one.
     */
    public void onShareWeiboCallback(int errCode) {
        if (shareBase instanceof WeiboShareHandler) {
            ((WeiboShareHandler) shareBase).handlerCallback(errCode);
        }
    }

    /**
     * Counts a WeChat success only when the pending request is a WEIXIN or WEIXIN_FRIEND share.
     */
    public synchronized void onShareWxSuccess() {
        if (shareBase != null && shareBase.messageReq != null && (shareBase.messageReq.mEnum == ShareEnum.WEIXIN || shareBase.messageReq.mEnum == ShareEnum.WEIXIN_FRIEND)) {
            shareBase.onShareSuccess();
        }
    }

    /**
     * Counts an Alipay success only when the pending request's channel is ALIPAY.
     */
    public synchronized void onShareApSuccess() {
        if (shareBase != null && shareBase.messageReq != null && shareBase.messageReq.mEnum == ShareEnum.ALIPAY) {
            shareBase.onShareSuccess();
        }
    }

    public final synchronized void recycle() {
    }

    public static class ResultCode {
        public static final int CANCELLED = -1;
        public static final int FAILURE = 0;
        public static final int SUCCESS = 1;
    }

    /**
     * Reads "title" and "shareType" with getString, so if either is missing the call throws and
     * the empty catch ends it silently, with no status callback.
     */
    public void shareWeb(final Activity parentView, JSONObject json,
                         final IShareStatus status) {
        try {
            String title = json.getString("title");// 标题

            String summary = json.optString("summary", "");// 摘要
            String url = json.optString("url", "");// 分享链接
            String imgUrl = json.optString("picUrl", "");// 分享图像的网络地址

            String shareType = json.getString("shareType");// 分享类型 sina/qq/qq_zone/weixin/weixin_friend/sms/alipay/other
            boolean isEdit = json.optBoolean("isEdit", false);// 是否要编辑
            // Speaker is enabled whenever the key exists; an empty value then falls back to
            // ShareUtil.defaultWebSpeaker().
            boolean isSpeaker = json.has("Speaker");
            String speaker = json.optString("Speaker", "");
            JSONObject mAttractObject = json.optJSONObject("attract");// 统计数据
            String aType = mAttractObject != null ? mAttractObject.optString("type", "") : "";// 统计的类型
            String mPos = mAttractObject != null ? mAttractObject.optString("pos", "") : "";// 统计的pos
            // Logs "storeShare" with the attract JSON, or an empty string when there is none.
            BEvent.event("storeShare", mAttractObject != null ? mAttractObject.toString() : "");
            LOG.E("SHARE", "aType: " + aType);
            MessageReq inMsg = null;
            // Request type: the book type gives LocalFileItem, the image type gives
            // MessageReqImage, a non-empty url gives ShareImageRequest, otherwise a plain
            // MessageReq. For example, aType "x" with url "" gives MessageReq.
            if (aType.equalsIgnoreCase(ShareUtil.getTypeBook())) {
                inMsg = new LocalFileItem(title, summary, summary, mPos, aType, url, imgUrl, "");
            } else {
                if (aType.equalsIgnoreCase(ShareUtil.getTypeImage()))// 分享图像
                {
                    inMsg = new MessageReqImage(title, summary, summary, mPos, aType, imgUrl);
                } else if (!StringUtil.isEmptyNull(url)) {
                    inMsg = new ShareImageRequest(title, summary, summary, mPos, aType, url, imgUrl);
                } else
                    inMsg = new MessageReq(title, summary, summary, mPos, aType);
            }
            if (isSpeaker) {
                inMsg.mSpeaker = StringUtil.isEmptyNull(speaker) ? ShareUtil.defaultWebSpeaker() : speaker;
            }
            JSONObject attr = mAttractObject != null ? mAttractObject.optJSONObject("attr") : null;
            if (attr != null) {
                inMsg.add(attr.toString());
            }
            // Maps shareType case-insensitively; "SINA" gives WEIBO, and an unknown value stays
            // NONE.
            ShareEnum shareEnum = ShareEnum.NONE;
            if (shareType.equalsIgnoreCase("sina")) {
                shareEnum = ShareEnum.WEIBO;
            } else if (shareType.equalsIgnoreCase("qq")) {
                shareEnum = ShareEnum.QQ;
            } else if (shareType.equalsIgnoreCase("qq_zone")) {
                shareEnum = ShareEnum.QQ_ZONE;
            } else if (shareType.equalsIgnoreCase("weixin")) {
                shareEnum = ShareEnum.WEIXIN;
            } else if (shareType.equalsIgnoreCase("weixin_friend")) {
                shareEnum = ShareEnum.WEIXIN_FRIEND;
            } else if (shareType.equalsIgnoreCase("sms")) {
                shareEnum = ShareEnum.SMS;
            } else if (shareType.equalsIgnoreCase("alipay")) {
                shareEnum = ShareEnum.ALIPAY;
            } else if (shareType.equalsIgnoreCase("other")) {
                shareEnum = ShareEnum.OTHER;
            }
            inMsg.mEnum = shareEnum;
            String Id = null;
            // Only image requests with a picture URL are cached; the local path is the share image
            // directory plus the URL's hashCode, and an existing file is shared at once.
            if (!StringUtil.isEmptyNull(imgUrl) && inMsg instanceof MessageReqImage) {
                MessageReqImage imageReq = (MessageReqImage) inMsg;
                Id = ShareUtil.getShareImagePath() + imageReq.mImageURL.hashCode();
                if (FILE.isExist(Id)) {
                    imageReq.mImageURL = Id;
                    onShare(parentView, shareEnum, inMsg, status);
                    return;
                }
                // 图像未缓存时先下载再分享
                final MessageReqImage imageReq1 = imageReq;
                final String imagePath = Id;
                // The download shows a progress dialog whose cancel also cancels the request.
                final CachedHttpRequest httpRequest = new CachedHttpRequest();
                httpRequest.setOnHttpEventListener(new HttpEventListener() {

                    @Override
                    public void onHttpEvent(BaseHttpRequest sender, int event,
                                            Object msg) {
                        // Event 0 takes the failure path: it hides the dialog, shows a toast,
                        // reports failure and calls the JS callback with 2. Event 7 shares only if
                        // the file now exists.
                        if (event == 0) {
                            APP.hideProgressDialog();
                            APP
                                    .showToast(R.string.share_fail);
                            SensorsTracker.handleBookShareResult(null, false);
                            if (status instanceof ShareJsCallback) {
                                ((ShareJsCallback) status)
                                        .loadJsCallback(2);
                            }
                        } else if (event == 7) {
                            if (!FILE.isExist(imagePath)) {
                                APP.hideProgressDialog();
                                APP.showToast(R.string.share_fail);
                                SensorsTracker.handleBookShareResult(null, false);
                                return;
                            }
                            APP.hideProgressDialog();
                            imageReq1.mImageURL = imagePath;
                            // Shares again through onShare with the request now pointing at the
                            // local file.
                            onShare(parentView, imageReq1.mEnum, imageReq1, status);
                        }
                    }
                });
                APP.showProgressDialog(
                        APP.getString(R.string.tip_loading),
                        new APP.MessageCallback() {
                            @Override
                            public void onCancel(Object objMsg) {
                                httpRequest.cancel();
                            }
                        }, null);
                // Downloads the remote image to the cache path computed above.
                httpRequest.getUrlFile(imageReq.mImageURL, Id);
            } else {
                onShare(parentView, shareEnum, inMsg, status);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Same as the four-argument form with no web URL.
     */
    public void shareBook(Context context, String BookId,
                          final OnShareSuccessListener listener) {
        shareBook(context, null, BookId, listener);
    }

    /**
     * Opens the share fragment with style "styleBook" plus the book id and web URL; the context
     * and listener are not used by this method.
     */
    public void shareBook(Context context, String webUrl, String BookId,
                          final OnShareSuccessListener listener) {
        Bundle mBundle = new Bundle();
        mBundle.putString("style", "styleBook");
        mBundle.putString("BookId", BookId);
        mBundle.putString("webUrl", webUrl);
        ShareUtil.startShareFragment(mBundle);
    }

    /**
     * Returns the current handler, which is null before the first dispatched share.
     */
    public BaseShare getmBase() {
        return shareBase;
    }

}
