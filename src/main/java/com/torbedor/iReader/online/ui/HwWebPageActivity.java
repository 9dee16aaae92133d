/*
 * Privacy-statement page variant that pads mainLayout's top by the status bar height, skipping
 * when mainLayout is null.
 */
package com.torbedor.iReader.online.ui;

import com.torbedor.iReader.tools.Util;

public class HwWebPageActivity extends PrivacyStatementWebPageActivity {

    @Override
    public void applyTopPadding() {
        if (mainLayout == null) {
            return;
        }
        mainLayout.setPadding(0, Util.getStatusBarHeight(), 0, 0);
    }
}
