package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The host lists a {@link ClientConfig2.ClientConfigBuilder} starts with: none allowed, blocked or
 * excluded until the builder is given lists of its own.
 */
public final class ConfigDefaults {
    public static final List<String> DEFAULT_ALLOWED_HOSTS = Collections.emptyList();

    public static final List<String> DEFAULT_BLOCKED_HOSTS = Collections.emptyList();

    public static final List<String> DEFAULT_EXCLUDED_HOSTS = Collections.emptyList();

    private ConfigDefaults() {
    }
}
