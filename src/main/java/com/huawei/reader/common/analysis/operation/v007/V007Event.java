/*
 * Analytics event on CustomFieldHolder describing a shown or operated item by its id, name and
 * source type, plus model, popup, operation and banner details, all as strings. Either constructor
 * can start it. The three-argument one fills the identity fields, which have getters but no
 * setters here, and the rest come through setters.
 */
package com.huawei.reader.common.analysis.operation.v007;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;

public final class V007Event extends CustomFieldHolder {
    /**
     * Goes out under the upper-case key "ID", not "id".
     */
    @SerializedName("ID")
    public String id;

    public String name;

    @SerializedName("fromtype")
    public String fromType;

    /**
     * The annotation repeats the field name, so the key stays "model" even if the Gson instance
     * applies a field naming policy.
     */
    @SerializedName("model")
    public String model;

    @SerializedName("poptype")
    public String popType;

    @SerializedName("opertype")
    public String operType;

    @SerializedName("bannertype")
    public String bannerType;

    /**
     * The banner position is kept as a string, so position 3 is passed as "3"; nothing here parses
     * it.
     */
    @SerializedName("bannerindex")
    public String bannerIndex;

    public V007Event() {
    }

    public V007Event(String id, String name, String fromType) {
        this.id = id;
        this.name = name;
        this.fromType = fromType;
    }

    public String getBannerIndex() {
        return bannerIndex;
    }

    public void setBannerIndex(String bannerIndex) {
        this.bannerIndex = bannerIndex;
    }

    public String getBannerType() {
        return bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public String getFromType() {
        return fromType;
    }

    public String getId() {
        return id;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public String getPopType() {
        return popType;
    }

    public void setPopType(String popType) {
        this.popType = popType;
    }
}
