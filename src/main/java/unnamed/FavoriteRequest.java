/*
 * Carries one favorite add or cancel request together with its outcome: build fills the type and
 * item, and the error code, message, result and retry count are set later as the request is
 * handled.
 */
package unnamed;

/***
 * 收藏相关请求
 *
 */

public final class FavoriteRequest {

    public enum RequestType {
        /*** 添加请求 **/
        ADD,
        /*** 取消收藏请求 **/
        CANCEL;
    }

    public enum RequestResult {
        /*** 请求成功 **/
        SUCCESS,
        /*** 请求失败 **/
        FAILED,
        /*** 请求失败，但是可重试 **/
        FAILED_AND_RETRY;
    }

    /**
     * A null type is stored as given but reads back as ADD through getType.
     */
    public static FavoriteRequest build(RequestType type, FavoriteItem item) {
        FavoriteRequest config = new FavoriteRequest();
        config.setType(type);
        config.setFavoriteDetailInfo(item);
        return config;
    }

    public FavoriteRequest() {
    }

    public RequestType type;

    public RequestType getType() {
        return type == null ? RequestType.ADD : type;
    }

    public void setType(RequestType type) {
        this.type = type;
    }

    public FavoriteItem favoriteItem;

    public FavoriteItem getFavoriteDetailInfo() {
        return favoriteItem;
    }

    public void setFavoriteDetailInfo(FavoriteItem favoriteItem) {
        this.favoriteItem = favoriteItem;
    }

    public int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String erroMsg) {
        this.errorMsg = erroMsg;
    }

    public RequestResult result;

    /**
     * An unset result reads as FAILED, so a request counts as failed until SUCCESS or
     * FAILED_AND_RETRY is set.
     */
    public RequestResult getResult() {
        return result == null ? RequestResult.FAILED : result;
    }
    
    public void setResult(RequestResult result) {
        this.result = result;
    }

    /**
     * Starts at zero; nothing here increments it, so callers set it.
     */
    public int retryTimes;

    public int getRetryTimes() {
        return retryTimes;
    }
    
    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }
}
