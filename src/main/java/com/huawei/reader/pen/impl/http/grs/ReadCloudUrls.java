/*
 * Keeps a set of named string values, one field for each of nine services, and is built on
 * CustomFieldHolder. The nine KEY constants and the nine fields are declared in the same order.
 * Nothing in this class ties a key to a field, so any lookup from key to value happens in callers.
 * Every field starts null and is set only through its setter.
 */
package com.huawei.reader.pen.impl.http.grs;

import unnamed.CustomFieldHolder;

public class ReadCloudUrls extends CustomFieldHolder {

    /**
     * Key strings do not follow the field names: ASSET_KEY is "ReaderUserAssets" (plural), while
     * the field in the same position is readerAsset. Callers must therefore match on these exact
     * strings.
     */
    public static final String AUTH_KEY = "ReaderUserAuth";
    public static final String CAMPAIGN_KEY = "ReaderCampaign";
    public static final String CONTENT_KEY = "ReaderContent";
    public static final String ORDER_KEY = "ReaderOrder";
    public static final String RIGHT_KEY = "ReaderRight";
    public static final String USER_BEHAVIOR_KEY = "ReaderUserBehavior";
    public static final String ASSET_KEY = "ReaderUserAssets";
    public static final String PLAY_KEY = "ReaderPlay";
    public static final String PRODUCT_KEY = "ReaderProduct";

    /**
     * A getter returns null for any service whose setter has not run yet.
     */
    public String readerAuth;
    public String readerCampaign;
    public String readerContent;
    public String readerOrder;
    public String readerRight;
    public String readerUserBehavior;
    public String readerAsset;
    public String readerPlay;
    public String readerProduct;

    /**
     * Getters and setters pass values straight through with no checks; the final on some
     * parameters only stops the parameter from being reassigned inside the setter.
     */
    public String getReaderUserBehavior() {
        return readerUserBehavior;
    }

    public void setReaderUserBehavior(final String readerUserBehavior) {
        this.readerUserBehavior = readerUserBehavior;
    }

    public String getReaderAuth() {
        return readerAuth;
    }

    public void setReaderAuth(String readerAuth) {
        this.readerAuth = readerAuth;
    }

    public String getReaderCampaign() {
        return readerCampaign;
    }

    public void setReaderCampaign(String readerCampaign) {
        this.readerCampaign = readerCampaign;
    }

    public String getReaderContent() {
        return readerContent;
    }

    public void setReaderContent(String readerContent) {
        this.readerContent = readerContent;
    }

    public String getReaderOrder() {
        return readerOrder;
    }

    public void setReaderOrder(String readerOrder) {
        this.readerOrder = readerOrder;
    }

    public String getReaderRight() {
        return readerRight;
    }

    public void setReaderRight(String readerRight) {
        this.readerRight = readerRight;
    }

    public String getReaderAsset() {
        return readerAsset;
    }

    public void setReaderAsset(final String readerAsset) {
        this.readerAsset = readerAsset;
    }

    public String getReaderPlay() {
        return readerPlay;
    }

    public void setReaderPlay(final String readerPlay) {
        this.readerPlay = readerPlay;
    }

    public String getReaderProduct() {
        return readerProduct;
    }

    public void setReaderProduct(String readerProduct) {
        this.readerProduct = readerProduct;
    }

}
