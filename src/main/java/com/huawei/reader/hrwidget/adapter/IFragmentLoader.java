package com.huawei.reader.hrwidget.adapter;

import androidx.fragment.app.Fragment;

/**
 * IFragmentLoader Adapter
 **/
public interface IFragmentLoader {

    /**
     * 设置fragment
     *
     * @param fragment fragment
     */
    void setFragment(Fragment fragment);
}
