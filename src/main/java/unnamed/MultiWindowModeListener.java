package unnamed;

import android.content.res.Configuration;

/**
 * A view that follows the multi-window mode of its activity; FloatBarUtil.onMultiWindowModeChanged
 * forwards the change to the float bar views that implement it.
 */
public interface MultiWindowModeListener {
    void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig);
}
