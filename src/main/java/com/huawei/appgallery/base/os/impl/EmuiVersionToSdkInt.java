/*
 * Maps an EMUI version string to its API level by checking the text after the first underscore
 * against a fixed list of version prefixes, returning 0 when nothing matches.
 */
package com.huawei.appgallery.base.os.impl;

import com.huawei.appgallery.base.os.HwBuildEx;
import com.huawei.secure.android.common.util.SafeString;

import java.util.ArrayList;
import java.util.List;

/**
 * EMUI版本号与接口级别的对应关系。
 */
public final class EmuiVersionToSdkInt {

    /**
     * Order is significant: the first prefix that matches wins, so longer prefixes such as 3.0.5
     * must come before 3.0.
     */
    public static final List<Pair<String, Integer>> VERSION_TO_SDK_INT = new ArrayList<>();

    static {
        VERSION_TO_SDK_INT.add(new Pair<>("5.1", HwBuildEx.VERSION_CODES.EMUI_5_1_b200));
        VERSION_TO_SDK_INT.add(new Pair<>("5.0", HwBuildEx.VERSION_CODES.EMUI_5_0));
        VERSION_TO_SDK_INT.add(new Pair<>("4.1", HwBuildEx.VERSION_CODES.EMUI_4_1));
        VERSION_TO_SDK_INT.add(new Pair<>("4.0", HwBuildEx.VERSION_CODES.EMUI_4_0));
        VERSION_TO_SDK_INT.add(new Pair<>("3.1", HwBuildEx.VERSION_CODES.EMUI_3_1));
        VERSION_TO_SDK_INT.add(new Pair<>("3.0.5", HwBuildEx.VERSION_CODES.EMUI_3_0_5));
        VERSION_TO_SDK_INT.add(new Pair<>("3.0", HwBuildEx.VERSION_CODES.EMUI_3_0));
        VERSION_TO_SDK_INT.add(new Pair<>("2.3", HwBuildEx.VERSION_CODES.EMUI_2_3));
        VERSION_TO_SDK_INT.add(new Pair<>("2.0", HwBuildEx.VERSION_CODES.EMUI_2_0_KK));
        VERSION_TO_SDK_INT.add(new Pair<>("1.6", HwBuildEx.VERSION_CODES.EMUI_1_6));
        VERSION_TO_SDK_INT.add(new Pair<>("1.5", HwBuildEx.VERSION_CODES.EMUI_1_5));
        VERSION_TO_SDK_INT.add(new Pair<>("1.0", HwBuildEx.VERSION_CODES.EMUI_1_0));
    }

    public static int getEmuiSdkIntByEmuiVersion(String emuiVersion) {
        // A string without an underscore, including the empty string, returns 0 without consulting
        // the table.
        int underlinePosition = emuiVersion.indexOf('_');
        if (underlinePosition != -1) {
            int versionPosition = underlinePosition + 1;
            String version = SafeString.substring(emuiVersion, versionPosition);
            for (Pair<String, Integer> pair: VERSION_TO_SDK_INT) {
                if (version.startsWith(pair.first)) {
                    return pair.second;
                }
            }
        }

        // Also reached when the suffix matches no prefix, such as a two-digit major version like
        // 10.0.
        return 0;
    }

    /**
     * 简单的二元组。
     */
    public static class Pair<F, S> {

        public final F first;

        public final S second;

        private Pair(F first, S second) {
            this.first = first;
            this.second = second;
        }

    }

}
