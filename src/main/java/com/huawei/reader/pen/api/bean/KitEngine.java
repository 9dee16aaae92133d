/*
 * A plain holder that keeps a stylus tool, its listener and a Canvas together as one object. The
 * fields are public and also reachable through getter and setter pairs that do no checks.
 */
package com.huawei.reader.pen.api.bean;

import android.graphics.Canvas;

import com.huawei.featurelayer.sharedfeature.stylus.custom.HwStylusTool;
import com.huawei.featurelayer.sharedfeature.stylus.custom.IHwStylusToolListener;

public class KitEngine {

    public HwStylusTool hwStylusTool;

    public IHwStylusToolListener iHwStylusToolListener;

    /**
     * The three fields are independent; setting one never updates or clears the others.
     */
    public Canvas canvas;

    public HwStylusTool getHwStylusTool() {
        return hwStylusTool;
    }

    public void setHwStylusTool(HwStylusTool hwStylusTool) {
        this.hwStylusTool = hwStylusTool;
    }

    public IHwStylusToolListener getiHwStylusToolListener() {
        return iHwStylusToolListener;
    }

    public void setiHwStylusToolListener(IHwStylusToolListener iHwStylusToolListener) {
        this.iHwStylusToolListener = iHwStylusToolListener;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }
}
