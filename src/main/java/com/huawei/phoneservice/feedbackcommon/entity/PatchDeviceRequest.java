/*
 * Builds the request that asks for a patch upload policy. It combines the caller's processed
 * serial and country, an appId from a field initializer, device and version fields read from
 * FaqSdk in the constructor, and a patch version fixed at "0". fileUniqueFlag is added afterwards
 * through its setter.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;
import com.huawei.phoneservice.faq.base.util.FaqSdk;

/**
 * 用于申请Patch上传策略服务的请求报文
 */
public class PatchDeviceRequest {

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
    public String shaSn;
    /**
     * 设备型号。
     */
    @SerializedName("model")
    public String model;
    /**
     * ROM版本号。
     */
    @SerializedName("romVersion")
    public String romVersion;
    /**
     * Emui版本号。
     */
    @SerializedName("emuiVersion")
    public String emuiVersion;
    /**
     * 设备系统版本号。
     */
    @SerializedName("osVersion")
    public String osVersion;
    /**
     * 国家代码。
     */
    @SerializedName("countryCode")
    public String countryCode;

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
     * Left null unless this is called before serializing.
     */
    public void setFileUniqueFlag(String fileUniqueFlag) {
        this.fileUniqueFlag = fileUniqueFlag;
    }

    /**
     * patchVer is assigned "0" both by its initializer and again here, so after construction it is
     * "0" until the public field is reassigned.
     */
    public PatchDeviceRequest(String sn, String countryCode){
        this.shaSn = sn;
        this.model = FaqSdk.getSdk().getSdk("model");
        this.romVersion = FaqSdk.getSdk().getSdk("romVersion");
        this.emuiVersion = FaqSdk.getSdk().getSdk("emuiVersion");
        this.osVersion = FaqSdk.getSdk().getSdk("osVersion");
        this.countryCode = countryCode;
        this.patchVer = "0";
    }

}
