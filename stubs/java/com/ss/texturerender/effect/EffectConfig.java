// Stand-in for the ByteDance texture render SDK class EffectConfig: the video effects of a render view, each effect
// type with its value (1 = switched on), in the order they were set.
package com.ss.texturerender.effect;

import java.util.LinkedHashMap;
import java.util.Map;

public class EffectConfig {
    private final Map<Integer, Integer> effectConfigMap = new LinkedHashMap<>();

    public Map<Integer, Integer> getEffectConfigMap() {
        return effectConfigMap;
    }
}
