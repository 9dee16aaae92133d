/*
 * Request payload describing a complaint: channel and app identifiers, scene and sub-scene IDs,
 * device ID, access token, a flag for disabling user upload, and a nested ComplaintContent for the
 * reported item. Callers fill it through setters, and the class does no validation, so any object
 * field may stay null and the flag stays false. The static constants supply values that callers
 * can put into channelId and appId.
 */
package com.huawei.reader.common.complaint.entity;

import unnamed.CustomFieldHolder;
import unnamed.JsonBean;

/***
 * 投诉信息
 *
 */
public class ComplaintJsonBean extends CustomFieldHolder implements JsonBean {

    /**
     * Predefined channelId values; nothing in this class checks that channelId holds one of them.
     */
    public static final String CHANNEL_ID_HW = "00";

    public static final String CHANNEL_ID_HONOR = "03";

    public static final String APP_ID = "YOUR_COMPLAINT_APP_ID";
    /***
     * 渠道ID
     */
    public String channelId;
    /***
     * appId
     */
    public String appId;
    /***
     * 场景id
     */
    public String sceneId;
    /***
     * 子场景ID
     */
    public String subSceneId;
    /***
     * deviceId
     */
    public String deviceId;
    /***
     * accessToken
     */
    public String accessToken;
    /**
     * 是否禁止用户上传
     */
    public boolean disableUserUpload;
    /***
     * 投诉附加信息
     */
    public ComplaintContent additionalContext;

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Returns the nested content object as stored, which is null until setAdditionalContext is
     * called.
     */
    public ComplaintContent getAdditionalContext() {
        return additionalContext;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Returns the primitive flag, which is false until setDisableUserUpload(true) is called.
     */
    public boolean getDisableUserUpload() {
        return disableUserUpload;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getSubSceneId() {
        return subSceneId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAdditionalContext(ComplaintContent additionalContext) {
        this.additionalContext = additionalContext;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDisableUserUpload(boolean disableUserUpload) {
        this.disableUserUpload = disableUserUpload;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setSubSceneId(String subSceneId) {
        this.subSceneId = subSceneId;
    }
}
