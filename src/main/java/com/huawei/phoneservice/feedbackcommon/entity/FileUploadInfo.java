/*
 * Builds a file upload request whose device fields, including the processed serial and the
 * country, are all read from FaqSdk by key in field initializers. A plain new FileUploadInfo() is
 * therefore complete except for uploadTime and fileUniqueFlag. FileUploadRequest differs: there
 * the caller passes the serial and the country.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;
import com.huawei.phoneservice.faq.base.util.FaqSdk;

import java.io.Serializable;

/**
 * 文件上传信息的请求报文
 */
public class FileUploadInfo  implements Serializable{


    public static final long serialVersionUID = -3641436311375093508L;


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
     * 上传时间。
     */
    @SerializedName("uploadTime")
    public String uploadTime;
    /**
     * 新文件上传的唯一标识。
     */
    @SerializedName("fileUniqueFlag")
    public String fileUniqueFlag;


    /**
     * The upload time is a string in whatever format the caller supplies; this class does no
     * formatting or parsing.
     */
    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }
    /**
     * Has no default, so the flag stays null in the serialized body unless this is called first.
     */
    public void setFileUniqueFlag(String fileUniqueFlag) {
        this.fileUniqueFlag = fileUniqueFlag;
    }
}
