package com.torbedor.iReader.free;

import unnamed.FreeModeController;

/**
 * The app's reading mode (pay or free with ads) as the reading core asks for it; the state is kept
 * by FreeModeController.
 */
public class FreeModeManager {
    private static final FreeModeManager sInstance = new FreeModeManager();

    public static FreeModeManager getInstance() {
        return sInstance;
    }

    /** The stored mode (FreeModeController's mode ids). */
    public int getMode() {
        return FreeModeController.getInstance().getMode();
    }

    /** True while the app runs in the free mode. */
    public boolean isCurrentFreeMode() {
        return FreeModeController.getInstance().isCurrentFreeMode();
    }

    /** True in any mode in which books are free to read. */
    public boolean isFreeMode() {
        return FreeModeController.getInstance().isCurrentFreeAbleMode();
    }

    /** True when the free mode pays with ads (the reader shows them). */
    public boolean needShowAd() {
        return FreeModeController.getInstance().isFreeModeAndShowAd();
    }
}
