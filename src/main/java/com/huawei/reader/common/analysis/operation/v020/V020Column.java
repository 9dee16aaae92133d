/*
 * Describes one column for V020 reporting: a few identifying strings plus a list of ColumnContent
 * entries that Gson writes as a nested array. Values are set through setters or direct field
 * access; nothing is computed or checked.
 */
package com.huawei.reader.common.analysis.operation.v020;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import unnamed.CustomFieldHolder;

public class V020Column extends CustomFieldHolder {

    @SerializedName("column_aid")
    public String columnAid;

    /**
     * The setter stores the reference without copying, so the list handed in is the one serialized
     * under content, and later changes to it show up in the output. A null list stays null.
     */
    @SerializedName("content")
    public List<ColumnContent> columnContentList;

    @SerializedName("cID")
    public String columnId;

    @SerializedName("cPos")
    public String position;

    public String strategyId;

    @SerializedName("cTemplate")
    public String template;

    public String getColumnAid() {
        return this.columnAid;
    }

    public List<ColumnContent> getColumnContentList() {
        return this.columnContentList;
    }

    public String getColumnId() {
        return this.columnId;
    }

    public String getPosition() {
        return this.position;
    }

    public String getStrategyId() {
        return this.strategyId;
    }

    public String getTemplate() {
        return this.template;
    }

    public void setColumnAid(String columnAid) {
        this.columnAid = columnAid;
    }

    public void setColumnContentList(List<ColumnContent> columnContentList) {
        this.columnContentList = columnContentList;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public void setTemplate(String template) {
        this.template = template;
    }
}
