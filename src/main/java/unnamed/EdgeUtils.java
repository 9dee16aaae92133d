package unnamed;

import android.view.View;

import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;

/**
 * Moves views in from the curved screen edges (CurvedScreenUtils does the work).
 */
public final class EdgeUtils {
    private EdgeUtils() {
    }

    /**
     * @param isBackground true: pad the view's content; false: move the view by its margins
     * @param views the views to offset
     */
    public static void offsetViewEdge(boolean isBackground, View... views) {
        CurvedScreenUtils.offsetViewEdge(isBackground, views);
    }
}
