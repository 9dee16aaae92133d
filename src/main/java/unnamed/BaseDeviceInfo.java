package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One part of the event-log SDK's device header (OAID, CDID, ROM, register time, ...): load puts
 * its fields into the header object and tells whether it could.
 */
public abstract class BaseDeviceInfo {
    /** Loaded again on each header refresh, not only once. */
    public final boolean shouldUpdate;

    /** The header is complete without this part. */
    public final boolean optional;

    /** The part reads the stored device ids. */
    public final boolean readsIds;

    public BaseDeviceInfo(boolean shouldUpdate, boolean optional) {
        this(shouldUpdate, optional, false);
    }

    public BaseDeviceInfo(boolean shouldUpdate, boolean optional, boolean readsIds) {
        this.shouldUpdate = shouldUpdate;
        this.optional = optional;
        this.readsIds = readsIds;
    }

    /**
     * Puts this part's fields into the header json; false when it had nothing to put.
     */
    public abstract boolean load(JSONObject json) throws JSONException, SecurityException;
}
