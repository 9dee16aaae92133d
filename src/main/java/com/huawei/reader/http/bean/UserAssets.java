/*
 * Holds a user's asset summary: four page address strings, a node id, an int flag and a list of
 * Asset entries. All fields are public, and each getter or setter reads or writes its field
 * directly with no checks or defaults, so both paths see the same value.
 */
package com.huawei.reader.http.bean;

import java.util.List;

import unnamed.CustomFieldHolder;

public class UserAssets extends CustomFieldHolder {
    public String bookStoreH5Url;

    public String bookShelfH5Url;

    public String consumeDetailH5Url;

    public String rechargeDetailH5Url;

    public String nodeId;

    /**
     * hasAssets has no named values in this class, and as an int it reads 0 until set.
     */
    public int hasAssets;

    /**
     * The setter stores the caller's list reference as given, so later changes to that list show
     * through getAssets; it is null, not empty, until set.
     */
    public List<Asset> assets;

    public String getBookStoreH5Url() {
        return bookStoreH5Url;
    }

    public void setBookStoreH5Url(String bookStoreH5Url) {
        this.bookStoreH5Url = bookStoreH5Url;
    }

    public String getBookShelfH5Url() {
        return bookShelfH5Url;
    }

    public void setBookShelfH5Url(String bookShelfH5Url) {
        this.bookShelfH5Url = bookShelfH5Url;
    }

    public String getConsumeDetailH5Url() {
        return consumeDetailH5Url;
    }

    public void setConsumeDetailH5Url(String consumeDetailH5Url) {
        this.consumeDetailH5Url = consumeDetailH5Url;
    }

    public String getRechargeDetailH5Url() {
        return rechargeDetailH5Url;
    }

    public void setRechargeDetailH5Url(String rechargeDetailH5Url) {
        this.rechargeDetailH5Url = rechargeDetailH5Url;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public int getHasAssets() {
        return hasAssets;
    }

    public void setHasAssets(int hasAssets) {
        this.hasAssets = hasAssets;
    }

    public List<Asset> getAssets() {
        return assets;
    }

    public void setAssets(List<Asset> assets) {
        this.assets = assets;
    }
}
