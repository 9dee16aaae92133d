/*
 * Carries one agreement revoke entry as a plain bean: content tag, agreement type, country and
 * language, each read and written through a getter and setter pair with no checks or conversion.
 */
package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

public class ConsumerAgreementRevokeInformation extends CustomFieldHolder {
    /**
     * Content tag
     */
    public String contentTag;

    /**
     * Agreement type
     */
    public int agrType;

    /**
     * Country information
     */
    public String country;

    /**
     * Language information
     */
    public String language;

    /**
     * agrType is a primitive int, so an entry built without setting it reports 0 rather than null.
     */
    public int getAgrType() {
        return agrType;
    }

    public String getContentTag() {
        return contentTag;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    public void setAgrType(int agrType) {
        this.agrType = agrType;
    }

    public void setContentTag(String contentTag) {
        this.contentTag = contentTag;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
