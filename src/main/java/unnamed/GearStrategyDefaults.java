/*
 * Default bodies for IGearStrategyListener callbacks as static methods taking the listener as
 * _this: selectBitrate returns null, and the before and after select hooks do nothing.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.ss.ttvideoengine.model.IVideoModel;
import com.ss.ttvideoengine.selector.strategy.IGearStrategyListener;

import java.util.Map;

public final class GearStrategyDefaults {
    @Nullable
    public static Map $default$selectBitrate(IGearStrategyListener _this, IVideoModel videoModel, Map bitrateTable, int key) {
        return null;
    }

    public static void $default$onBeforeSelect(IGearStrategyListener _this, IVideoModel videoModel, Map bitrateTable, int key, Object extra) {

    }

    public static void $default$onAfterSelect(IGearStrategyListener _this, IVideoModel videoModel, Map bitrateTable, int key, Object extra) {

    }
}
