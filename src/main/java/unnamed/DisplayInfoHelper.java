package unnamed;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import com.huawei.hvi.ability.util.AppContext;

/**
 * Tells which external display the app is also shown on (a presentation display such as a
 * projection screen), so that ActivityStackManager can leave the activities shown there out of
 * its foreground tracking.
 */
public final class DisplayInfoHelper {
    public static final DisplayInfoHelper INSTANCE = new DisplayInfoHelper();

    public static DisplayInfoHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The id of the first presentation display attached now, or -1 when there is none.
     */
    public int getDisplayId() {
        Context context = AppContext.getContext();
        if (context == null) {
            return -1;
        }
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager == null) {
            return -1;
        }
        Display[] displays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        return displays.length > 0 ? displays[0].getDisplayId() : -1;
    }
}
