/*
 * Holds the settings of one database as Gson reads or writes them under the keys isEncrypted,
 * daoList, name and version. Each DaoClass in the list describes one DAO of that database, and
 * plain getters and setters mirror the public fields.
 */
package com.huawei.hvi.ability.component.db.manager.base.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import unnamed.CustomFieldHolder;

/**
 * This class describes a DB.
 *
 */
public class DbConfig extends CustomFieldHolder {
    /**
     * Whether database is encrypted
     */
    @SerializedName("isEncrypted")
    public boolean isEncrypted;

    /**
     * List of dao.
     */
    @SerializedName("daoList")
    public List<DaoClass> daoClassList;

    /**
     * Name of database
     */
    @SerializedName("name")
    public String name;

    /**
     * Version of database
     */
    @SerializedName("version")
    public int version;

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this config; it
     * stays null if the key is missing from the JSON and no list was ever set.
     */
    public List<DaoClass> getDaoClassList() {
        return daoClassList;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    public void setDaoClassList(List<DaoClass> daoClassList) {
        this.daoClassList = daoClassList;
    }

    public void setEncrypted(boolean encrypted) {
        isEncrypted = encrypted;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
