/*
 * Supplies fallback behaviour for CodecStrategyAdapter.SourceSetter as static methods that take
 * the setter as their first argument and ignore it. The tag is the fixed text "CodecStrategy" and
 * the type is -1. The three setter methods have empty bodies and do nothing.
 */
package unnamed;

import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.model.IVideoModel;
import com.ss.ttvideoengine.source.DirectUrlSource;
import com.ss.ttvideoengine.source.strategy.CodecStrategy;
import com.ss.ttvideoengine.source.strategy.CodecStrategyAdapter;

/**
 * 默认实现
 * @see CodecStrategyAdapter.SourceSetter
 */
public final class SourceSetterDefaults {
    public static String $default$createTag(CodecStrategyAdapter.SourceSetter codecSourceSetter) {
        return "CodecStrategy";
    }

    public static int $default$type(CodecStrategyAdapter.SourceSetter codecSourceSetter) {
        return -1;
    }

    public static void $default$setDirectUrl(CodecStrategyAdapter.SourceSetter codecSourceSetter, String str, DirectUrlSource.UrlItem urlItem, CodecStrategy.Dimension dimension, boolean z) {
    }

    public static void $default$setVideoModel(CodecStrategyAdapter.SourceSetter codecSourceSetter, String str, IVideoModel iVideoModel, Resolution resolution) {
    }

    public static void $default$setVideoID(CodecStrategyAdapter.SourceSetter codecSourceSetter, String str, String str2, Resolution resolution, String str3, CodecStrategy.Dimension dimension) {
    }
}
