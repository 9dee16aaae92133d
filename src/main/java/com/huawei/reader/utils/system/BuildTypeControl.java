/*
 * Compile-time constants that BuildTypeConfig reads for the ROM flag, build kind and test URLs;
 * BUILD_TYPE picks one of the four numbered kinds and holds the debug value 2.
 */
package com.huawei.reader.utils.system;

/**
 * 该部分用于梳理编译控制逻辑.
 *
 */
public class BuildTypeControl {
    /**
     * 默认值为false
     */
    public final static boolean IS_ROM = false;

    /**
     * 此处用于区分编译模式
     */
    public final static int BUILD_TYPE_DEBUG = 2;

    public final static int BUILD_TYPE_RELEASE = 1;

    public final static int BUILD_TYPE_UPDATE = 3;

    public final static int BUILD_TYPE_TEST = 4;

    public final static int BUILD_TYPE = BUILD_TYPE_DEBUG;

    /**
     * 测试地址, 默认值设置为Null
     */
    public final static String TEST_CHECK_URL = null;

    public final static String TEST_REPORT_URL = null;

    /**
     * @return 返回编译是否为Release模式
     */
    public static boolean isReleaseBuild() {
        // Returns false whatever BUILD_TYPE holds.
        return false;
    }
}
