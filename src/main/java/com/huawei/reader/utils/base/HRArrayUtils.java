/*
 * Zeroes a byte buffer in place, or creates a new zero-length byte array.
 */
package com.huawei.reader.utils.base;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * 数组类的处理方法
 */
public final class HRArrayUtils {

    /**
     * 清空数组
     *
     * @param arr 原始数组
     */
    public static void cleanBuffer(byte[] arr) {

        // Null and zero-length buffers are both logged and left untouched.
        if (CollectionUtils.isEmpty(arr)) {
            Logger.e("ReaderCommon_HRArrayUtils", "buffer is null");
            return;
        }

        for (int i = 0; i < arr.length; i++) {
            arr[i] = 0;
        }
    }

    /**
     * 创建空byte数组
     *
     * @return 创建空byte数组
     */
    public static byte[] createEmpty() {
        return new byte[0];
    }
}
