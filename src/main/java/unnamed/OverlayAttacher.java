package unnamed;

import com.huawei.reader.utils.tools.Function;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.analysis.utils.ExposureUtil;

/**
 * Exposure tracking of the catalog's item views under the names that the older catalog code uses: the reader's
 * ExposureUtil does the work (a view watched against a visible area is exposed while enough of it shows there long
 * enough).
 */
public final class OverlayAttacher {
    private OverlayAttacher() {
    }

    /**
     * An item view that can be watched; it names itself for the log and gives its V020 event.
     */
    public interface Attachable extends ExposureUtil.ExposureSupport {
    }

    /**
     * An item view that can be watched (see Attachable).
     */
    public interface Identifiable extends ExposureUtil.ExposureSupport {
    }

    /**
     * An item view that can be watched (see Attachable).
     */
    public interface ExposureTarget extends ExposureUtil.ExposureSupport {
    }

    /**
     * An item view that can be watched (see Attachable).
     */
    public interface ExposureCallback extends ExposureUtil.ExposureSupport {
    }

    /**
     * The visible area of a list (its container view less the parts covered at its top and bottom) against which
     * its item views are watched; the callback is told each exposure's V020 event.
     */
    public static class OverlayTarget extends ExposureUtil.VisibilitySource {
        public OverlayTarget(@NonNull ResultCallback11<Object> exposureCallback) {
            super(exposureCallback);
        }

        /**
         * @param topOverlay the height covered at the top of the target (none when null)
         * @param bottomOverlay the height covered at the bottom of the target (none when null)
         */
        public void attachTargetView(@NonNull View targetView, @Nullable final Function<Integer> topOverlay,
            @Nullable final Function<Integer> bottomOverlay) {
            super.attachTargetView(targetView, topOverlay == null ? null : () -> valueOf(topOverlay),
                bottomOverlay == null ? null : () -> valueOf(bottomOverlay));
        }

        private static Integer valueOf(Function<Integer> supplier) {
            Integer value = supplier.apply();
            return value == null ? 0 : value;
        }
    }

    /**
     * Watches the item view (an ExposureSupport) against the visible area.
     */
    public static void watch(@NonNull View view, @NonNull ExposureUtil.VisibilitySource visibilitySource) {
        ExposureUtil.watch(view, visibilitySource);
    }
}
