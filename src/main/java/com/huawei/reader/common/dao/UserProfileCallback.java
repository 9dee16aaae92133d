package com.huawei.reader.common.dao;

/**
 * Answer of a UserProfileDBManager query or insert: the stored profile, or an error code
 * (PARAMETER_ERROR, DATABASE_ERROR, EXCEED_MAXIMUM_ERROR).
 */
public interface UserProfileCallback {
    void onSuccess(UserProfileEntity entity);

    void onFailure(String errorCode);
}
