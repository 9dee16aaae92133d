/*
 * Holds one share request: title, content, summary, position, message type, share channel enum and
 * an attribute JSON string. getAttractMap turns the tracking parts, plus the caller's user name
 * and open id, into a key-sorted map. isLongFigure answers false here and is overridden by
 * subclasses.
 */
package com.torbedor.iReader.Platform.Share;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import unnamed.StringUtil;

public class MessageReq {

    public String mTitle;
    public String mMsgType;
    public String mPos;
    public String mContent;
    public String mSummary;
    public ShareEnum mEnum;
    public String mSpeaker;
    public String mAttract;
    public String mShareStyle;
    public boolean isHideEdit;

    public MessageReq(String title, String content, String summary, String pos, String msgType) {
        mPos = pos;
        mMsgType = msgType;
        mContent = content;
        mSummary = summary;
        // Edit hiding starts on for every request.
        isHideEdit = true;
        mTitle = title;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void add(String attrMap) {
        mAttract = attrMap;
    }

    public Map<String, String> getAttractMap(String userName, String openId) {
        // TreeMap keeps the keys in alphabetical order.
        Map<String, String> map = new TreeMap<String, String>();
        try {
            map.put("user_name", userName);
            map.put("open_uid", openId);

            String type = mMsgType;
            String pos = mPos;

            map.put("type", StringUtil.isEmptyNull(type) ? "" : type);
            map.put("pos", StringUtil.isEmptyNull(pos) ? "" : pos);
            // With no mEnum set, String.valueOf gives "null"; otherwise the enum's string is
            // lowercased.
            map.put("way", String.valueOf(mEnum).toLowerCase());
            // An empty or null attribute falls back to an empty JSON object, "{}".
            map.put("attr", StringUtil.isEmptyNull(mAttract) ? new JSONObject().toString() : mAttract);

        } catch (Exception e) {
        }
        // An exception leaves only the entries put before it.
        return map;
    }

    public boolean isLongFigure() {
        return false;
    }
}
