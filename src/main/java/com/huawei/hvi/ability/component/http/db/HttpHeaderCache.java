package com.huawei.hvi.ability.component.http.db;

import unnamed.CustomFieldHolder;

/**
 * HTTP header cache information, which is saved to local Database.
 *
 */
public class HttpHeaderCache extends CustomFieldHolder {
    /**
     * Header values are kept as raw strings; nothing here parses them as dates.
     */
    public String cacheKey;
    public String lastModify;
    public String expires;

    /**
     * Leaves every field null.
     */
    public HttpHeaderCache() {
    }

    /**
     * A construction method.
     *
     * @param cacheKey cache key.
     */
    public HttpHeaderCache(String cacheKey) {
        // Only the key is set; lastModify and expires stay null until their setters are called.
        this.cacheKey = cacheKey;
    }

    /**
     * A construction method.
     *
     * @param cacheKey     cache key.
     * @param lastModified last modified value.
     * @param expires      expiry value.
     */
    public HttpHeaderCache(String cacheKey, String lastModified, String expires) {
        this.cacheKey = cacheKey;
        // The lastModified parameter is stored in the field named lastModify.
        this.lastModify = lastModified;
        this.expires = expires;
    }

    /**
     * Gets the cache key.
     *
     * @return The cache key.
     */
    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * Gets the expiry value.
     *
     * @return The expiry value.
     */
    public String getExpires() {
        return expires;
    }

    /**
     * Gets the last modified value.
     *
     * @return The last modified value.
     */
    public String getLastModify() {
        return lastModify;
    }

    /**
     * Sets the cache key.
     *
     * @param cacheKey The cache key.
     */
    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * Sets the expiry value.
     *
     * @param expires The expiry value.
     */
    public void setExpires(String expires) {
        this.expires = expires;
    }

    /**
     * Sets the last modified value.
     *
     * @param lastModify The last modified value.
     */
    public void setLastModify(String lastModify) {
        this.lastModify = lastModify;
    }
}
