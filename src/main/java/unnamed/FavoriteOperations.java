/*
 * Groups favorite-related value types: a mutable result for an add or cancel operation, holding
 * outcome, action, item and error code and message, plus a mode enum.
 */
package unnamed;

public final class FavoriteOperations {

    public static final class FavoriteOperationResult {

        /**
         * result, type and favoriteDetailInfo stay null until set. errorCode starts at 0 and
         * errorMsg at null.
         */
        public ResultCode result;
        public FavoriteAction type;
        public FavoriteItem favoriteDetailInfo;
        public int errorCode;
        public String errorMsg;

        public FavoriteOperationResult() {

        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public FavoriteItem getFavoriteDetailInfo() {
            return favoriteDetailInfo;
        }

        public ResultCode getResult() {
            return result;
        }

        public FavoriteAction getType() {
            return type;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public void setFavoriteDetailInfo(FavoriteItem favoriteDetailInfo) {
            this.favoriteDetailInfo = favoriteDetailInfo;
        }

        public void setResult(ResultCode result) {
            this.result = result;
        }

        public void setType(FavoriteAction type) {
            this.type = type;
        }

        /**
         * Holds the outcome. errorCode and errorMsg are set separately from it and are not tied to
         * FAILED by this class.
         */
        public enum ResultCode {
            SUCCESS, FAILED
        }

        /**
         * Tells whether the operation added a favorite or cancelled one.
         */
        public enum FavoriteAction {
            ADD, CANCEL
        }
    }

    public enum FavoriteMode {
        NORMAL, CLEAR_CACHE
    }
}
