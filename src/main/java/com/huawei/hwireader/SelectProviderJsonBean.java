/*
 * Serializable data holder for a push flag, a media-status flag, a country code and a list of
 * key/boolean service options. Each field is public and also reachable through plain getters and
 * setters, which assign and return values directly without checking them.
 */
package com.huawei.hwireader;

import java.io.Serializable;
import java.util.List;

public class SelectProviderJsonBean implements Serializable {
    public boolean push;
    public boolean mediaStatus;
    public String countryCode;//国家简称
    /**
     * Null until it is set. The getter returns this same list reference, so a caller that edits
     * the returned list changes the bean's state.
     */
    public List<Option> serviceOptions;
    /**
     * Key-to-boolean entry kept in serviceOptions; value is false until set.
     */
    public static class Option {
        public String key;
        public boolean value;

        public String getKey() {
            return key;
        }

        public boolean getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(boolean value) {
            this.value = value;
        }
    }
    public String getCountryCode() {
        return countryCode;
    }

    public boolean isMediaStatus() {
        return mediaStatus;
    }

    public List<Option> getServiceOptions() {
        return serviceOptions;
    }

    public boolean isPush() {
        return push;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setMediaStatus(boolean mediaStatus) {
        this.mediaStatus = mediaStatus;
    }

    public void setPush(boolean push) {
        this.push = push;
    }

    public void setServiceOptions(List<Option> serviceOptions) {
        this.serviceOptions = serviceOptions;
    }
}
