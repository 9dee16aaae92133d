/*
 * Gathers what a feedback submission or saved draft sends: contact, locale, device and version
 * data, the problem text with its source and catalog codes, and links to attachments, logs and a
 * parent problem. Every field is public and is set one by one through plain setters. The class
 * fills in nothing itself, so any field left unset stays null. Gson writes each field under its
 * @SerializedName key, and some keys keep unusual casing, for example softversion and srno.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 反馈提交，点击提交、保存草稿
 */
public class FeedbackRequest2 {
    /**
     * 问题反馈人联系方式.
     */
    @SerializedName("contact")
    public String contact;

    /**
     * 设备所在国家代码.
     */
    @SerializedName("countryCode")
    public String countryCode;

    /**
     * EMUI语言代码
     */

    @SerializedName("emuiLanguageCode")
    public String emuiLanguageCode;

    /**
     * EMUI版本
     */
    @SerializedName("emuiVersion")
    public String emuiVersion;


    /**
     * 语言代码
     */
    @SerializedName("languageCode")
    public String languageCode;

    /**
     * 日志文件夹的路径.
     */
    @SerializedName("logPath")
    public String logPath;

    /**
     * 设备型号.
     */
    @SerializedName("model")
    public String model;

    /**
     * 设备序列号.
     */
    @SerializedName("sn")
    public String sn;



    /**
     * 当前软件版本.
     */
    @SerializedName("softversion")
    public String softversion;

    /**
     * 应用版本
     */
    @SerializedName("appVersion")
    public String appVersion;

    /**
     * 意见和建议,问题描述
     */
    @SerializedName("problemDesc")
    public String problemDesc;

    /**
     * 问题来源
     */
    @SerializedName("problemSourceCode")
    public String problemSourceCode;

    /**
     * 问题分类
     */
    @SerializedName("problemCatalogCode")
    public String problemCatalogCode;



    /**
     * 问题流水号
     */
    @SerializedName("srno")
    public String srno;

    /**
     * Boxed Long rather than long, so an unset id stays null instead of defaulting to 0 as a
     * primitive would.
     */
    @SerializedName("id")
    public Long id;

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * accessToken, attachs, parentProblemId, uniqueCode and uploadUrls are declared after the
     * setters, but these setters still assign those fields.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Keeps the caller's list reference instead of copying it, so later changes to that list show
     * up when the request is serialized.
     */
    public void setAttachs(List<String> attachs) {
        this.attachs = attachs;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Like attachs, this keeps the caller's list of FeedbackZipBean entries by reference; passing
     * null leaves the field null.
     */
    public void setUploadUrls(List<FeedbackZipBean> uploadUrls) {
        this.uploadUrls = uploadUrls;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEmuiLanguageCode(String emuiLanguageCode) {
        this.emuiLanguageCode = emuiLanguageCode;
    }

    public void setEmuiVersion(String emuiVersion) {
        this.emuiVersion = emuiVersion;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setParentProblemId(String parentProblemId) {
        this.parentProblemId = parentProblemId;
    }

    /**
     * The catalog and source codes are opaque strings here and no value is validated.
     */
    public void setProblemCatalogCode(String problemCatalogCode) {
        this.problemCatalogCode = problemCatalogCode;
    }

    /**
     * The description is stored unchanged: no trimming and no length limit are applied in this
     * class.
     */
    public void setProblemDesc(String problemDesc) {
        this.problemDesc = problemDesc;
    }

    public void setProblemSourceCode(String problemSourceCode) {
        this.problemSourceCode = problemSourceCode;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSoftversion(String softversion) {
        this.softversion = softversion;
    }

    public void setSrno(String srno) {
        this.srno = srno;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    /**
     * 父问题单ID（用于追加留言）。
     */
    @SerializedName("parentProblemId")
    public String parentProblemId;

    /**
     * 访问token。
     */
    @SerializedName("accessToken")
    public String accessToken;

    /**
     * 附件id列表
     */
    @SerializedName("attachs")
    public List<String> attachs;

    /**
     * 码值，用于添加日志
     */
    @SerializedName("uniqueCode")
    public String uniqueCode;

    /**
     * 用于添加日志
     */
    @SerializedName("uploadUrls")
    public List<FeedbackZipBean> uploadUrls;
}
