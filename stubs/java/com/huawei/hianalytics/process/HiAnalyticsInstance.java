// Stand-in for the HiAnalytics SDK class HiAnalyticsInstance: an analytics channel. Events, page views and reports are logged at debug level and dropped; properties are kept.
package com.huawei.hianalytics.process;

import android.content.Context;
import android.util.Log;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HiAnalyticsInstance {
    private static final String TAG = "HiAnalyticsInstance";

    final String tag;

    private volatile HiAnalyticsConfig operConf;

    private volatile HiAnalyticsConfig maintConf;

    private final Map<String, Object> props = new ConcurrentHashMap<String, Object>();

    HiAnalyticsInstance(String tag, HiAnalyticsConfig operConf, HiAnalyticsConfig maintConf) {
        this.tag = tag;
        this.operConf = operConf;
        this.maintConf = maintConf;
    }

    public void refresh(int type, HiAnalyticsConfig config) {
        if (type == 0) {
            operConf = config;
        } else {
            maintConf = config;
        }
    }

    public void onEvent(Context context, String eventId, String value) {
        Log.d(TAG, tag + " drop event " + eventId);
    }

    public void onEvent(int type, String eventId, LinkedHashMap<String, String> values) {
        Log.d(TAG, tag + " drop event " + eventId);
    }

    public void onResume(Context context) {
    }

    public void onResume(Context context, LinkedHashMap<String, String> values) {
    }

    public void onResume(String pageName, LinkedHashMap<String, String> values) {
    }

    public void onPause(Context context) {
    }

    public void onPause(Context context, LinkedHashMap<String, String> values) {
    }

    public void onPause(String pageName, LinkedHashMap<String, String> values) {
    }

    public void onReport(int type) {
        Log.d(TAG, tag + " report dropped");
    }

    public void clearData() {
        props.clear();
    }

    public void setAppid(String appId) {
        props.put("appid", appId);
    }

    public void setAppBrandId(String id) {
        props.put("appBrandId", id);
    }

    public void setAccountBrandId(String id) {
        props.put("accountBrandId", id);
    }

    public void setHandsetManufacturer(String value) {
        props.put("handsetManufacturer", value);
    }

    public void setHansetBrandId(String value) {
        props.put("hansetBrandId", value);
    }

    public void setOAID(int type, String oaid) {
        props.put("oaid" + type, oaid == null ? "" : oaid);
    }

    public void setOAIDTrackingFlag(int type, boolean tracking) {
        props.put("oaidTracking" + type, tracking);
    }

    public void setUpid(int type, String upid) {
        props.put("upid" + type, upid == null ? "" : upid);
    }

    public void setCommonProp(int type, LinkedHashMap<String, String> values) {
        props.put("common" + type, values == null ? new LinkedHashMap<String, String>() : values);
    }

    public static final class Builder {
        private final Context context;

        private HiAnalyticsConfig operConf;

        private HiAnalyticsConfig maintConf;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOperConf(HiAnalyticsConfig config) {
            this.operConf = config;
            return this;
        }

        public Builder setMaintConf(HiAnalyticsConfig config) {
            this.maintConf = config;
            return this;
        }

        /** Makes the instance of that tag and registers it with HiAnalyticsManager. */
        public HiAnalyticsInstance create(String tag) {
            HiAnalyticsInstance instance = new HiAnalyticsInstance(tag, operConf, maintConf);
            HiAnalyticsManager.register(tag, instance);
            return instance;
        }

        /** Updates the instance of that tag (made if absent). */
        public HiAnalyticsInstance refresh(String tag) {
            HiAnalyticsInstance instance = HiAnalyticsManager.getInstanceByTag(tag);
            if (instance == null) {
                return create(tag);
            }
            instance.refresh(0, operConf);
            instance.refresh(1, maintConf);
            return instance;
        }
    }
}
