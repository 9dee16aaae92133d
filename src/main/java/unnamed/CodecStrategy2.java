/*
 * Accepts a source only when its codec strategy equals 1 or 2; every other value is invalid.
 */
package unnamed;

import com.ss.ttvideoengine.source.Source;

/**
 * Source 编解码策略校验
 */
public final class CodecStrategy2 {
    public static boolean isCodecStrategyValid(Source source) {
        return isValidCodecStrategy(source.codecStrategy());
    }

    public static boolean isValidCodecStrategy(int codecStrategy) {
        return codecStrategy == 1 || codecStrategy == 2;
    }
}
