package com.huawei.reader.user.api.favorite;

/**
 * event handler
 */
public final class FavoriteEvent {
    /**
     * action of send to favorite data changes
     */
    public static final String ACTION_FAVORITE_REQUEST_RESULT = "favorite_request_result";

    /**
     * action of sync success
     */
    public static final String ACTION_FAVORITE_SYNC_SUCCESS = "favorite_sync_success";

    /**
     * action of sync fail
     */
    public static final String ACTION_FAVORITE_SYNC_FAIL = "favorite_sync_fail";

    /**
     * key of the request result list
     */
    public static final String REQUEST_RESULT_LIST = "request_result_list";

    /**
     * type of sync
     */
    public static final String FAVORITE_SYNC_TYPE = "favorite_sync_type";

    /**
     * enum for different type of sync
     *
     */
    public static enum FavoriteSyncType {
        /**
         * FavoriteUtils.sendSyncMessage posts NORMAL for false and CLEAR_CACHE for true, under
         * FAVORITE_SYNC_TYPE.
         */
        NORMAL, // normal sync
        CLEAR_CACHE;
    }

    /**
     * object for queue data
     *
     */
    public static final class FavoriteRequestResult {
        public static final int COLLECTION_LIMIT_ERROR = 303001;

        /**
         * enum for result
         */
        public static enum Result {
            /**
             * Filled by FavoriteUtils.castInnerRequestResultToOuter. Only an inner FAILED (or a
             * null inner result) becomes FAILED here. Inner SUCCESS and FAILED_AND_RETRY both
             * become SUCCESS.
             */
            SUCCESS, // success
            FAILED; // failed
        }

        /**
         * enum for type
         */
        public static enum Type {
            /**
             * Built from the inner request type. A null inner type reads as ADD, and any other
             * value than ADD becomes CANCEL.
             */
            ADD, // add favorite
            CANCEL; // cancel favorite
        }

        /**
         * result
         */
        public Result result;

        /**
         * favorite detail info
         */
        public FavoriteDetailInfo favoriteDetailInfo;

        /**
         * type
         */
        public Type type;

        /**
         * error code
         */
        public int errorCode;

        /**
         * error msg
         */
        public String errorMsg;

        public Result getResult() {
            return this.result;
        }

        public FavoriteDetailInfo getFavoriteDetailInfo() {
            return this.favoriteDetailInfo;
        }

        public Type getType() {
            return this.type;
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

        public void setFavoriteDetailInfo(FavoriteDetailInfo favoriteDetailInfo) {
            this.favoriteDetailInfo = favoriteDetailInfo;
        }

        public void setType(Type type) {
            this.type = type;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }
}
