// Stand-in for the HwUIKit class HwBlurEngine: the system blur renderer is not rebuilt; a target
// view with blur on gets its overlay colour drawn as a plain tint instead.
package com.huawei.uikit.hweffect.engine;

import android.graphics.Canvas;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public final class HwBlurEngine {
    private static final HwBlurEngine INSTANCE = new HwBlurEngine();

    private final Map<View, int[]> targets = new WeakHashMap<>();

    private HwBlurEngine() {
    }

    public static HwBlurEngine getInstance() {
        return INSTANCE;
    }

    /** Registers the view; state holds {blurType, enabled, overlayColor}. */
    public void addBlurTargetView(View view, int blurType) {
        targets.put(view, new int[] {blurType, 0, 0});
    }

    public void removeBlurTargetView(View view) {
        targets.remove(view);
    }

    public void setTargetViewBlurEnable(View view, boolean enable) {
        int[] state = targets.get(view);
        if (state != null) {
            state[1] = enable ? 1 : 0;
            view.invalidate();
        }
    }

    public void setTargetViewOverlayColor(View view, int color) {
        int[] state = targets.get(view);
        if (state != null) {
            state[2] = color;
            view.invalidate();
        }
    }

    public boolean isShowHwBlur(View view) {
        int[] state = targets.get(view);
        return state != null && state[1] == 1 && state[2] != 0;
    }

    public void draw(Canvas canvas, View view) {
        int[] state = targets.get(view);
        if (state != null && state[2] != 0) {
            canvas.drawColor(state[2]);
        }
    }
}
