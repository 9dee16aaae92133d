/*
 * Limits BE info requests to one per hour, using a timestamp kept in the in-memory store and
 * written by setUpdateTime.
 */
package com.huawei.reader.common.utils;

import com.huawei.hvi.ability.component.store.mem.MemStoreUtil;
import com.huawei.reader.common.beinfo.BeInfoLoader;

public class UpdateBeInfoUtils {
    private static final String KEY_GET_BE_INFO_TIME = "key_get_be_info_time";

    public static void setUpdateTime() {
        MemStoreUtil.put(KEY_GET_BE_INFO_TIME, Long.valueOf(System.currentTimeMillis()));
    }

    public static void updateBeInfo() {
        // Division rounds down to whole minutes, so 59 min 59 s gives 59 and no request; this
        // method does not update the stored time.
        long elapsedMinutes = ((System.currentTimeMillis() - MemStoreUtil.getLong(KEY_GET_BE_INFO_TIME)) / 1000) / 60;
        if (elapsedMinutes >= 60) {
            BeInfoLoader.getInstance().requestBeInfo(false);
        }
    }
}
