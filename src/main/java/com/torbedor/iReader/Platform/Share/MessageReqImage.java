package com.torbedor.iReader.Platform.Share;

import android.graphics.Bitmap;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.FILE;

import unnamed.BitmapUtil;
import unnamed.StringUtil;

public class MessageReqImage extends MessageReq {

    public String mImageURL;
    public String mImageURLTmp;
    public String mLinkUrl;

    public MessageReqImage(String title, String content, String summary, String pos, String msgType, String imageUrl) {
        super(title, content, summary, pos, msgType);
        mImageURL = imageUrl;
    }

    public MessageReqImage(String title, String content, String summary, String pos, String msgType, String imageUrl, String linkUrl) {
        super(title, content, summary, pos, msgType);
        mImageURL = imageUrl;
        // mImageURLTmp and mLinkUrl are only set by this constructor and stay null with the
        // shorter one.
        mImageURLTmp = imageUrl;
        mLinkUrl = linkUrl;
    }

    public Bitmap getImage() {
        Bitmap bitmap = null;
        try {
           if (StringUtil.isEmptyNull(mImageURL)) {
                return null;
            } else if (isNet()) {
                bitmap = BitmapUtil.decodeStreamURL(mImageURL);
            } else {
                // Local paths and other non-http strings both go through the VolleyLoader cache.
                bitmap = VolleyLoader.getInstance().get(mImageURL, 0, 0);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    public boolean hasImage() {
        // True when the source is an existing file or an http(s) URL; any other non-empty string
        // counts as no image.
        return isLocal() || isNet();
    }

    public boolean isLocal() {
        return !StringUtil.isEmptyNull(mImageURL) && FILE.isExist(mImageURL);
    }

    public boolean isNet() {
        return !StringUtil.isEmptyNull(mImageURL) && (mImageURL.startsWith("http://") || mImageURL.startsWith("https://"));
    }

    @Override
    public boolean isLongFigure(){
        // Only the annual report message type answers true; the others fall back to the parent's
        // false.
        if("hw_reading_annually_report".equals(mMsgType)){
            return true;
        }else{
            return super.isLongFigure();
        }
    }
}
