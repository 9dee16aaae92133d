package unnamed;

import com.bytedance.apm.insight.ApmInsightInitConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launch timestamps are written into these static fields. Modes 1 and 2 count as cold, 3 uses
 * onRestart, 4 uses onCreate, and -1 is never reported.
 */
public class StartupTracer {

    public static boolean monitorEnabled;
    public static long appConstructBegin;
    public static long appConstructEnd;
    public static long attachBaseContextBegin;
    public static long attachBaseContextEnd;
    public static long appOnCreateBegin;
    public static long appOnCreateEnd;
    public static long activityCreateBegin;
    public static long activityCreateEnd;
    public static long activityStartBegin;
    public static long activityStartEnd;
    public static long activityResumeBegin;
    public static long activityResumeEnd;
    public static long firstCreateBegin;
    public static long firstCreateEnd;
    public static long firstStartBegin;
    public static long firstStartEnd;
    public static long firstResumeBegin;
    public static long firstResumeEnd;
    public static long firstResumeEndAlt;
    public static long activityRestartBegin;
    public static long activityRestartEnd;
    public static String pageName;
    public static String pageNameAlt;
    /**
     * At -1 every cold launch fails the duration check in tryReportLaunch until a positive limit
     * is set.
     */
    public static long maxColdStartMillis = -1L;

