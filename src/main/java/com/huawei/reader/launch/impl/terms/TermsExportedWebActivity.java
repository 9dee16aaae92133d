/*
 * Opens the terms web page through TermsWebActivity on Huawei or Honor devices, and calls finish()
 * first on any other device.
 */
package com.huawei.reader.launch.impl.terms;

import android.os.Bundle;

import com.huawei.hvi.ability.util.EmuiUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.TermsHost;

/**
 * 规范跳转中间页Activity 协议WebAty
 * 需判断是否为华为或荣耀手机，否则关闭页面
 */
public class TermsExportedWebActivity extends TermsWebActivity implements TermsHost {
    private static final String TAG = "Launch_Terms_TermsExportedWebActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // finish() only marks the activity for closing, so the log line and super.onCreate below
        // still run on other devices.
        if (!EmuiUtils.isHuaweiOrHonorDevice()) {
            Logger.e(TAG, "onCreate not Huawei phone, return null");
            finish();
        }
        Logger.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }
}
