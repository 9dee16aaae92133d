package com.huawei.featurelayer.sharedfeature.stylus.tools;

import android.graphics.Canvas;

/**
 * interface for selection change listener
 */
public interface IHwSelectionChangeListener {
    /**
     * abstract interface for selection action doing
     * @param toolAction tool action
     * @param hwSelection selection
     */
    void onSelectActionDoing(int toolAction, IHwSelection hwSelection);

    /**
     * abstract interface for path selected
     * @param hwSelection selection
     */
    void onPathSelected(IHwSelection hwSelection);

    /**
     * abstract interface for path copied
     * @param hwSelectionData selection data
     */
    void onPathCopied(IHwSelectionData hwSelectionData);

    /**
     * abstract interface for path copied change
     * @param selectionData selection data
     */
    void onPathCopiedChange(IHwSelectionData selectionData);

    /**
     * abstract interface for drawing selection
     * @param canvas canvas
     * @param mode mode
     * @param selection selection interface
     */
    void onDrawSelection(Canvas canvas, int mode, IHwSelection selection);
}
