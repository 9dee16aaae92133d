/*
 * Holds one user's personalization settings row as a serializable object that PersonalizeDao
 * writes to and reads from its table. Most fields are boxed or String, so an absent column value
 * can be held as null. sync and form are primitives and default to 0. Two full constructors take
 * every column: one without the id, for rows not yet stored, and one with it, which
 * PersonalizeDao.readEntity uses in column order.
 */
package com.huawei.reader.common.personalize.db;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

public class PersonalizeBean extends CustomFieldHolder implements Serializable {

    /**
     * Fixes the serialization version, so edits to the class do not change it implicitly. Change
     * it only when previously serialized objects must stop being readable.
     */
    public static final long serialVersionUID = 2130718842729762786L;

    /**
     * Row key, mapped to the _id column. It stays null until the row is inserted, after which
     * PersonalizeDao.updateKeyAfterInsert writes the assigned row id here.
     */
    public Long id;

    public String userId;

    /**
     * Stored in the PHONE_ID column, which the table declares NOT NULL, so it must be set before
     * an insert.
     */
    public String phoneNumber;

    /**
     * When null, PersonalizeDao leaves the STATUS parameter unbound, so the column is stored as
     * NULL.
     */
    public Integer status;

    public String time;

    /**
     * Stored in the COUNTY column, which the table declares NOT NULL.
     */
    public String county;

    /**
     * Nullable, like status. A null value is written as NULL in UPDATE_STATUS.
     */
    public Integer updateStatus;

    /**
     * 同步开关
     */
    public int sync;

    /**
     * 个性化状态
     */
    public Integer allowPersonalizedState;

    /**
     * 个性化推荐状态
     */
    public Integer allowPersonalizedRecmdState;

    public String language;

    public String dspList;

    /**
     * Primitive, so it is always written to the FORM column, as 0 when it was never set.
     */
    public int form;

    /**
     * Stored as text in RECM_TIME and read back as null when that column is NULL.
     */
    public String recmTime;

    public Integer recmUpdateStatus;

    /**
     * Leaves every field at its default: null for boxed and String fields, 0 for sync and form.
     */
    public PersonalizeBean() {
    }

    /**
     * Creates an entity that carries only its key; every other field keeps its default.
     */
    public PersonalizeBean(Long id) {
        this.id = id;
    }

    /**
     * For a row not yet stored: id stays null, so the database assigns it on insert and the DAO
     * copies it back.
     */
    public PersonalizeBean(String userId, String phoneNumber, Integer status, String time, String county, Integer updateStatus, int sync, Integer allowPersonalizedState, Integer allowPersonalizedRecmdState, String language, String dspList, int form, String recmTime, Integer recmUpdateStatus) {
        this.userId = userId;
        this.phoneNumber = phoneNumber;
        this.status = status;
        this.time = time;
        this.county = county;
        this.updateStatus = updateStatus;
        this.sync = sync;
        this.allowPersonalizedState = allowPersonalizedState;
        this.allowPersonalizedRecmdState = allowPersonalizedRecmdState;
        this.language = language;
        this.dspList = dspList;
        this.form = form;
        this.recmTime = recmTime;
        this.recmUpdateStatus = recmUpdateStatus;
    }

    /**
     * Takes every column in table order, with id first. PersonalizeDao.readEntity uses it to build
     * an entity from one cursor row.
     */
    public PersonalizeBean(Long id, String userId, String phoneNumber, Integer status, String time, String county, Integer updateStatus, int sync, Integer allowPersonalizedState, Integer allowPersonalizedRecmdState, String language, String dspList, int form, String recmTime, Integer recmUpdateStatus) {
        this.id = id;
        this.userId = userId;
        this.phoneNumber = phoneNumber;
        this.status = status;
        this.time = time;
        this.county = county;
        this.updateStatus = updateStatus;
        this.sync = sync;
        this.allowPersonalizedState = allowPersonalizedState;
        this.allowPersonalizedRecmdState = allowPersonalizedRecmdState;
        this.language = language;
        this.dspList = dspList;
        this.form = form;
        this.recmTime = recmTime;
        this.recmUpdateStatus = recmUpdateStatus;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public Integer getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(Integer updateStatus) {
        this.updateStatus = updateStatus;
    }

    /**
     * Returns 0 rather than null when never set, because the field is primitive.
     */
    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public Integer getAllowPersonalizedState() {
        return allowPersonalizedState;
    }

    public void setAllowPersonalizedState(Integer allowPersonalizedState) {
        this.allowPersonalizedState = allowPersonalizedState;
    }

    public Integer getAllowPersonalizedRecmdState() {
        return allowPersonalizedRecmdState;
    }

    public void setAllowPersonalizedRecmdState(Integer allowPersonalizedRecmdState) {
        this.allowPersonalizedRecmdState = allowPersonalizedRecmdState;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDspList() {
        return dspList;
    }

    public void setDspList(String dspList) {
        this.dspList = dspList;
    }

    /**
     * Returns 0 when never set, for the same reason as getSync.
     */
    public int getForm() {
        return form;
    }

    public void setForm(int form) {
        this.form = form;
    }

    public String getRecmTime() {
        return recmTime;
    }

    public void setRecmTime(String recmTime) {
        this.recmTime = recmTime;
    }

    public Integer getRecmUpdateStatus() {
        return recmUpdateStatus;
    }

    public void setRecmUpdateStatus(Integer recmUpdateStatus) {
        this.recmUpdateStatus = recmUpdateStatus;
    }
}
