package com.torbedor.iReader.ui.fragment.base;

/**
 * Told while a fragment transition animates (so costly drawing can pause).
 */
public interface OnAnimatingListener {
    void onAnimating(boolean isAnimating);
}
