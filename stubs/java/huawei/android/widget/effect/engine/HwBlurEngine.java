// Stand-in for the EMUI class HwBlurEngine: the system blur renderer is not rebuilt; a target view with blur on is tinted instead (the HwUIKit stand-in does the work).
package huawei.android.widget.effect.engine;

import android.graphics.Canvas;
import android.view.View;

public final class HwBlurEngine {
    private static final HwBlurEngine INSTANCE = new HwBlurEngine();

    private static final int LIGHT_TINT = 0x33FFFFFF;

    private final com.huawei.uikit.hweffect.engine.HwBlurEngine engine =
        com.huawei.uikit.hweffect.engine.HwBlurEngine.getInstance();

    private HwBlurEngine() {
    }

    public static HwBlurEngine getInstance() {
        return INSTANCE;
    }

    public void addBlurTargetView(View view, BlurType type) {
        engine.addBlurTargetView(view, type.ordinal());
        engine.setTargetViewOverlayColor(view, LIGHT_TINT);
    }

    public void removeBlurTargetView(View view) {
        engine.removeBlurTargetView(view);
    }

    public void setTargetViewBlurEnable(View view, boolean enable) {
        engine.setTargetViewBlurEnable(view, enable);
    }

    public boolean isShowHwBlur(View view) {
        return engine.isShowHwBlur(view);
    }

    public void draw(Canvas canvas, View view) {
        engine.draw(canvas, view);
    }

    public enum BlurType {
        LightBlur, DarkBlur
    }
}
