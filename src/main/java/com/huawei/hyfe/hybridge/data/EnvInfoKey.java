package com.huawei.hyfe.hybridge.data;

/**
 * EnvInfo KEY 定义类
 *
 */

public interface EnvInfoKey {
    /**
     * Key for the version entry written with setEnvInfo and read with getEnvInfo.
     */
    String VERSION  = "version"; // 版本号
}
