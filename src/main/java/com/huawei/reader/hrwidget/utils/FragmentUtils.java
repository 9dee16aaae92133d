/*
 * Reaches a fragment's children through its child FragmentManager. A null fragment, or an
 * IllegalStateException from getChildFragmentManager, becomes a null result, so callers of either
 * method must handle null.
 */
package com.huawei.reader.hrwidget.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.hvi.ability.component.log.Logger;

import java.util.List;

/**
 * Fragment相关辅助函数
 */
public final class FragmentUtils {
    /**
     * 获取子Fragment列表
     *
     * @param frag 父Fragment对象
     * @return 子Fragment列表
     */
    public static List<Fragment> getChildFragments(Fragment frag) {
        // Null here covers both a null fragment and one whose child manager could not be obtained.
        FragmentManager childFragmentManager = getChildManager(frag);

        if (childFragmentManager == null) {
            return null;
        }

        return childFragmentManager.getFragments();
    }

    /**
     * 获取子FragmentManager
     *
     * @param frag 父Fragment对象
     * @return 子FragmentManager
     */
    public static FragmentManager getChildManager(Fragment frag) {
        if (frag == null) {
            return null;
        }
        try {
            // getChildFragmentManager throws IllegalStateException when the fragment is not
            // attached to a host; this is logged and turned into null.
            return frag.getChildFragmentManager();
        } catch (IllegalStateException e) {
            Logger.w("HRWidget_FragmentUtils", "can not get FragmentManager");
        }
        return null;
    }
}
