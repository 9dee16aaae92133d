/*
 * Result codes of a host shelf query; in ListenSDKUtils, only NO_EXITS leads on to an add.
 */
package com.huawei.reader.common.listen.constant;

public interface QueryBookShelfCode {

    /**
     * 在书架中已存在
     */
    int HAS_EXITS = 0;

    /**
     * 在书架中不存在
     */
    int NO_EXITS = 1;

    /**
     * 查询失败
     */
    int QUERY_FAILED = 3;
}
