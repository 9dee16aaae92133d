package com.huawei.ad.iwrapper;

import com.torbedor.iReader.reject.VersionCode;

/**
 * 自定义按钮文字变化监听器
 * <p>当按钮文字变化时被调用。
 *
 * 
 */
@VersionCode(774)
public interface ButtonTextWatcherWrapper {

    /**
     * 当按钮文字变化时被调用。
     * <p>
     * 由于最终展示的按钮文字仍需要加以适配，会与您需要设置的文字存在差异。
     * <p>
     * 详情请查看您设置按钮文字时，该方法会返回给您的值。
     *
     * @param text 按钮文字
     * @return 新的按钮文字
     */

    CharSequence beforeTextChanged(CharSequence text, int i);
}
