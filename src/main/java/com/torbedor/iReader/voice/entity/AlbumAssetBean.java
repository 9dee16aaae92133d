/*
 * Maps an album audio asset's ids, quality and play token to and from JSON; the url and status
 * fields stay out of serialized output.
 */
package com.torbedor.iReader.voice.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class AlbumAssetBean {

    public String hwid = "";
    @JSONField(name = "albumId")
    public int mAlbumId;
    @JSONField(name = "audioId")
    public int mAudioId;
    @JSONField(name = "quality")
    public int mQuality;
    @JSONField(name = "token")
    public String mToken;
    @JSONField(name = "type")
    public String mTokenType;
    public int mType;
    @JSONField(serialize = false)
    public String mUrl;
    @JSONField(serialize = false)
    public int mStatus;

    /**
     * Needs both token and url non-null and non-empty; the annotation keeps this method out of
     * JSON.
     */
    @JSONField(serialize = false)
    public boolean isValid() {
        return !TextUtils.isEmpty(mToken) && !TextUtils.isEmpty(mUrl);
    }
}
