/*
 * Default bitrate selection for a strategy state supplier; it ignores both arguments and always
 * returns null.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.ss.ttvideoengine.strategrycenter.IStrategyStateSupplier;
import com.ss.ttvideoengine.strategrycenter.StrategyMediaParam;

import java.util.Map;

/**
 * {@link IStrategyStateSupplier} 的默认方法实现。
 */
public final class StrategySupplierDefaults {

    @Nullable
    public static Map selectBitrate(IStrategyStateSupplier supplier, StrategyMediaParam params) {
        return null;
    }
}
