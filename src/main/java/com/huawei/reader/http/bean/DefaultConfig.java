/*
 * Groups a configuration snapshot as named lists of key/value entries (service settings, address
 * lists, allow and deny lists, shortcut URIs) plus a version string. Each list starts as an empty
 * ArrayList, so a fresh object never returns null from its getters, though a setter may replace a
 * list with null. The static getValueFromConfigs looks up one key inside any of these lists and
 * returns the matching entry's value.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CustomFieldHolder;
import unnamed.JsonBean;
import unnamed.StringUtils4;

public class DefaultConfig implements Serializable, JsonBean {
    public static final long serialVersionUID = -4197510498852336823L;
    /**
     * Reading service configuration
     */
    public List<Config> readerServiceConfigs = new ArrayList<>();

    /**
     * App control list
     */
    public List<Config> blackWhiteList = new ArrayList<>();

    /**
     * Partner URL
     */
    public List<Config> partnerAddresses = new ArrayList<>();

    /**
     * TMS URL
     */
    public List<Config> tmsAddresses = new ArrayList<>();

    /**
     * URL Shared
     */
    public List<Config> shareAddresses = new ArrayList<>();

    /**
     * Project resource list
     */
    public List<Config> assetsWhiteList = new ArrayList<>();

    /**
     * Book details whitelist
     */
    public List<Config> bookDetailWhiteList = new ArrayList<>();
    /**
     * JS API whitelist: per key, the web pages allowed to call that JS API
     */
    public List<Config> jsApiWhiteList = new ArrayList<>();

    /**
     * Ali shortcut URI list
     */
    public List<Config> aliShortcutUriList = new ArrayList<>();

    /**
     * Configuration data version
     */
    public String version;

    /**
     * Getters return the stored list itself, not a copy, so adding to or clearing the result
     * changes this object's configuration.
     */
    public List<Config> getAliShortcutUriList() {
        return aliShortcutUriList;
    }

    public List<Config> getAssetsWhiteList() {
        return assetsWhiteList;
    }

    public List<Config> getBlackWhiteList() {
        return blackWhiteList;
    }

    public List<Config> getBookDetailWhiteList() {
        return bookDetailWhiteList;
    }

    public List<Config> getJsApiWhiteList() {
        return jsApiWhiteList;
    }

    public List<Config> getPartnerAddresses() {
        return partnerAddresses;
    }

    public List<Config> getReaderServiceConfigs() {
        return readerServiceConfigs;
    }

    public List<Config> getShareAddresses() {
        return shareAddresses;
    }

    public List<Config> getTmsAddresses() {
        return tmsAddresses;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Setters store the given list reference as is; passing null replaces the empty default, after
     * which the matching getter returns null.
     */
    public void setAliShortcutUriList(List<Config> aliShortcutUriList) {
        this.aliShortcutUriList = aliShortcutUriList;
    }

    public void setAssetsWhiteList(List<Config> assetsWhiteList) {
        this.assetsWhiteList = assetsWhiteList;
    }

    public void setBlackWhiteList(List<Config> blackWhiteList) {
        this.blackWhiteList = blackWhiteList;
    }

    public void setBookDetailWhiteList(List<Config> bookDetailWhiteList) {
        this.bookDetailWhiteList = bookDetailWhiteList;
    }

    public void setJsApiWhiteList(List<Config> jsApiWhiteList) {
        this.jsApiWhiteList = jsApiWhiteList;
    }

    public void setPartnerAddresses(List<Config> partnerAddresses) {
        this.partnerAddresses = partnerAddresses;
    }

    public void setReaderServiceConfigs(List<Config> readerServiceConfigs) {
        this.readerServiceConfigs = readerServiceConfigs;
    }

    public void setShareAddresses(List<Config> shareAddresses) {
        this.shareAddresses = shareAddresses;
    }

    public void setTmsAddresses(List<Config> tmsAddresses) {
        this.tmsAddresses = tmsAddresses;
    }

    /**
     * version is a free-form String set by the caller; nothing here compares versions or ties it
     * to the contents of the lists.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Scans the list in order and returns the value of the first non-null entry whose key matches
     * the given key; later entries with the same key are never reached. A null or empty list, or
     * no matching key, gives null, which is also what a match whose value is null gives, so
     * callers cannot tell those cases apart. Example: entries (a, 1) then (a, 2) with key a return
     * 1, and key b returns null.
     */
    public static String getValueFromConfigs(List<Config> configList, String key) {
        // Returns the value of the first config whose key matches
        if (CollectionUtils.isNotEmpty(configList)) {
            for (Config config : configList) {
                if (config != null && StringUtils4.isEqual(key, config.getKey())) {
                    return config.getValue();
                }
            }
        }
        return null;
    }

    /**
     * One configuration entry: a key, its value and an optional description; getValueFromConfigs
     * matches on key, returns value and does not read description.
     */
    public static class Config extends CustomFieldHolder implements Serializable {
        public static final long serialVersionUID = -1511333963761384854L;

        /**
         * Key description fields, optional items for ease of debugging
         */
        public String description;

        /**
         * Key name
         */
        public String key;

        /**
         * Key value
         */
        public String value;

        public String getDescription() {
            return description;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
