/*
 * Holds the outcome of a play check: a result kind, the URL to play, whether the item is
 * downloaded, and a purchase status.
 */
package com.huawei.reader.content.model.bean;

public class PlayerVerifyResult {
    public Result resultCode;

    public boolean downloaded;

    public String url;

    /**
     * Not set by the constructor, so it stays 0 until setPurchaseStatus is called.
     */
    public int purchaseStatus;

    public PlayerVerifyResult(String url, Result resultCode, boolean downloaded) {
        this.url = url;
        this.resultCode = resultCode;
        this.downloaded = downloaded;
    }

    public int getPurchaseStatus() {
        return purchaseStatus;
    }

    public Result getResultCode() {
        return resultCode;
    }

    public String getUrl() {
        // Never returns null; a null URL comes back as "".
        return null == url ? "" : url;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public PlayerVerifyResult setPurchaseStatus(int purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
        return this;
    }

    /**
     * Play-check outcomes: playable, free or ordered, error, or other.
     */
    public static enum Result {
        CAN_PLAY, FREE_ORDERED, ERROR, OTHER;

        private Result() {

        }
    }
}
