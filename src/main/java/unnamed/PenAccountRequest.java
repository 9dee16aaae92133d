/*
 * Holds the uid and scopes of a pen-SDK login request and defines the login result codes. Builder2
 * collects a uid, token and account. build creates a request and passes all four values, scopes
 * included, through the request's setters. setToken and setAccount have empty bodies, so a built
 * request keeps only uid and scopes. Builder2 has no scopes setter, so scopes stay null unless
 * setScopes is called on the request afterwards. PenLoginResult pairs each outcome with a code
 * string and an English description.
 */
package unnamed;

import com.huawei.reader.pen.api.bean.PenSdkAccount;

import java.util.List;

/**
 * PenAccountRequest 登陆请求
 *
 */
public class PenAccountRequest {
    public String uid;
    public List<String> scopes;

    public String getUid() {
        return uid;
    }

    public List<String> getScopes() {
        return scopes;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setScopes(List<String> scopes) {
        this.scopes = scopes;
    }

    public void setAccount(PenSdkAccount account) {
    }

    public void setToken(String token) {
    }

    public static class Builder2 {
        public String uid;
        public String token;
        public List<String> scopes;
        public PenSdkAccount account;

        public Builder2 setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder2 setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder2 setAccount(PenSdkAccount account) {
            this.account = account;
            return this;
        }

        public PenAccountRequest build() {
            PenAccountRequest request = new PenAccountRequest();
            applyTo(request);
            return request;
        }

        private void applyTo(PenAccountRequest request) {
            request.setUid(this.uid);
            request.setToken(this.token);
            request.setScopes(this.scopes);
            request.setAccount(this.account);
        }
    }

    /**
     * "0000" means success. Codes 9001–9005 are failures, and "2001" means the user is not logged
     * in.
     */
    public enum PenLoginResult {
        /**
         * 成功
         */
        SUCCEED("0000", "succeed"),
        /**
         * 其他失败
         */
        FAILED("9001", "other failed"),
        /**
         * 网络异常
         */
        NET_ERROR("9002", "net has not connected!"),
        /**
         * 连接HMS错误
         */
        CONNECT_ERROR("9003", "connect hms error!"),
        /**
         * 用户取消授权
         */
        USER_CANCEL("9004", "user cancel!"),
        /**
         * 未登录
         */
        NO_LOGGED("2001", "no Logged"),

        /**
         * 用户信息为空
         */
        USER_INFO_EMPTY("9005", "user login succeed, but uid or token is empty!");

        public String desc;
        public String resultCode;

        PenLoginResult(String resultCode, String desc) {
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
}
