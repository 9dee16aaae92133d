/*
 * Holds a label, JSON extras and an enabled flag, copied from a Builder whose public fields are
 * set directly. The constructor reads them once, so later changes to the Builder don't reach an
 * existing config.
 */
package unnamed;

import org.json.JSONObject;

public class PluginConfig {
    public String label;
    public JSONObject extras;
    public boolean enabled;

    public PluginConfig(Builder builder) {
        this.label = builder.getLabel();
        builder.getPriority();
        this.extras = builder.getExtras();
        builder.getPayload();
        builder.getMeta();
        this.enabled = builder.isEnabled();
    }

    /**
     * No setters: callers assign label, extras and enabled directly, and unassigned values stay
     * null or false.
     */
    public static final class Builder {
        public String label;
        public JSONObject extras;
        public boolean enabled;

        public String getLabel() {
            return label;
        }

        public int getPriority() {
            return 0;
        }

        public JSONObject getExtras() {
            return extras;
        }

        public JSONObject getPayload() {
            return null;
        }

        public JSONObject getMeta() {
            return null;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
