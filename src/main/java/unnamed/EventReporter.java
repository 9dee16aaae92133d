package unnamed;

import android.content.Context;

import com.huawei.BEventHuaWei;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reports the app's analysis events (V0xx, OMxxx) through BEventHuaWei, with the app's context
 * where the caller has none.
 */
public final class EventReporter {
    /**
     * Event under which trace records (JSON) are sent.
     */
    public static final String TRACE_EVENT = "trace_event";

    public static final EventReporter INSTANCE = new EventReporter();

    private EventReporter() {
    }

    /**
     * Starts the analysis instance; events before it are dropped.
     */
    public static void init() {
        BEventHuaWei.init();
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> params) {
        BEventHuaWei.onEvent(context == null ? APP.getAppContext() : context, eventId, params);
    }

    public static void onEvent(BaseFragment fragment, String eventId, HashMap<String, String> params) {
        Context context = fragment == null ? null : fragment.getActivity();
        onEvent(context, eventId, params);
    }

    public static void onEvent(String eventId, HashMap<String, String> params) {
        onEvent((Context) null, eventId, params);
    }

    /**
     * @param reportNow send at once instead of with the next batch
     * @param addCommon add the common user, source, network and module fields
     */
    public static void onEvent(String eventId, HashMap<String, String> params, boolean reportNow, boolean addCommon) {
        BEventHuaWei.onEvent(APP.getAppContext(), eventId, params, reportNow, addCommon);
    }

    /**
     * One event of each map, with the common fields.
     */
    public static void onEventSpecila(Context context, String eventId, List<HashMap<String, String>> datas,
        boolean reportNow) {
        if (datas == null) {
            return;
        }
        Context ctx = context == null ? APP.getAppContext() : context;
        for (HashMap<String, String> data : datas) {
            BEventHuaWei.onEvent(ctx, eventId, data, reportNow, true);
        }
    }

    /**
     * Sends the map as it is, at once.
     */
    public static void monitorEventRealtime(Context context, String eventId, LinkedHashMap<String, String> params) {
        BEventHuaWei.monitorEventRealtime(context == null ? APP.getAppContext() : context, eventId, params);
    }

    /**
     * A click on a page's entry: the page and the position clicked.
     */
    public static void report(String page, String position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("position", position);
        onEvent(BEventHuaWei.BID_CLICK_PATH, params);
    }

    /**
     * Sends one trace record (JSON).
     */
    public void report(String json) {
        BEventHuaWei.onEvent(APP.getAppContext(), TRACE_EVENT, json);
    }
}
