/*
 * Holds the same upload fields as FileUploadInfo, but the processed serial and the country come
 * from the caller through the constructor. appId comes from a field initializer, and the model and
 * version fields are read from FaqSdk inside the constructor. The upload time and the unique flag
 * are added afterwards through the setters.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;
import com.huawei.phoneservice.faq.base.util.FaqSdk;

public class FileUploadRequest {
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
     * 新文件上传的唯一标识。
     */
    @SerializedName("fileUniqueFlag")
    public String fileUniqueFlag;
    /**
     * 上传时间。
     */
    @SerializedName("uploadTime")
    public String uploadTime;

    public void setFileUniqueFlag(String fileUniqueFlag) {
        this.fileUniqueFlag = fileUniqueFlag;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    /**
     * The SDK lookups run once here, so the object reflects device values at creation time. A null
     * sn or countryCode is accepted and stored as is.
     */
    public FileUploadRequest(String sn, String countryCode){
        this.shaSn = sn;
        this.model = FaqSdk.getSdk().getSdk("model");
        this.romVersion = FaqSdk.getSdk().getSdk("romVersion");
        this.emuiVersion = FaqSdk.getSdk().getSdk("emuiVersion");
        this.osVersion = FaqSdk.getSdk().getSdk("osVersion");
        this.countryCode = countryCode;
    }

}
