/*
 * Holds brief data about a book series (its code, name, type, picture, description, summary and
 * several int fields) as public fields with plain getters and setters, and is Serializable. isSame
 * decides whether two series count as the same by comparing only the code and three of the int
 * fields.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.AdDisplayConfig;
import unnamed.CustomFieldHolder;
import unnamed.StringUtils4;

/**
 * 系列信息
 *
 */
public class BookSeriesBriefInfo extends CustomFieldHolder implements Serializable {
    /**
     * Fixed stream version for Serializable; changing it makes instances written before the change
     * fail to deserialize.
     */
    public static final long serialVersionUID = -4745868962466411909L;

    public AdDisplayConfig picture;

    public String seriesCode;

    public String seriesName;

    public int seriesType;

    public int bookCountBe;

    public String description;

    public String summary;

    public int payFlag;

    public int getBookCountBe() {
        return bookCountBe;
    }

    public String getDescription() {
        return description;
    }

    public int getPayFlag() {
        return payFlag;
    }

    public AdDisplayConfig getPicture() {
        return picture;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public int getSeriesType() {
        return seriesType;
    }

    public String getSummary() {
        return summary;
    }

    public void setBookCountBe(int bookCountBe) {
        this.bookCountBe = bookCountBe;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public void setPicture(AdDisplayConfig picture) {
        this.picture = picture;
    }

    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setSeriesType(int seriesType) {
        this.seriesType = seriesType;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Returns false for null; otherwise it compares seriesCode through StringUtils4.isEqual, plus
     * bookCountBe, seriesType and payFlag. Name, description, summary and picture are ignored, so
     * two series with the same code and numbers but different names count as the same.
     */
    public boolean isSame(BookSeriesBriefInfo info) {
        return info != null
            && StringUtils4.isEqual(seriesCode, info.seriesCode)
            && bookCountBe == info.bookCountBe
            && seriesType == info.seriesType
            && payFlag == info.payFlag;
    }
}
