/*
 * Describes one recommendation column by columnId, columnAid, name, template and an optional
 * experiment, and is marked JsonBean. There is no no-argument constructor, so every instance comes
 * from one of the two constructors; the shorter one leaves experiment null.
 */
package com.huawei.reader.bookshelf.api.bean;

import unnamed.JsonBean;

/**
 * 推荐栏目
 */
public class RecommendColumn implements JsonBean {
    public String columnId;

    public String columnAid;

    public String columnName;

    public String template;

    public String experiment;

    /**
     * Parameters run columnId, columnName, template, columnAid, which is not field order. All four
     * are Strings, so a misordered call compiles and stores values in the wrong fields.
     */
    public RecommendColumn(String columnId, String columnName, String template, String columnAid) {
        this.columnId = columnId;
        this.columnName = columnName;
        this.template = template;
        this.columnAid = columnAid;
    }

    public RecommendColumn(String columnId, String columnName, String template, String columnAid,
            String experiment) {
        this.columnId = columnId;
        this.columnName = columnName;
        this.template = template;
        this.columnAid = columnAid;
        this.experiment = experiment;
    }

    public String getColumnAid() {
        return columnAid;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getExperiment() {
        return experiment;
    }

    public String getTemplate() {
        return template;
    }

    public void setColumnAid(String columnAid) {
        this.columnAid = columnAid;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setExperiment(String experiment) {
        this.experiment = experiment;
    }

    public void setTemplate(String template) {
        this.template = template;
    }
}
