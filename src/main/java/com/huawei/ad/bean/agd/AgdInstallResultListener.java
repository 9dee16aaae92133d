package com.huawei.ad.bean.agd;

import com.torbedor.iReader.reject.VersionCode;

/**
 * 监听安装结果
 */

@VersionCode(805)
public interface AgdInstallResultListener {

    /**
     * Named values for the code argument of onResult.
     */
    int DOWNLOAD_CANCEL = 0;
    int DOWNLOAD_FAIL = 1;
    int INSTALL_FAIL = 2;
    int INSTALL_SUCCESS = 3;
    /**
     * 安装结果监听
     *
     * @param pkg 包名
     * @param code 安装结果
     */
    public void onResult(String pkg, int code);
}
