package com.huawei.hvi.ability.component.db.manager.base.config;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;

/**
 * This class describes a dao class.
 *
 */
public class DaoClass extends CustomFieldHolder {
    /**
     * firstVersion
     * The first version of the dao class
     */
    @SerializedName("firstVersion")
    public int firstVersion;

    /**
     * daoPackageName
     * The package name of dao class
     */
    @SerializedName("daoPackageName")
    public String packageName;

    /**
     * packageNameForBean
     * The package name of Bean class
     */
    @SerializedName("beanPackageName")
    public String packageNameForBean;

    /**
     * The name of dao class
     */
    @SerializedName("name")
    public String name;

    /**
     * Stays 0 when "firstVersion" is missing from the JSON, because Gson leaves an absent field at
     * its default.
     */
    public int getFirstVersion() {
        return firstVersion;
    }

    public String getName() {
        return name;
    }

    /**
     * Holds the value read from the "daoPackageName" JSON key, not a key named "packageName".
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * Holds the value read from the "beanPackageName" JSON key.
     */
    public String getPackageNameForBean() {
        return packageNameForBean;
    }

    public void setFirstVersion(int firstVersion) {
        this.firstVersion = firstVersion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageNameForBean(String packageNameForBean) {
        this.packageNameForBean = packageNameForBean;
    }
}
