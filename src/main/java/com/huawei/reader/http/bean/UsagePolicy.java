/*
 * Describes one policy: a numeric id, a version code string, a list of ProductInfo entries, and
 * lists of device models and package ids. It is Serializable with a fixed serialVersionUID, and
 * Java serialization of an instance also needs the list objects and their elements to be
 * serializable at run time, or writeObject throws NotSerializableException.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;
import java.util.List;

import unnamed.CustomFieldHolder;

public class UsagePolicy extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = 1805574839491599040L;

    public Integer policyId;

    public String versionCode;

    public List<ProductInfo> productInfos;

    /**
     * The setters store and the getters return these lists by reference, so changes through either
     * side show up in this object.
     */
    public List<String> deviceModels;

    public List<String> packageIds;

    public List<String> getDeviceModels() {
        return this.deviceModels;
    }

    public List<String> getPackageIds() {
        return this.packageIds;
    }

    public Integer getPolicyId() {
        return this.policyId;
    }

    public List<ProductInfo> getProductInfos() {
        return this.productInfos;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    public void setDeviceModels(List<String> deviceModels) {
        this.deviceModels = deviceModels;
    }

    public void setPackageIds(List<String> packageIds) {
        this.packageIds = packageIds;
    }

    public void setPolicyId(Integer policyId) {
        this.policyId = policyId;
    }

    public void setProductInfos(List<ProductInfo> productInfos) {
        this.productInfos = productInfos;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
