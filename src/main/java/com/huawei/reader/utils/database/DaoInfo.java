package com.huawei.reader.utils.database;

import java.io.Serializable;

import unnamed.CustomFieldHolder;
import unnamed.JsonBean;

/**
 * db_config中的DAO info 映射
 */
public class DaoInfo extends CustomFieldHolder implements Serializable, JsonBean {
    /**
     * The fixed UID keeps serialized instances readable across builds. Changing it breaks
     * deserializing objects stored earlier.
     */
    public static final long serialVersionUID = 3751508125547879645L;

    /**
     * bean包名
     */
    public String beanPackageName;

    /**
     * DAO文件包名
     */
    public String daoPackageName;

    /**
     * DAO类名
     */
    public String name;

    /**
     * 首版本
     */
    public String firstVersion;

    /**
     * 获取bean包名
     *
     * @return bean包名
     */
    public String getBeanPackageName() {
        return beanPackageName;
    }

    /**
     * 获取Dao包名
     *
     * @return Dao包名
     */
    public String getDaoPackageName() {
        return daoPackageName;
    }

    /**
     * 获取首版本
     *
     * @return 首版本号
     */
    public String getFirstVersion() {
        // The first version is kept as a String and is never parsed or compared here.
        return firstVersion;
    }

    /**
     * 获取DAO类名
     *
     * @return DAO类名
     */
    public String getName() {
        return name;
    }

    /**
     * 设置bean包名
     *
     * @param beanPackageName bean包名
     */
    public void setBeanPackageName(String beanPackageName) {
        this.beanPackageName = beanPackageName;
    }

    /**
     * 设置Dao包名
     *
     * @param daoPackageName Dao包名
     */
    public void setDaoPackageName(String daoPackageName) {
        this.daoPackageName = daoPackageName;
    }

    /**
     * 设置首版本号
     *
     * @param firstVersion 首版本号
     */
    public void setFirstVersion(String firstVersion) {
        this.firstVersion = firstVersion;
    }

    /**
     * 设置Dao类名
     *
     * @param name Dao类名
     */
    public void setName(String name) {
        this.name = name;
    }
}
