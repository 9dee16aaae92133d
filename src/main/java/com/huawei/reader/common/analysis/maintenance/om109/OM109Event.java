package com.huawei.reader.common.analysis.maintenance.om109;

import unnamed.AnalysisUtil;
import unnamed.CustomFieldHolder;

/**
 * There are no setters. The fields are public, so direct assignment skips the cutHAString step
 * applied to message.
 */
public class OM109Event extends CustomFieldHolder {
    /**
     * 车机型号
     */
    public String model;

    /**
     * 类型
     */
    public String type;

    /**
     * 返回信息
     */
    public String message;

    /**
     * 构造函数
     *
     * @param model   车机型号
     * @param type    类型
     * @param message 返回信息
     */
    public OM109Event(String model, String type, String message) {
        this.model = model;
        this.type = type;
        // Only message goes through cutHAString. model and type are stored as given.
        this.message = AnalysisUtil.cutHAString(message);
    }

    public String getMessage() {
        return message;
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
     * 获取类型
     *
     * @return 类型
     */
    public String getType() {
        return type;
    }
}
