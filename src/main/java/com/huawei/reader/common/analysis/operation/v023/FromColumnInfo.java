/*
 * Holds one column's descriptor (aid, position, type, experiment and column aid) as public fields
 * with plain getters and setters. Gson uses expt_id and column_aid as the JSON keys for experiment
 * and columnAid; the other fields keep their own names.
 */
package com.huawei.reader.common.analysis.operation.v023;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;

public class FromColumnInfo extends CustomFieldHolder {
    public static final String COLUMN_TYPE_RECOMMEND = "1";

    public String aid;

    /**
     * An int, so an unset pos reads as 0, the same as an explicit position 0.
     */
    public int pos;

    public String cType;

    @SerializedName("expt_id")
    public String experiment;

    @SerializedName("column_aid")
    public String columnAid;

    public String getAid() {
        return aid;
    }

    public String getCType() {
        return cType;
    }

    public String getColumnAid() {
        return columnAid;
    }

    public String getExperiment() {
        return experiment;
    }

    public int getPos() {
        return pos;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCType(String cType) {
        this.cType = cType;
    }

    public void setColumnAid(String columnAid) {
        this.columnAid = columnAid;
    }

    public void setExperiment(String experiment) {
        this.experiment = experiment;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
