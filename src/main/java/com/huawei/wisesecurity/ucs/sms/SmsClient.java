package com.huawei.wisesecurity.ucs.sms;

import com.huawei.wisesecurity.ucs.common.exception.UcsException;

/**
 * 对外提供服务的接口
 *
 */
public interface SmsClient {
    /**
     * 生成密钥对
     *
     * @throws UcsException 异常
     */
    void generateKeyPair() throws UcsException;

    /**
     * 用于获取公钥
     *
     * @return 公钥
     * @throws UcsException 抛出异常
     */
    String getPublicKey() throws UcsException;

    /**
     * 生成request
     *
     * @return request
     * @throws UcsException ucs异常
     */
    String generateLoginRequest() throws UcsException;

    /**
     * 生成request
     *
     * @param userId 用户id
     * @return request
     * @throws UcsException ucs异常
     */
    String generateLoginRequest(String userId) throws UcsException;

    /**
     * 生成request
     *
     * @param userId    用户id
     * @param timeStamp 时间戳
     * @return request
     * @throws UcsException ucs异常
     */
    String generateLoginRequest(long timeStamp, String userId) throws UcsException;

    /**
     * Overload taking only a timestamp; the two-argument form takes the timestamp before the user
     * id.
     */
    String generateLoginRequest(long timeStamp) throws UcsException;

    /**
     * Binds the given user id using the response string sresp.
     */
    void bindUser(String userId, String sresp) throws UcsException;

    /**
     * Same binding, but without a user id.
     */
    void bindUser(String sResp) throws UcsException;

    /**
     * Checks binding for one specific user id.
     */
    boolean isUserBound(String userId);

    /**
     * 用户是否绑定
     *
     * @return -
     */
    boolean isUserBound();

    /**
     * 是否存在密钥
     *
     * @return -
     */
    boolean hasKeyPair();

    /**
     * 删除密钥
     */
    void deleteKeyPair() throws UcsException;

}
