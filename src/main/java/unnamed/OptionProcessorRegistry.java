/*
 * Keeps a static map from a type string to a processor that produces a string from a config
 * provider. Registering a type again replaces its processor, and getProcessors returns the map
 * itself, so callers can change it.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class OptionProcessorRegistry {
    public static final Map<String, OptionProcessor> PROCESSORS = new HashMap();

    public static Map<String, OptionProcessor> getProcessors() {
        return PROCESSORS;
    }

    public static void registerProcessor(String type, OptionProcessor processor) {
        PROCESSORS.put(type, processor);
    }

    public interface OptionProcessor {
        String processOption(AppConfigProvider keyValueStore);
    }
}
