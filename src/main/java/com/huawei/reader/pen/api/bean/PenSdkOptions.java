/*
 * Collects SDK configuration in a mutable bean whose setters are chainable: each one stores its
 * argument and returns the same instance. The six-argument constructor fills the identity fields
 * and freeMode, leaving logRoot and thumbnailRoot null and both size factors at 1.0f. The nested
 * Key class lists string names for the options.
 */
package com.huawei.reader.pen.api.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 配置对象
 */
public class PenSdkOptions extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = -252576305027824777L;

    public String appType;

    public String appVer;

    public String beId;
    /**
     * 包名
     */
    public String packageName;
    /**
     * 激活ID
     */
    public String activeId;

    /**
     * Stays 0 unless the six-argument constructor or setFreeMode sets it.
     */
    public int freeMode = 0;

    public String logRoot;

    public String thumbnailRoot;

    /**
     * Primitive floats, unlike the boxed ones on PenSdkAnnotation, so these factors can never be
     * null; they default to 1.0f.
     */
    public float xSizeAdjust = 1.0f;

    public float ySizeAdjust = 1.0f;

    public PenSdkOptions() {
    }

    /**
     * No argument is checked, so nulls are stored as given.
     */
    public PenSdkOptions(String appType, String appVer, String beId, String packageName, String activeId, int freeMode) {
        this.appType = appType;
        this.appVer = appVer;
        this.beId = beId;
        this.packageName = packageName;
        this.activeId = activeId;
        this.freeMode = freeMode;
    }

    public String getActiveId() {
        return this.activeId;
    }

    public String getAppType() {
        return this.appType;
    }

    public String getAppVer() {
        return this.appVer;
    }

    public String getBeId() {
        return this.beId;
    }

    public int getFreeMode() {
        return this.freeMode;
    }

    public String getLogRoot() {
        return this.logRoot;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getThumbnailRoot() {
        return this.thumbnailRoot;
    }

    public float getXSizeAdjust() {
        return this.xSizeAdjust;
    }

    public float getYSizeAdjust() {
        return this.ySizeAdjust;
    }

    /**
     * Returning this allows chaining, for example new
     * PenSdkOptions().setAppType(type).setFreeMode(1).setLogRoot(dir) builds one object in a
     * single expression. The order of calls does not matter because each setter touches only its
     * own field.
     */
    public PenSdkOptions setActiveId(String activeId) {
        this.activeId = activeId;
        return this;
    }

    public PenSdkOptions setAppType(String appType) {
        this.appType = appType;
        return this;
    }

    public PenSdkOptions setAppVer(String appVer) {
        this.appVer = appVer;
        return this;
    }

    public PenSdkOptions setBeId(String beId) {
        this.beId = beId;
        return this;
    }

    public PenSdkOptions setFreeMode(int freeMode) {
        this.freeMode = freeMode;
        return this;
    }

    public PenSdkOptions setLogRoot(String logRoot) {
        this.logRoot = logRoot;
        return this;
    }

    public PenSdkOptions setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public PenSdkOptions setThumbnailRoot(String thumbnailRoot) {
        this.thumbnailRoot = thumbnailRoot;
        return this;
    }

    public PenSdkOptions setXSizeAdjust(float xSizeAdjust) {
        this.xSizeAdjust = xSizeAdjust;
        return this;
    }

    public PenSdkOptions setYSizeAdjust(float ySizeAdjust) {
        this.ySizeAdjust = ySizeAdjust;
        return this;
    }

    /**
     * Each constant's value spells the name of a field of this class as a string, for example
     * APP_VERSION is "appVer" and X_SIZE_ADJUST is "xSizeAdjust".
     */
    public static class Key {
        public static final String ACTIVE_ID = "activeId";
        public static final String APP_TYPE = "appType";
        public static final String APP_VERSION = "appVer";
        public static final String BE_ID = "beId";
        public static final String FREE_MODE = "freeMode";
        public static final String LOG_ROOT = "logRoot";
        public static final String PACKAGE_NAME = "packageName";
        public static final String X_SIZE_ADJUST = "xSizeAdjust";
        public static final String Y_SIZE_ADJUST = "ySizeAdjust";
    }
}