    /**
     * Cold launches get six spans, from app construction to the first onResume. Other modes get
     * onCreate (or onRestart in mode 3), then onStart and onResume. Unrecorded timestamps go out
     * as 0.
     */
    public static JSONArray buildSpans(int launchMode) throws JSONException {
        JSONArray jSONArray = new JSONArray();
        if (isColdStart(launchMode)) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("module_name", "base");
            jSONObject.put("span_name", "app_constructor");
            jSONObject.put("start", appConstructBegin);
            jSONObject.put("end", appConstructEnd);
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("module_name", "base");
            jSONObject2.put("span_name", "app_attachBaseContext");
            jSONObject2.put("start", attachBaseContextBegin);
            jSONObject2.put("end", attachBaseContextEnd);
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("module_name", "base");
            jSONObject3.put("span_name", "app_onCreate");
            jSONObject3.put("start", appOnCreateBegin);
            jSONObject3.put("end", appOnCreateEnd);
            jSONArray.put(jSONObject);
            jSONArray.put(jSONObject2);
            jSONArray.put(jSONObject3);
            JSONObject jSONObject4 = new JSONObject();
            jSONObject4.put("module_name", "base");
            jSONObject4.put("span_name", "activity_onCreate");
            jSONObject4.put("start", firstCreateBegin);
            jSONObject4.put("end", firstCreateEnd);
            jSONArray.put(jSONObject4);
            JSONObject jSONObject5 = new JSONObject();
            jSONObject5.put("module_name", "base");
            jSONObject5.put("span_name", "activity_onStart");
            jSONObject5.put("start", firstStartBegin);
            jSONObject5.put("end", firstStartEnd);
            jSONArray.put(jSONObject5);
            JSONObject jSONObject6 = new JSONObject();
            jSONObject6.put("module_name", "base");
            jSONObject6.put("span_name", "activity_onResume");
            jSONObject6.put("start", firstResumeBegin);
            jSONObject6.put("end", firstResumeEnd);
            jSONArray.put(jSONObject6);
        } else {
            if (launchMode != 3) {
                JSONObject jSONObject7 = new JSONObject();
                jSONObject7.put("module_name", "base");
                jSONObject7.put("span_name", "activity_onCreate");
                jSONObject7.put("start", activityCreateBegin);
                jSONObject7.put("end", activityCreateEnd);
                jSONArray.put(jSONObject7);
            }
            if (launchMode == 3) {
                JSONObject jSONObject8 = new JSONObject();
                jSONObject8.put("module_name", "base");
                jSONObject8.put("span_name", "activity_onRestart");
                jSONObject8.put("start", activityRestartBegin);
                jSONObject8.put("end", activityRestartEnd);
                jSONArray.put(jSONObject8);
            }
            JSONObject jSONObject9 = new JSONObject();
            jSONObject9.put("module_name", "base");
            jSONObject9.put("span_name", "activity_onStart");
            jSONObject9.put("start", activityStartBegin);
            jSONObject9.put("end", activityStartEnd);
            jSONArray.put(jSONObject9);
            JSONObject jSONObject10 = new JSONObject();
            jSONObject10.put("module_name", "base");
            jSONObject10.put("span_name", "activity_onResume");
            jSONObject10.put("start", activityResumeBegin);
            jSONObject10.put("end", activityResumeEnd);
            jSONArray.put(jSONObject10);
        }
        return jSONArray;
    }

    public static boolean isColdStart(int launchMode) {
        return launchMode == 2 || launchMode == 1;
    }

    /**
     * A cold launch starts at attachBaseContextBegin, although the duration check uses
     * appConstructBegin. Modes other than 1 to 4 get no start or end. Any failure drops the whole
     * report.
     */
    public static void reportLaunchTrace(int launchMode) {
        try {
            JSONArray jSONArray = buildSpans(launchMode);
            SpanReporter.drainSpans(jSONArray);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("name", "launch_stats");
            if (launchMode != 1 && launchMode != 2) {
                if (launchMode != 3) {
                    if (launchMode == 4) {
                        jSONObject.put("start", activityCreateBegin);
                        jSONObject.put("end", activityResumeEnd);
                    }
                } else {
                    jSONObject.put("start", activityRestartBegin);
                    jSONObject.put("end", activityResumeEnd);
                }
            } else {
                jSONObject.put("start", attachBaseContextBegin);
                if (GlobalConfig.testMode) {
                    jSONObject.put("end", firstResumeEndAlt);
                } else {
                    jSONObject.put("end", firstResumeEnd);
                }
            }
            jSONObject.put("spans", jSONArray);
            jSONObject.put("launch_mode", launchMode);
            jSONObject.put("collect_from", 1);
            // Cold launches use pageName in test mode and pageNameAlt otherwise; warm launches
            // always use pageName.
            if (isColdStart(launchMode)) {
                if (GlobalConfig.testMode) {
                    jSONObject.put("page_name", pageName);
                } else {
                    jSONObject.put("page_name", pageNameAlt);
                }
            } else {
                jSONObject.put("page_name", pageName);
            }
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("trace", jSONObject);
            if (GlobalConfig.isDebug()) {
                String data = "data: " + jSONObject2;
                DebugLogger.log(new String[]{"Receive:StartData"});
            }
            TraceEvent traceEvent = new TraceEvent("start_trace", "", "", false, null, null, jSONObject2);
            JSONObject commonParams = CommonParams.getInstance().buildParams();
            if (isColdStart(launchMode) && GlobalConfig.testMode) {
                // custom_launch is set only for cold launches in test mode.
                commonParams.put("custom_launch", true);
            }
            traceEvent.commonParams = commonParams;
            EventBus2.getInstance().dispatch(traceEvent);
            JSONObject eventJson = traceEvent.toJson();
            if (eventJson != null) {
                ApmLogger2.INSTANCE.logApm(eventJson.toString());
            }
        } catch (Throwable th) {
            // Trace reporting failures are ignored
        }
    }

    /**
     * Skips reporting when start monitoring is disabled by config; a null config does not block.
     * Cold launches also need monitorEnabled.
     */
    public static void tryReportLaunch(int launchMode, boolean isDebug) {
        ApmInsightInitConfig config = ApmInitManager.getInstance().initConfig;
        if (config != null ? !config.enableStartMonitor() : false) {
            return;
        }
        if (isColdStart(launchMode) && !monitorEnabled) {
            return;
        }
        if (launchMode == -1) {
            return;
        }
        // Drop launches whose measured duration is not plausible
        if (isColdStart(launchMode)) {
            long duration = (GlobalConfig.testMode ? firstResumeEndAlt : firstResumeEnd) - appConstructBegin;
            if (duration <= 0L || duration > maxColdStartMillis) {
                return;
            }
        } else if (launchMode == 4) {
            // Warm durations must fall in (0, 5000]; e.g. resume end 1800 minus create begin 1200
            // is 600 and is reported.
            long duration = activityResumeEnd - activityCreateBegin;
            if (duration <= 0L || duration > 5000L) {
                return;
            }
        } else if (launchMode == 3) {
            long duration = activityResumeEnd - activityRestartBegin;
            if (duration <= 0L || duration > 5000L) {
                return;
            }
        }
        // Cold launches in test mode report only in debug or once firstResumeEndAlt has been
        // recorded.
        if (!isColdStart(launchMode) || !GlobalConfig.testMode) {
            reportLaunchTrace(launchMode);
        } else if (isDebug) {
            reportLaunchTrace(launchMode);
        } else if (firstResumeEndAlt != 0) {
            reportLaunchTrace(launchMode);
        }
    }
}
