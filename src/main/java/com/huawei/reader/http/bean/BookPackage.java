/*
 * Describes one book package as a serializable bean: its own ID and name, the partner ID and the
 * partner-side package ID, plus two integer type codes, all public and also reachable through
 * plain accessors.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.BaseBean;

public class BookPackage extends BaseBean implements Serializable {
    /**
     * With a pinned serialVersionUID, Java deserialization checks against this value instead of
     * one computed from the class shape, so change it only when older serialized forms should be
     * rejected.
     */
    public static final long serialVersionUID = 2066293868093540560L;

    public String packageId;

    public String packageName;

    /**
     * 套餐类型
     */
    public int packageType;

    /**
     * SP伙伴标识
     */
    public String spId;

    public String spPackageId;

    /**
     * Like packageType, this int starts at 0 until set, so a sent 0 and a missing value look the
     * same here.
     */
    public int subPackageType;

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPackageType() {
        return packageType;
    }

    public String getSpId() {
        return spId;
    }

    public String getSpPackageId() {
        return spPackageId;
    }

    public int getSubPackageType() {
        return subPackageType;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setSpPackageId(String spPackageId) {
        this.spPackageId = spPackageId;
    }

    public void setSubPackageType(int subPackageType) {
        this.subPackageType = subPackageType;
    }
}
