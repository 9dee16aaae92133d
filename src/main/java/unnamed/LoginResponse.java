/*
 * Holds the outcome of a login: result code, description, account info and tags, filled through
 * setters or through Builder2. getLoginResponseStatus turns the result code into a LoginStatus
 * using codes from ResultCode.
 */
package unnamed;

import java.util.List;

public class LoginResponse {
    public UserInfo3 accountInfo;
    public String resultCode;
    public String resultDesc;
    public List<String> tags;

    /**
     * Collects values and copies them into a new LoginResponse on each build. The tags list is
     * passed by reference, so responses built from one builder share it.
     */
    public static class Builder2 {
        public UserInfo3 accountInfo;
        public String resultCode;
        public String resultDesc;
        public List<String> tags;

        private void applyTo(LoginResponse loginResponse) {
            loginResponse.setResultCode(this.resultCode);
            loginResponse.setAccountInfo(this.accountInfo);
            loginResponse.setResultDesc(this.resultDesc);
            loginResponse.setTag(this.tags);
        }

        public LoginResponse build() {
            LoginResponse loginResponse = new LoginResponse();
            applyTo(loginResponse);
            return loginResponse;
        }

        public Builder2 setAccountInfo(UserInfo3 accountInfo) {
            this.accountInfo = accountInfo;
            return this;
        }

        public Builder2 setResultCode(String resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder2 setResultDesc(String resultDesc) {
            this.resultDesc = resultDesc;
            return this;
        }

        public Builder2 setTag(List<String> tags) {
            this.tags = tags;
            return this;
        }
    }

    /**
     * getLoginResponseStatus returns only the last three values; it never produces HAS_LOGIN.
     */
    public enum LoginStatus {
        HAS_LOGIN,
        LOGIN_SUCCESS,
        LOGIN_GUEST,
        LOGIN_FAILED
    }

    /**
     * Pairs each result code with a short description; getLoginResponseStatus checks only SUCCEED,
     * USER_CANCEL and NO_LOGGED.
     */
    public enum ResultCode {
        SUCCEED("0000", "succeed"),
        FAILED("9001", "other failed"),
        NET_ERROR("9002", "net has not connected!"),
        CONNECT_ERROR("9003", "connect hms error!"),
        USER_CANCEL("9004", "user cancel!"),
        USER_INFO_EMPTY("9005", "user login succeed, but uid or token is empty!"),
        AUTH_SERVICE_NULL("9006", "HuaweiIdAuthService is null"),
        SIGN_IN_TIMEOUT("9007", "sign in timeout"),
        NO_LOGGED("2002", "no Logged");
        
        public String desc;
        public String resultCode;

        ResultCode(String resultCode, String desc) {
            this.resultCode = resultCode;
            this.desc = desc;
        }

        public String getDesc() {
            return this.desc;
        }

        public String getResultCode() {
            return this.resultCode;
        }
    }

    public UserInfo3 getAccountInfo() {
        return this.accountInfo;
    }

    /**
     * Example: "0000" gives LOGIN_SUCCESS, and "9004" or "2002" gives LOGIN_GUEST; any other code,
     * including null or "9002", gives LOGIN_FAILED.
     */
    public LoginStatus getLoginResponseStatus() {
        if (StringUtils4.isEqual(ResultCode.SUCCEED.getResultCode(), this.resultCode)) {
            return LoginStatus.LOGIN_SUCCESS;
        }
        if (StringUtils4.isEqual(ResultCode.USER_CANCEL.getResultCode(), this.resultCode) || StringUtils4.isEqual(ResultCode.NO_LOGGED.getResultCode(), this.resultCode)) {
            return LoginStatus.LOGIN_GUEST;
        }
        return LoginStatus.LOGIN_FAILED;
    }

    public String getResultCode() {
        return this.resultCode;
    }

    public String getResultDesc() {
        return this.resultDesc;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public void setAccountInfo(UserInfo3 userInfo) {
        this.accountInfo = userInfo;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setTag(List<String> tags) {
        this.tags = tags;
    }

    @Override
    public String toString() {
        // accountInfo is left out of the text.
        return "LoginResponse{resultCode='" + this.resultCode + "', resultDesc='" + this.resultDesc + "', tag='" + this.tags + "'}";
    }
}
