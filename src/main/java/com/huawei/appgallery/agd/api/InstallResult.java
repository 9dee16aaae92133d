/*
 * Pairs an outcome code, one of the four constants from cancel (0) to install success (3), with
 * the app's package name. The constructor checks neither the code range nor a null name.
 */
package com.huawei.appgallery.agd.api;

public final class InstallResult {
    /**
     * 取消下载回调类型
     */
    public static final int DOWNLOAD_CANCEL = 0;

    /**
     * 下载失败回调类型
     */
    public static final int DOWNLOAD_FAIL = 1;

    /**
     * 下载安装失败回调类型
     */
    public static final int INSTALL_FAIL = 2;

    /**
     * 安装成功回调类型
     */
    public static final int INSTALL_SUCCESS = 3;

    /**
     * 安装结果CODE
     */
    private final int code;

    /**
     * 取消/失败应用包名
     */
    private String packageName;

    public InstallResult(int code, String packageName) {
        this.code = code;
        this.packageName = packageName;
    }

    public int getCode() {
        return code;
    }

    public String getPackageName() {
        return packageName;
    }
}
