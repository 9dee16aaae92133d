package com.huawei.reader.common.analysis.maintenance.om106;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;

/**
 * 广告事件基础类
 */
public class OM106BaseEvent extends CustomFieldHolder {
    /**
     * Sent in errorCode when no error occurred. It is a plain "0" with no separator or
     * description.
     */
    public static final String DEFAULT_ERROR_CODE = "0";

    /**
     * Joins an error code to its description inside errorCode. For example, URL_ERROR_CODE gives
     * "E01:" followed by the description text.
     */
    public static final String ERROR_CODE_SEPARATOR = ":";

    /**
     * The code put before ERROR_CODE_SEPARATOR in errorCode for a URL error.
     */
    public static final String URL_ERROR_CODE = "E01";

    /**
     * 广告类型
     */
    @SerializedName("adtype")
    public String adType;

    /**
     * 下载文件大小
     */
    @SerializedName("datalen")
    public String dataLen;

    /**
     * 结束时间
     */
    @SerializedName("endts")
    public String endTs;

    /**
     * 由错误码和错误描述组成，错误码和错误描述中间用半角符隔开。
     */
    @SerializedName("errorcode")
    public String errorCode;

    /**
     * 进入类型
     */
    @SerializedName("fromtype")
    public String fromType;

    /**
     * 车机型号
     */
    public String model;

    /**
     * 开始时间
     */
    @SerializedName("startts")
    public String startTs;

    /**
     * 构造函数
     *
     * @param model     车机型号
     * @param adType    广告类型
     * @param startTS   开始时间
     * @param endTS     结束时间
     * @param errorCode 由错误码和错误描述组成，错误码和错误描述中间用半角符隔开。
     */
    public OM106BaseEvent(String model, String adType, String startTS, String endTS, String errorCode) {
        // dataLen and fromType are not set here and stay null until their setters run. The other
        // five fields have no setters, but they are public.
        this.model = model;
        this.adType = adType;
        this.startTs = startTS;
        this.endTs = endTS;
        this.errorCode = errorCode;
    }

    /**
     * Leaves every field null.
     */
    public OM106BaseEvent() {
    }

    /**
     * 获取广告类型
     *
     * @return 广告类型
     */
    public String getAdType() {
        return adType;
    }

    /**
     * 获取下载文件大小
     *
     * @return 下载文件大小
     */
    public String getDataLen() {
        return dataLen;
    }

    /**
     * 获取结束时间
     *
     * @return 结束时间
     */
    public String getEndTs() {
        return endTs;
    }

    /**
     * 获取错误码和错误描述
     *
     * @return 错误码和错误描述
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * 获取进入类型
     *
     * @return 进入类型
     */
    public String getFromType() {
        return fromType;
    }

    /**
     * 获取车机型号
     *
     * @return 车机型号
     */
    public String getModel() {
        return model;
    }

    /**
     * 获取开始时间
     *
     * @return 开始时间
     */
    public String getStartTs() {
        return startTs;
    }

    /**
     * 设置下载文件大小
     *
     * @param dataLen 下载文件大小
     */
    public void setDataLen(String dataLen) {
        this.dataLen = dataLen;
    }

    /**
     * 设置进入类型
     *
     * @param fromType 进入类型
     */
    public void setFromType(String fromType) {
        this.fromType = fromType;
    }
}
