package unnamed;

/**
 * Constants of the pen SDK's sign-in through the HUAWEI ID (the results it reports to the pen SDK).
 */
public final class PenLoginConstants {
    private PenLoginConstants() {
    }

    /**
     * The outcome of a sign-in: a distinct result code and its description.
     */
    public enum PenLoginResult {
        SUCCEED("0", "login succeed"),
        FAILED("1", "login failed"),
        USER_CANCEL("2", "user canceled"),
        NO_LOGGED("3", "no account logged in"),
        NET_ERROR("4", "network error"),
        CONNECT_ERROR("5", "connect to account service failed"),
        USER_INFO_EMPTY("6", "user info is empty");

        private final String resultCode;

        private final String desc;

        PenLoginResult(String resultCode, String desc) {
            this.resultCode = resultCode;
            this.desc = desc;
        }

        public String getResultCode() {
            return resultCode;
        }

        public String getDesc() {
            return desc;
        }
    }
}
