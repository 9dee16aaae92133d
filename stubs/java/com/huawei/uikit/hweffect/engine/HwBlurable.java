// Stand-in for the HwUIKit interface HwBlurable: a view whose background blur can be switched.
package com.huawei.uikit.hweffect.engine;

public interface HwBlurable {
    void setBlurEnable(boolean enable);
}
