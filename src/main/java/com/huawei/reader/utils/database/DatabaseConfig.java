package com.huawei.reader.utils.database;

import java.io.Serializable;
import java.util.List;

import unnamed.CustomFieldHolder;
import unnamed.JsonBean;

/**
 * db_config.json文件映射配置类
 */
public class DatabaseConfig extends CustomFieldHolder implements Serializable, JsonBean {
    /**
     * The fixed UID keeps the serialized config compatible. Changing it makes previously
     * serialized instances unreadable.
     */
    public static final long serialVersionUID = 3751508125547879647L;

    /**
     * 库名
     */
    public String name;

    /**
     * 版本号
     */
    public String version;

    /**
     * 库是否加密
     */
    public boolean isEncrypted;

    /**
     * 数据库实体列表
     */
    public List<DaoInfo> daoList;

    /**
     * 获取实体列表
     *
     * @return 实体列表
     */
    public List<DaoInfo> getDaoList() {
        // Null when the JSON has no daoList. The list is returned as held, not copied.
        return daoList;
    }

    /**
     * 获取库名
     *
     * @return 库名
     */
    public String getName() {
        return name;
    }

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    public String getVersion() {
        // The version is a String, so any numeric ordering is up to the caller.
        return version;
    }

    /**
     * 库是否加密
     *
     * @return 加密情况
     */
    public boolean isEncrypted() {
        return isEncrypted;
    }

    /**
     * 设置DAO列表
     *
     * @param daoList DAO列表
     */
    public void setDaoList(List<DaoInfo> daoList) {
        this.daoList = daoList;
    }

    /**
     * 设置是否加密
     *
     * @param isEncrypted 是否加密
     */
    public void setEncrypted(boolean isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    /**
     * 设置库名
     *
     * @param name 库名
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置版本号
     *
     * @param version 版本号
     */
    public void setVersion(String version) {
        this.version = version;
    }
}
