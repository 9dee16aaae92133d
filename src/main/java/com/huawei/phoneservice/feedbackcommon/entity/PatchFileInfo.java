/*
 * Describes the files offered when asking for a patch upload policy. Device identity and versions
 * come from FaqSdk in field initializers, and log type, remark and patch version have fixed
 * defaults. The caller fills in the file name, total size, patch count, patch size and per-file
 * hash list through setters, and Gson writes everything under the keys shown.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;
import com.huawei.phoneservice.faq.base.util.FaqSdk;

import java.io.Serializable;
import java.util.List;

/**
 * 用于申请上传策略时Patch内容的选取
 */
public class PatchFileInfo implements Serializable {


    public static final long serialVersionUID = -8115898618013300188L;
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
     * 日志类型。
     */
    @SerializedName("logType")
    public int logType = 0;
    /**
     * 备注信息。
     */
    @SerializedName("others")
    public String others = "test";
    /**
     * 文件名称。
     */
    @SerializedName("fileName")
    public String fileName;
    /**
     * 补丁版本号。
     */
    @SerializedName("patchVer")
    public String patchVer = "0";
    /**
     * 文件大小。
     */
    @SerializedName("fileSize")
    public long fileSize;
    /**
     * 补丁数量。
     */
    @SerializedName("patchNum")
    public int patchNum;
    /**
     * 补丁大小。
     */
    @SerializedName("patchSize")
    public long patchSize;

    /**
     * Holds one FileHashInfo per file. It stays null if never set, and its setter keeps the
     * caller's list reference rather than a copy.
     */
    @SerializedName("fileHashList")
    public List<FileHashInfo> fileHashList;

    /**
     * Here patchNum is an int and patchSize a long, whereas UploadPatchPolicy holds the same
     * values as strings.
     */
    public void setPatchNum(int patchNum) {
        this.patchNum = patchNum;
    }

    /**
     * fileSize and patchSize are both long, so values beyond 2 GiB fit; nothing ties the two
     * together or rejects negative values.
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileHashList(List<FileHashInfo> fileHashList) {
        this.fileHashList = fileHashList;
    }

    public void setPatchSize(long patchSize) {
        this.patchSize = patchSize;
    }
}
