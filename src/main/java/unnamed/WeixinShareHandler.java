/*
 * Shares a MessageReq to WeChat through the open SDK. onShare checks the network, installation and
 * API support, then has initWxMessage fill a SendMessageToWX.Req. The scene is the timeline for
 * WEIXIN_FRIEND and the chat session otherwise. The payload comes from sendFile, sendLink,
 * sendNote or sendImage according to the request's runtime type, or from a plain text object. Each
 * builder turns any exception into false, and only a successful build is reported to the server
 * and sent.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.huawei.hwireader.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.torbedor.iReader.Platform.Share.MessageReq;
import com.torbedor.iReader.Platform.Share.MessageReqImage;
import com.torbedor.iReader.Platform.Share.MessageReqNote;
import com.torbedor.iReader.Platform.Share.ShareEnum;
import com.torbedor.iReader.Platform.Share.ShareUtil;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

public class WeixinShareHandler extends BaseShare {
    /**
     * Edge length in pixels of the square thumbnails; long images use 150 by 300 instead.
     */
    public static final int THUMB_SIZE = 106;


    public WeixinShareHandler(Context context, MessageReq messageReq) {
        super(context, messageReq);
    }

    /**
     * Builds either a file payload or a webpage payload from a LocalFileItem, and a recycled cover
     * image is replaced by the default cover before scaling.
     */
    private boolean sendFile(SendMessageToWX.Req req, WXMediaMessage wxMediaMessage) {
        boolean ret = true;

        try {
            LocalFileItem localFileItem = (LocalFileItem) messageReq;
            Bitmap tmpImg = localFileItem.getImage();
            Bitmap thumb = null;
            if (BitmapUtil.isRecycle(tmpImg)) {
                tmpImg = VolleyLoader.getInstance().get(ShareUtil.getDefaultCoverPath(), 0, 0);
            }

            thumb = Bitmap.createScaledBitmap(tmpImg, THUMB_SIZE, THUMB_SIZE, true);

            // 有本地文件且没有url地址时
            if (localFileItem.hasFile() && StringUtil.isEmptyNull(localFileItem.imageUrl) && messageReq.mEnum == ShareEnum.WEIXIN_FRIEND) {
                // Timeline shares never take the file branch below, so a file-only item gets the
                // default share URL for its webpage payload.
                localFileItem.imageUrl = ShareUtil.getDefaultShareURL();
            }
            if (localFileItem.hasFile() && StringUtil.isEmptyNull(localFileItem.imageUrl) && messageReq.mEnum == ShareEnum.WEIXIN) {
                // The limit is 10 * 1024 * 1024 = 10,485,760 bytes. A larger file reports status 5
                // to the listener and aborts the share with false.
                if (FILE.getSize(localFileItem.filePath) > 10 * 1024 * 1024) {
                    if (shareStatus != null) shareStatus.onShareStatus(messageReq, 5, "");
                    return false;
                }
                WXAppExtendObject file = new WXAppExtendObject();
                req.transaction = uniqueTransactionId("appdata");
                String uri = WeChatHelper.getFileUri(context, localFileItem.filePath, WeChatHelper.createIWXAPI(context));
                file.filePath = uri;
                file.extInfo = FILE.getName(localFileItem.filePath);
                wxMediaMessage.setThumbImage(thumb);
                wxMediaMessage.mediaObject = file;
            } else {
                WXWebpageObject webpage = new WXWebpageObject();
                // Appending with & turns, for example, u?a=1 into u?a=1&startfrom=h5.weixin.
                webpage.webpageUrl = localFileItem.imageUrl + "&startfrom=h5.weixin";
                req.transaction = uniqueTransactionId("webpage");
                wxMediaMessage.thumbData = BitmapUtil.bmpToByteArray(thumb, true);
                // The thumbnail is released after encoding, since this branch sends only
                // thumbData.
                thumb.recycle();

                wxMediaMessage.mediaObject = webpage;
                wxMediaMessage.title = messageReq.mTitle;
            }
        } catch (Exception e) {
            // Any exception, such as a failed cast, ends here, and onShare then logs the failure
            // and sends nothing.
            ret = false;
        }

        return ret;
    }

    @Override
    public void author() {
    }

    /**
     * Sets the scene, title and description first, then lets the type-specific builder add the
     * media object. The returned boolean decides whether onShare sends the request.
     */
    private boolean initWxMessage(SendMessageToWX.Req req) {
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        req.message = wxMediaMessage;
        req.scene = messageReq.mEnum == ShareEnum.WEIXIN_FRIEND ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxMediaMessage.title = messageReq.mTitle;
        wxMediaMessage.description = messageReq.mContent;

        boolean ret;
        // The note test comes before the image test. sendNote reads its request as a
        // MessageReqImage, so a note that is also an image request would otherwise go to
        // sendImage.
        if (messageReq instanceof LocalFileItem) {
            ret = sendFile(req, wxMediaMessage);
        } else if (messageReq instanceof ShareImageRequest) {
            ret = sendLink(req, wxMediaMessage);
        } else if (messageReq instanceof MessageReqNote) {
            ret = sendNote(req, wxMediaMessage);
        } else if (messageReq instanceof MessageReqImage) {
            ret = sendImage(req, wxMediaMessage);
        } else {
            WXTextObject textObj = new WXTextObject();
            textObj.text = messageReq.mContent;
            req.transaction = uniqueTransactionId("text");
            // The text branch replaces the description with the summary, while the text object
            // carries the full content.
            wxMediaMessage.description = messageReq.mSummary;
            wxMediaMessage.mediaObject = textObj;
            ret = true;
        }
        return ret;
    }

    /**
     * Prefixes the payload kind to the current time in milliseconds, so "text" becomes text
     * followed by the millisecond count. A null kind gives just the number, and two calls within
     * one millisecond produce equal ids.
     */
    private String uniqueTransactionId(String type) {
        String trans;
        if (type == null) {
            trans = String.valueOf(System.currentTimeMillis());
        } else {
            trans = type + System.currentTimeMillis();
        }
        return trans;
    }


    @Override
    public void onShare() {
        LOG.E("SHARE", "onShare()");
        // A net type of -1 is treated as no connection. Every failure in onShare reports code 6
        // with a localized message.
        if (Device.getNetType() == -1) {
            onFail(6, APP.getString(R.string.share_fail));
            LOG.E("SHARE", "分享失败");
            return;
        }
        IWXAPI wxApi = WeChatHelper.registerWx(context);
        boolean timeLine = WeChatHelper.isWXSupportAPITimeLine(context, wxApi);
        boolean support = WeChatHelper.isWXSupportAPI(context, wxApi);

        if (!WeChatHelper.isWXAppInstalled(context, wxApi)) {
            onFail(6, APP.getString(R.string.WXAppInstalled_noSpace));
            LOG.E("SHARE", "尚未安装该应用，请安装后分享");
            return;
        }

        if (!support) {
            onFail(6, APP.getString(R.string.WXAppInstalled_api_low_friend_fail));
            LOG.E("SHARE", "微信客户端版本过低不支持分享");
            return;
        }

        // Timeline sharing needs its own check, because a client may support the basic API but not
        // the timeline scene.
        if (support && messageReq.mEnum == ShareEnum.WEIXIN_FRIEND && !timeLine) {
            onFail(6, APP.getString(R.string.WXAppInstalled_api_low_friend_fail));
            LOG.E("SHARE", "微信朋友圈版本判断 微信客户端版本过低不支持分享");
            return;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();

        if (initWxMessage(req)) {
            LOG.E("SHARE", "initWxMessageReq(req) ok");
            // The share is reported before sendReq, whatever the WeChat client later does with the
            // request.
            reportShareToServerNew();
            wxApi.sendReq(req);
        } else {
            LOG.E("SHARE", "initWxMessageReq(req) failed");
        }
    }

    /**
     * Long figures decode the whole file at mImageURL and use a 150 by 300 thumbnail. Other images
     * use the request bitmap or the default cover, sent by URI when local and as bitmap data
     * otherwise.
     */
    public boolean sendImage(SendMessageToWX.Req req, WXMediaMessage wxMediaMessage) {
        boolean ret = true;
        try {
            MessageReqImage msg = (MessageReqImage) messageReq;
            WXImageObject imgObj;
            Bitmap thumb;
            if (msg.isLongFigure()) {
                Bitmap image = BitmapFactory.decodeFile(msg.mImageURL);
                imgObj = new WXImageObject(image);
                Bitmap imgThumb = Bitmap.createScaledBitmap(image, 150, 300, true);
                wxMediaMessage.thumbData = BitmapUtil.bmpToByteArray(imgThumb, true);
                req.message = wxMediaMessage;
                BitmapUtil.recycle(image);
                thumb = imgThumb;
            } else {
                Bitmap tmpImg = msg.getImage();
                if (BitmapUtil.isRecycle(tmpImg)) {
                    tmpImg = VolleyLoader.getInstance().get(ShareUtil.getDefaultCoverPath(), 0, 0);
                }
                thumb = Bitmap.createScaledBitmap(tmpImg, THUMB_SIZE, THUMB_SIZE, true);
                if (msg.isLocal()) {
                    String uri = WeChatHelper.getFileUri(context, msg.mImageURL, WeChatHelper.createIWXAPI(context));
                    imgObj = new WXImageObject();
                    imgObj.setImagePath(uri);
                } else {
                    imgObj = new WXImageObject(tmpImg);
                }
                wxMediaMessage.thumbData = BitmapUtil.bmpToByteArray(thumb, true);
            }

            // Both paths leave thumb pointing at the scaled copy, which is released once its bytes
            // are in thumbData.
            BitmapUtil.recycle(thumb);
            req.transaction = uniqueTransactionId("img");
            wxMediaMessage.mediaObject = imgObj;
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }


    /**
     * Sends a link whose thumbnail comes from the request image. When that image is recycled, no
     * thumbData is set and the link goes without a thumbnail.
     */
    public boolean sendLink(SendMessageToWX.Req req, WXMediaMessage wxMediaMessage) {
        boolean ret = true;
        try {
            ShareImageRequest msg = (ShareImageRequest) messageReq;
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = msg.imageUrl + "&startfrom=h5.weixin";
            req.transaction = uniqueTransactionId("webpage");
            Bitmap tmpImg = msg.getImage();
            Bitmap thumb;
            if (!BitmapUtil.isRecycle(tmpImg)) {
                thumb = Bitmap.createScaledBitmap(tmpImg, THUMB_SIZE, THUMB_SIZE, true);
                wxMediaMessage.thumbData = BitmapUtil.bmpToByteArray(thumb, true);
            } else {
                thumb = tmpImg;
            }
            BitmapUtil.recycle(thumb);
            wxMediaMessage.mediaObject = webpageObject;
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Builds an image payload for a note by passing the URI of the file at mImageURL. Its
     * 106-pixel thumbnail comes from the request image or the default cover.
     */
    public boolean sendNote(SendMessageToWX.Req req, WXMediaMessage mediaMessage) {
        boolean ret = true;
        try {
            WXImageObject imageObject = new WXImageObject();


            MessageReqImage msg = (MessageReqImage) messageReq;
            Bitmap tmpImg = msg.getImage();
            if (BitmapUtil.isRecycle(tmpImg)) {
                tmpImg = VolleyLoader.getInstance().get(ShareUtil.getDefaultCoverPath(), 0, 0);
            }

            Bitmap thumb = Bitmap.createScaledBitmap(tmpImg, THUMB_SIZE, THUMB_SIZE, true);

            String uri = WeChatHelper.getFileUri(context, msg.mImageURL, WeChatHelper.createIWXAPI(context));
            imageObject.setImagePath(uri);
            mediaMessage.thumbData = BitmapUtil.bmpToByteArray(thumb, true);

            req.transaction = uniqueTransactionId("img");

            BitmapUtil.recycle(thumb);

            mediaMessage.mediaObject = imageObject;
        } catch (Exception e) {
            ret = false;
        }

        return ret;

    }

    /**
     * Always valid, because this handler has no session step and author does nothing.
     */
    @Override
    public boolean isSessionValid() {
        return true;
    }
}
