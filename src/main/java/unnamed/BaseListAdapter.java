package unnamed;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * The message-centre list adapter under the name its row adapters use: rows from maps or from push
 * items, edit mode with check boxes, time labels; everything is in {@link MessageListAdapter}.
 */
public abstract class BaseListAdapter extends MessageListAdapter {

    public BaseListAdapter(Context context, List<? extends Map<String, ?>> data, int resource) {
        super(context, data, resource);
    }

    public BaseListAdapter(Context context, List<? extends PushItem> data, int resource, boolean pushMode) {
        super(context, data, resource, pushMode);
    }
}
