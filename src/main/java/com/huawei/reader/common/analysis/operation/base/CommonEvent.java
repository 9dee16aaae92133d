package com.huawei.reader.common.analysis.operation.base;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;

/**
 * Fields shared by the operation events: the analytics model (page model code) of the report.
 */
public class CommonEvent extends CustomFieldHolder {
    @SerializedName("model")
    public String model;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
