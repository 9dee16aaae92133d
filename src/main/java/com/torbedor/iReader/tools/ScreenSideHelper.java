package com.torbedor.iReader.tools;

import unnamed.CurvedScreenHelper;

/**
 * Widths of the curved side areas of the screen (0 on flat screens), for the reading pages that
 * keep text off the curve. A facade over CurvedScreenHelper, which measures them from the window
 * insets.
 */
public final class ScreenSideHelper {

    private static final ScreenSideHelper INSTANCE = new ScreenSideHelper();

    private ScreenSideHelper() {
    }

    public static ScreenSideHelper getInstance() {
        return INSTANCE;
    }

    public boolean isCurvedScreen() {
        return CurvedScreenHelper.getInstance().isCurvedScreen();
    }

    public int getLeftSideWidth() {
        return isCurvedScreen() ? CurvedScreenHelper.getInstance().getLeftSideWidth() : 0;
    }

    public int getRightSideWidth() {
        return isCurvedScreen() ? CurvedScreenHelper.getInstance().getRightSideWidth() : 0;
    }
}
