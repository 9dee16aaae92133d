/*
 * Builds a patch upload request entirely from defaults: appId, the processed serial, model,
 * versions and country are read from FaqSdk by key in field initializers, and the patch version
 * starts at "0". Only fileUniqueFlag needs setting. Unlike PatchDeviceRequest, it takes no
 * constructor arguments.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;
import com.huawei.phoneservice.faq.base.util.FaqSdk;

import java.io.Serializable;

/**
 * patch文件上传请求
 */
public class PatchUploadRequest implements Serializable{

    /**
     * Java serialization version; changing it makes copies serialized earlier unreadable.
     */
    public static final long serialVersionUID = 7368877497797411927L;

    /**
     * log.server为设备上传文件鉴权时分配的应用标识。
     */
    @SerializedName("appID")
    public String appId = FaqSdk.getSdk().getSdk("logServerAppId");

    /**
     * shaSN
     * 说明:处理后的设备SN标识。
     */
    @SerializedName("shaSN")
    public String shaSn = FaqSdk.getSdk().getSdk("shaSN");
    /**
     * 设备型号。
     */
    @SerializedName("model")
    public String model = FaqSdk.getSdk().getSdk("model");
    /**
     * ROM版本号。
     */
    @SerializedName("romVersion")
    public String romVersion = FaqSdk.getSdk().getSdk("romVersion");
    /**
     * Emui版本号。
     */
    @SerializedName("emuiVersion")
    public String emuiVersion = FaqSdk.getSdk().getSdk("emuiVersion");
    /**
     * 设备系统版本号。
     */
    @SerializedName("osVersion")
    public String osVersion = FaqSdk.getSdk().getSdk("osVersion");
    /**
     * 国家代码。
     */
    @SerializedName("countryCode")
    public String countryCode = FaqSdk.getSdk().getSdk("country");
    /**
     * 补丁版本号。
     */
    @SerializedName("patchVer")
    public String patchVer = "0";
    /**
     * 新文件上传的唯一标识。
     */
    @SerializedName("fileUniqueFlag")
    public String fileUniqueFlag;

    /**
     * Has no default, so without this call the flag stays null when serialized.
     */
    public void setFileUniqueFlag(String fileUniqueFlag) {
        this.fileUniqueFlag = fileUniqueFlag;
    }
}
