package unnamed;

import android.os.Handler;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.repair.EventConfig;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * User-center ("UC") statistics: events that could not be sent at once wait here and go out
 * together on BEvent's work thread, every LogUploadConstants.UPLOAD_INTERVAL_MILLIS (the timer is
 * BEvent's message SCENE_UC_EVENT, whose handler calls batchUpload). Single events go out at once
 * through RealTimeEventUploader2, which hands a failed one back through BEvent.postUcEvent.
 */
public class UploadManager {

    private static final String TAG = "UserCenter";

    /** Topic of a single upload whose map names none under "topic". */
    public static final String DEFAULT_TOPIC = "uc";

    private final List<StatisticsEvent> pending = new ArrayList<StatisticsEvent>();

    /** Queues an event for the next batch; a full batch (MESSAGE_SIZE) goes out at once. */
    public void enqueueEvent(StatisticsEvent event) {
        if (event == null) {
            return;
        }
        boolean full;
        synchronized (pending) {
            pending.add(event);
            full = pending.size() >= LogUploadConstants.MESSAGE_SIZE;
        }
        if (full) {
            batchUpload();
        }
    }

    /** Sends one event made of the map at once (on the work thread). */
    public void singleUpload(Map<String, String> map) {
        Map<String, String> params = map == null ? new HashMap<String, String>() : new HashMap<String, String>(map);
        String topic = params.remove("topic");
        StatisticsEvent event = new StatisticsEvent(topic == null ? DEFAULT_TOPIC : topic, params);
        BEvent.post(new RealTimeEventUploader2(event, null));
    }

    /**
     * Sends every queued event in one request and arms the next timer. Events that fail stay
     * queued for the next round.
     */
    public void batchUpload() {
        final List<StatisticsEvent> batch;
        synchronized (pending) {
            batch = new ArrayList<StatisticsEvent>(pending);
            pending.clear();
        }
        if (!batch.isEmpty()) {
            JSONArray array = new JSONArray();
            for (StatisticsEvent event : batch) {
                JSONObject json = event.prepareEventJSON();
                if (json != null) {
                    array.put(json);
                }
            }
            EventConfig config = new EventConfig.Builder()
                    .setScene(EventConfig.SCENE_UC_EVENT)
                    .setUploadListener(new PopResultCallback() {
                        @Override
                        public boolean onSuccess() {
                            LOG.D(TAG, "batch upload of " + batch.size() + " events done");
                            return true;
                        }

                        @Override
                        public boolean onFail() {
                            synchronized (pending) {
                                pending.addAll(0, batch);
                            }
                            return true;
                        }
                    }).build();
            new RealTimeEventUploader2(array.toString(), config).run();
        }
        trigUploadTimer();
    }

    /** Arms the batch timer on BEvent's work thread unless it is armed already. */
    public void trigUploadTimer() {
        Handler handler = BEvent.getWorkHandler();
        if (handler == null || handler.hasMessages(EventConfig.SCENE_UC_EVENT)) {
            return;
        }
        long interval = LogUploadConstants.UPLOAD_INTERVAL_MILLIS > 0 ? LogUploadConstants.UPLOAD_INTERVAL_MILLIS : 15 * 60 * 1000L;
        handler.sendEmptyMessageDelayed(EventConfig.SCENE_UC_EVENT, interval);
    }
}
