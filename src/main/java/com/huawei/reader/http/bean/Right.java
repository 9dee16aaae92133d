/*
 * Describes one VIP right: identifiers on both sides (rightId and packageId, plus spId,
 * spPackageId, spProductId and spBookId), a name, its value and unit, a type, a catalog and an
 * optional original price. Every member is a field with a plain accessor; nothing is derived or
 * checked. It is Serializable with a fixed version id.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * VIP权益的实体类
 */
public class Right extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = 6155641334687814979L;

    /**
     * Sp-PackageId
     */
    public String spPackageId;

    /**
     * Sp-Id
     */
    public String spId;

    /**
     * 原价
     */
    public Integer originalPrice;

    /**
     * rightId
     */
    public String rightId;

    /**
     * 权益名字
     */
    public String name;

    /**
     * 权益包ID
     */
    public String packageId;

    /**
     * 权益价值
     */
    public String rightValue;

    /**
     * 权益单位（小时，册）
     */
    public String rightUnit;

    /**
     * type and rightCatalog are free-form strings; no constants in this class restrict their
     * values.
     */
    public String type;

    public String rightCatalog;

    public String spProductId;

    public String spBookId;

    public String getName() {
        return name;
    }

    /**
     * originalPrice is a boxed Integer and may be null, so unboxing it needs a null check.
     */
    public Integer getOriginalPrice() {
        return originalPrice;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getRightCatalog() {
        return rightCatalog;
    }

    public String getRightId() {
        return rightId;
    }

    public String getRightUnit() {
        return rightUnit;
    }

    /**
     * rightValue and rightUnit are both strings, so the quantity and its unit are kept apart and
     * neither is parsed here.
     */
    public String getRightValue() {
        return rightValue;
    }

    public String getSpBookId() {
        return spBookId;
    }

    public String getSpId() {
        return spId;
    }

    public String getSpPackageId() {
        return spPackageId;
    }

    public String getSpProductId() {
        return spProductId;
    }

    public String getType() {
        return type;
    }

    /**
     * Setters whose parameter ends in "1" assign without this., which works only because the
     * parameter name differs from the field name.
     */
    public void setName(String name1) {
        name = name1;
    }

    public void setOriginalPrice(Integer originalPrice1) {
        this.originalPrice = originalPrice1;
    }

    public void setPackageId(String packageId1) {
        packageId = packageId1;
    }

    public void setRightCatalog(String rightCatalog1) {
        rightCatalog = rightCatalog1;
    }

    public void setRightId(String rightId) {
        this.rightId = rightId;
    }

    public void setRightUnit(String rightUnit1) {
        rightUnit = rightUnit1;
    }

    public void setRightValue(String rightValue1) {
        rightValue = rightValue1;
    }

    public void setSpBookId(String spBookId1) {
        spBookId = spBookId1;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setSpPackageId(String spPackageId1) {
        spPackageId = spPackageId1;
    }

    public void setSpProductId(String spProductId1) {
        spProductId = spProductId1;
    }

    public void setType(String type) {
        this.type = type;
    }
}
