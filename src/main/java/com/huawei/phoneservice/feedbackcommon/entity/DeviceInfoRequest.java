/*
 * Builds a device description for upload authentication. The caller supplies the processed serial
 * and the country, while the app ID, model, ROM, OS and system versions are read from FaqSdk by
 * key when the object is created.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;
import com.huawei.phoneservice.faq.base.util.FaqSdk;

import java.io.Serializable;

/**
 * 设备信息
 *
 */
public class DeviceInfoRequest implements Serializable{
    public static final long serialVersionUID = 735508157925975893L;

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
     * Field initializers run before this body, so appId is already set when it starts. The four
     * SDK lookups here capture values at construction, so later changes in the SDK do not show in
     * this object.
     */
    public DeviceInfoRequest(String sn,String countryCode){
        this.shaSn = sn;
        this.model = FaqSdk.getSdk().getSdk("model");
        this.romVersion = FaqSdk.getSdk().getSdk("romVersion");
        this.emuiVersion = FaqSdk.getSdk().getSdk("emuiVersion");
        this.osVersion = FaqSdk.getSdk().getSdk("osVersion");
        this.countryCode = countryCode;
    }

}
