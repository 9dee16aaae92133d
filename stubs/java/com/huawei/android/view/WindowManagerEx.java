// Stand-in for the EMUI framework class WindowManagerEx: its LayoutParamsEx wraps window attributes and has none of the curved-display methods that callers look for by reflection (no curved screen).
package com.huawei.android.view;

import android.view.WindowManager;

public final class WindowManagerEx {
    private WindowManagerEx() {
    }

    public static class LayoutParamsEx {
        private final WindowManager.LayoutParams attrs;

        public LayoutParamsEx(WindowManager.LayoutParams attrs) {
            this.attrs = attrs;
        }
    }
}
