/*
 * Plain data holder for one account profile with fourteen fields, read and written through getters
 * and setters. The generated DAO maps each field to one column of USER_PROFILE_ENTITY. userId is
 * the primary key and the other fields are optional values that the DAO stores as NULL when unset.
 * When the DAO loads a row, it either builds an instance with the full constructor in column order
 * or fills an existing instance through the setters.
 */
package com.huawei.reader.common.dao;

import com.huawei.hvi.ability.component.json.JsonBean;

/**
 * 帐号信息实体
 *
 */
public class UserProfileEntity extends JsonBean {
    /**
     * Primary key; the DAO binds it unconditionally and the column is NOT NULL, so it must be set
     * before an insert.
     */
    public String userId;

    public String accessToken;

    public String atExpireTime;

    public String userToken;

    public String utExpireTime;

    public String openId;

    /**
     * A boxed Integer lets an unset flag stay null and map to SQL NULL; when present, the DAO
     * stores it in an INTEGER column through bindLong.
     */
    public Integer ageGroupFlag;

    public String nickName;

    public String loginUserName;

    public String picture;

    public String nationalCode;

    public String srvNationalCode;

    public String hostAT;

    public String uuid;

    /**
     * Leaves every field null, including userId, which has to be set before the entity can be
     * inserted.
     */
    public UserProfileEntity() {
    }

    /**
     * Sets only the key; all other fields stay null and are stored as NULL.
     */
    public UserProfileEntity(String userId) {
        this.userId = userId;
    }

    /**
     *
     * @param userId 用户userId
     * @param accessToken  hm at
     * @param atExpireTime at令牌过期时间
     * @param userToken hm ut
     * @param utExpireTime ut令牌过期时间
     * @param openId openId
     * @param ageGroupFlag 年龄标记
     * @param nickName 昵称
     * @param loginUserName 登录帐号名
     * @param picture 头像地址
     * @param nationalCode 用户的国家码
     * @param srvNationalCode 服务的国家码
     * @param hostAT host的at
     * @param uuid uuid
     */
    public UserProfileEntity(String userId,
            String accessToken,
            String atExpireTime,
            String userToken,
            String utExpireTime,
            String openId,
            Integer ageGroupFlag,
            String nickName,
            String loginUserName,
            String picture,
            String nationalCode,
            String srvNationalCode,
            String hostAT,
            String uuid) {

        // The parameter order matches column ordinals 0 to 13, and the DAO's readEntity passes
        // cursor values in that order, so reordering the parameters would put column values into
        // the wrong fields.
        this.userId = userId;
        this.accessToken = accessToken;
        this.atExpireTime = atExpireTime;
        this.userToken = userToken;
        this.utExpireTime = utExpireTime;
        this.openId = openId;
        this.ageGroupFlag = ageGroupFlag;
        this.nickName = nickName;
        this.loginUserName = loginUserName;
        this.picture = picture;
        this.nationalCode = nationalCode;
        this.srvNationalCode = srvNationalCode;
        this.hostAT = hostAT;
        this.uuid = uuid;
    }

    /**
     * The DAO reads the getters when it binds insert statements, and they return the stored
     * references without copying.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public Integer getAgeGroupFlag() {
        return ageGroupFlag;
    }

    public String getAtExpireTime() {
        return atExpireTime;
    }

    public String getHostAT() {
        return hostAT;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPicture() {
        return picture;
    }

    public String getSrvNationalCode() {
        return srvNationalCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUtExpireTime() {
        return utExpireTime;
    }

    public String getUuid() {
        return uuid;
    }


    /**
     * The setters do no validation; the DAO uses them to refresh an existing instance from a
     * cursor, and null clears a value.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAgeGroupFlag(Integer ageGroupFlag) {
        this.ageGroupFlag = ageGroupFlag;
    }

    public void setAtExpireTime(String atExpireTime) {
        this.atExpireTime = atExpireTime;
    }

    public void setHostAT(String hostAT) {
        this.hostAT = hostAT;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public void setNationalCode(String nationalCode) {
        this.nationalCode = nationalCode;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setSrvNationalCode(String srvNationalCode) {
        this.srvNationalCode = srvNationalCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setUtExpireTime(String utExpireTime) {
        this.utExpireTime = utExpireTime;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
