/*
 * Carries one queued favorite add or cancel, along with its outcome, retry count and error
 * details. build creates a request with only the type and detail info set. The result, errors and
 * retryTimes are filled in later through setters. The getters for result and type replace null
 * with a default, so readers never get null for either.
 */
package com.huawei.reader.user.impl.favorite.data;

import com.huawei.reader.user.api.favorite.FavoriteDetailInfo;

/**
 * object pass data to upload favorite server
 */
public final class FavoriteRequest {
    /**
     * type of operate
     */
    public static enum Type {
        /**
         * add
         */
        ADD,

        /**
         * cancel
         */
        CANCEL;
    }

    /**
     * operation result
     */
    public static enum Result {
        /**
         * success
         */
        SUCCESS,

        /**
         * failed
         */
        FAILED,

        /**
         * failed and retry
         */
        FAILED_AND_RETRY;
    }

    /**
     * result
     */
    public Result result;

    /**
     * type
     */
    public Type type;

    /**
     * retry times
     */
    public int retryTimes;

    /**
     * favorite detail info
     */
    public FavoriteDetailInfo favoriteDetailInfo;

    /**
     * error code
     */
    public int errorCode;

    /**
     * error message
     */
    public String errorMsg;

    /**
     * An unset result reads as FAILED, so a freshly built request counts as failed until a result
     * is recorded.
     */
    public Result getResult() {
        if (this.result == null) {
            return Result.FAILED;
        }
        return this.result;
    }

    /**
     * An unset type reads as ADD, so calling build with a null type gives an add request.
     */
    public Type getType() {
        if (this.type == null) {
            return Type.ADD;
        }
        return this.type;
    }

    public int getRetryTimes() {
        return this.retryTimes;
    }

    public FavoriteDetailInfo getFavoriteDetailInfo() {
        return this.favoriteDetailInfo;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public void setFavoriteDetailInfo(FavoriteDetailInfo favoriteDetailInfo) {
        this.favoriteDetailInfo = favoriteDetailInfo;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * construct an object for resolve
     *
     * @param type type of operate
     * @param favoriteDetailInfo favoriteDetailInfo
     * @return inner favorite request
     */
    public static FavoriteRequest build(Type type, FavoriteDetailInfo favoriteDetailInfo) {
        // retryTimes and errorCode stay at 0, and result and errorMsg stay null until set.
        FavoriteRequest favoriteRequest = new FavoriteRequest();
        favoriteRequest.setType(type);
        favoriteRequest.setFavoriteDetailInfo(favoriteDetailInfo);
        return favoriteRequest;
    }
}
