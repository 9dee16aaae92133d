// Stand-in for the HwUIKit class HwFloatingBubbleLayout: a bubble container whose fixed random factor
// (0.8 to 1.2) varies how fast each bubble scales while scrolling.
package com.huawei.uikit.hwrecyclerview.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Random;

public class HwFloatingBubbleLayout extends FrameLayout {
    private static final Random RANDOM = new Random();

    private final float randomFactor = 0.8f + RANDOM.nextFloat() * 0.4f;

    public HwFloatingBubbleLayout(Context context) {
        super(context);
    }

    public HwFloatingBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getRandomFactor() {
        return randomFactor;
    }
}
