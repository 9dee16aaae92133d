package unnamed;

import android.content.Context;

/**
 * What the send tasks of the event-log SDK share for one app: the context, its upload control
 * state and its device header.
 */
public class SendContext {
    public final Context context;

    public final ControlConfig config;

    public final JsonUtil3 header;

    public SendContext(Context context, ControlConfig config, JsonUtil3 header) {
        this.context = context;
        this.config = config;
        this.header = header;
    }
}
