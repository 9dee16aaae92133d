package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Ad defaults that DefaultAdConfig hands out.
 */
public final class AdConstants2 {
    /**
     * No ad tags by default.
     */
    public static final List<String> DEFAULT_TAGS = Collections.emptyList();

    private AdConstants2() {
    }
}
