/*
 * Holds one bookshelf digest card parsed from a server JSON reply. The String overload checks the
 * reply code, the body and its id, then hands the body to the JSONObject overload, which copies
 * fields into a new instance; the String overload then drops the card when
 * ReadTimeHelper.isBeforeServerTime returns true for its end time.
 */
package com.torbedor.iReader.sign;

import android.text.TextUtils;

import com.torbedor.iReader.tools.LOG;

import java.io.Serializable;

import org.json.JSONObject;

import unnamed.ReadTimeHelper;

/**
 * 书架书籍摘要
 */
public class DigestData extends PlayTasker implements Serializable {

    public String mID = "";
    public int mType;
    public int mState = STATE_LOAD_COMPLETE;
    public String mAudioUrl;
    public String mDigest;  // 摘要内容
    public String mName;  // 书名
    public String mPic;  // 书籍封面
    public int mDefaultImgIndex = -1;
    public String mStartTime;
    public String mEndTime;
    public String mCardTitle;
    public String mCardPic;
    public String mDesc;
    public String mShowTime;
    public String mCardRecLag;
    public boolean isDefault;

    public static final int STATE_LOAD_COMPLETE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOAD_ERROR = 2;

    /**
     * True only when an audio address is present and mType is not 1.
     */
    public boolean isDisplayAudio() {
        return !TextUtils.isEmpty(mAudioUrl) && mType != 1;
    }

    public static DigestData parseBookDigest(String json) {
        // Null or empty input returns null before parsing; a malformed reply or a missing "code"
        // throws, is logged below and also gives null.
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject joRoot = new JSONObject(json);
            int code = joRoot.getInt("code");
            JSONObject joBody = joRoot.optJSONObject("body");
            // A nonzero code, an absent body or an absent or null id each reject the reply.
            if (code != 0 || joBody == null || joBody.isNull("id"))
                return null;
            DigestData data = parseBookDigest(joBody);
            if (ReadTimeHelper.isBeforeServerTime(data.mEndTime)) {
                return null;
            }
            return data;

        } catch (Exception e) {
            LOG.e(e);
        }
        return null;
    }

    public static DigestData parseBookDigest(JSONObject joBody) {
        DigestData data = new DigestData();
        // optString gives an empty string for a missing key and optInt gives 0, so a sparse body
        // still yields a card.
        data.mID = joBody.optString("id");
        data.mName = joBody.optString("name");
        data.mType = joBody.optInt("type");
        //书摘音频地址 audioAddress
        data.mUrl = data.mAudioUrl = joBody.optString("audioAddress");

        // The digest text is read from the shelfRecLag key.
        data.mDigest = joBody.optString("shelfRecLag");
        data.mPic = joBody.optString("pic");
        data.mCardPic = joBody.optString("cardPic");
        data.mCardTitle = joBody.optString("cardTitle");
        data.mCardRecLag = joBody.optString("cardRecLag");
        data.mStartTime = joBody.optString("startTime");
        data.mShowTime = joBody.optString("showTime");
        data.mDesc = joBody.optString("desc");
        data.mEndTime = joBody.optString("endTime");

        return data;
    }
}
