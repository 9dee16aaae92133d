/*
 * Holds the outcome of a login: a string result code, a description, the account info and a list
 * of tags, assembled through Builder. LoginResultCode lists the fixed codes, each a four-digit
 * string with a short English description.
 */
package com.huawei.reader.common.account.model;

import com.huawei.reader.common.account.IAccountInfo;

import java.util.List;

/**
 * 返回结果集
 *
 */
public class LoginResponse {
    /**
     * Either a LoginResultCode value or, from HwidLoginHandler, the account service's raw numeric
     * error code written as a string.
     */
    public String resultCode;

    public String resultDesc;

    public IAccountInfo accountInfo;

    public List<String> msgTags;

    public IAccountInfo getAccountInfo() {
        return accountInfo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public List<String> getTags() {
        return msgTags;
    }

    public void setAccountInfo(IAccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setTag(List<String> tags) {
        this.msgTags = tags;
    }

    @Override
    public String toString() {
        // Prints the tag list with its own toString, so a null list shows as "null"; the account
        // info is left out.
        return "LoginResponse{" + "resultCode='" + resultCode + "', resultDesc='" + resultDesc + "', tag='" + msgTags
            + "'}";
    }

    /**
     * Builder 建造者
     *
     */
    public static class Builder {
        public String resultCode;

        public String resultDesc;

        public IAccountInfo accountInfo;

        public List<String> msgTags;

        /**
         * build
         *
         * @return LoginResponse
         */
        public LoginResponse build() {
            LoginResponse loginResponse = new LoginResponse();
            apply(loginResponse);
            return loginResponse;
        }

        /**
         * 设置返回的用户信息
         *
         * @param info 用户信息
         * @return Builder
         */
        public Builder setAccountInfo(IAccountInfo info) {
            accountInfo = info;
            return this;
        }

        /**
         * 设置返回的resultCode
         *
         * @param result result
         * @return Builder
         */
        public Builder setResultCode(String result) {
            resultCode = result;
            return this;
        }

        /**
         * 设置返回结果描述
         *
         * @param desc desc
         * @return Builder
         */
        public Builder setResultDesc(String desc) {
            resultDesc = desc;
            return this;
        }

        /**
         * 设置tag
         *
         * @param tag tag
         * @return Builder
         */
        public Builder setTag(List<String> tag) {
            msgTags = tag;
            return this;
        }

        /**
         * Copies all four builder fields; each builder setter returns the builder so calls can
         * chain.
         */
        private void apply(LoginResponse loginResponse) {
            loginResponse.setResultCode(resultCode);
            loginResponse.setAccountInfo(accountInfo);
            loginResponse.setResultDesc(resultDesc);
            loginResponse.setTag(msgTags);
        }
    }

    /**
     * 返回码
     *
     */
    public enum LoginResultCode {
        /**
         * 成功
         */
        SUCCEED("0000", "succeed"),
        /**
         * 其他错误
         */
        FAILED("9001", "other failed"),
        /**
         * 无网络错误码
         */
        NET_ERROR("9002", "net has not connected!"),
        /**
         * HMS连接异常
         */
        CONNECT_ERROR("9003", "connect hms error!"),
        /**
         * 用户取消
         */
        USER_CANCEL("9004", "user cancel!"),
        /**
         * 未返回用户信息
         */
        USER_INFO_EMPTY("9005", "user login succeed, but uid or token is empty!");

        /**
         * Matched as a string. HwidLoginHandler sends SUCCEED's "0000" on success, and FAILED's
         * "9001" for a null error or a bad account index.
         */
        public String resultCode;

        public String desc;

        /**
         * Each constant gets its code and description here.
         */
        LoginResultCode(String resultCode, String desc) {
            this.resultCode = resultCode;
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public String getResultCode() {
            return resultCode;
        }
    }
}
