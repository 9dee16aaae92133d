package com.huawei.ad;

/**
 * Complaint about an advert as handed to the complaint page (serialised to JSON by its getters).
 */
public class ComplainAddInfo {
    public String appId;
    public String deviceId;
    public boolean disableUserUpload;
    public String sceneId;
    public String subSceneId;
    public AdditionalContext additionalContext;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isDisableUserUpload() {
        return disableUserUpload;
    }

    public void setDisableUserUpload(boolean disableUserUpload) {
        this.disableUserUpload = disableUserUpload;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSubSceneId() {
        return subSceneId;
    }

    public void setSubSceneId(String subSceneId) {
        this.subSceneId = subSceneId;
    }

    public AdditionalContext getAdditionalContext() {
        return additionalContext;
    }

    public void setAdditionalContext(AdditionalContext additionalContext) {
        this.additionalContext = additionalContext;
    }
}
