/*
 * Builds and sends a startup trace from static timestamps recorded around application and activity
 * lifecycle calls. tryReportLaunch decides whether a launch is reported, checking the monitor
 * config, the mode and whether the measured duration is plausible. reportLaunchTrace then turns
 * the timestamps into spans and a "launch_stats" trace, wraps them with common parameters in a
 * TraceEvent, dispatches it and logs its JSON. Modes 1 and 2 are cold starts using the app and
 * first-activity fields, mode 3 uses the restart fields and mode 4 the activity create fields;
 * GlobalConfig.testMode switches cold starts to the alternate end time and page name. Timestamps
 * never recorded stay 0 and go into the spans as 0.
 */
package unnamed;

import com.bytedance.apm.insight.ApmInsightInitConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartupTracer {

    /**
     * Must be true for a cold start to be reported; other modes ignore it.
     */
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
     * Upper bound for a cold-start duration; while it stays -1 every positive duration exceeds it,
     * so no cold start is reported until it is set.
     */
    public static long maxColdStartMillis = -1L;

    /**
     * Cold starts give six spans: app constructor, attachBaseContext and onCreate, then the first
     * activity's onCreate, onStart and onResume. Other modes give onCreate, or onRestart for mode
     * 3, followed by onStart and onResume from the activity fields.
     */
    public static JSONArray buildSpans(int launchMode) throws JSONException {
        JSONArray spans = new JSONArray();
        if (isColdStart(launchMode)) {
            JSONObject appConstructorSpan = new JSONObject();
            appConstructorSpan.put("module_name", "base");
            appConstructorSpan.put("span_name", "app_constructor");
            appConstructorSpan.put("start", appConstructBegin);
            appConstructorSpan.put("end", appConstructEnd);
            JSONObject attachBaseContextSpan = new JSONObject();
            attachBaseContextSpan.put("module_name", "base");
            attachBaseContextSpan.put("span_name", "app_attachBaseContext");
            attachBaseContextSpan.put("start", attachBaseContextBegin);
            attachBaseContextSpan.put("end", attachBaseContextEnd);
            JSONObject appOnCreateSpan = new JSONObject();
            appOnCreateSpan.put("module_name", "base");
            appOnCreateSpan.put("span_name", "app_onCreate");
            appOnCreateSpan.put("start", appOnCreateBegin);
            appOnCreateSpan.put("end", appOnCreateEnd);
            spans.put(appConstructorSpan);
            spans.put(attachBaseContextSpan);
            spans.put(appOnCreateSpan);
            JSONObject firstCreateSpan = new JSONObject();
            firstCreateSpan.put("module_name", "base");
            firstCreateSpan.put("span_name", "activity_onCreate");
            firstCreateSpan.put("start", firstCreateBegin);
            firstCreateSpan.put("end", firstCreateEnd);
            spans.put(firstCreateSpan);
            JSONObject firstStartSpan = new JSONObject();
            firstStartSpan.put("module_name", "base");
            firstStartSpan.put("span_name", "activity_onStart");
            firstStartSpan.put("start", firstStartBegin);
            firstStartSpan.put("end", firstStartEnd);
            spans.put(firstStartSpan);
            JSONObject firstResumeSpan = new JSONObject();
            firstResumeSpan.put("module_name", "base");
            firstResumeSpan.put("span_name", "activity_onResume");
            firstResumeSpan.put("start", firstResumeBegin);
            firstResumeSpan.put("end", firstResumeEnd);
            spans.put(firstResumeSpan);
        } else {
            if (launchMode != 3) {
                JSONObject activityCreateSpan = new JSONObject();
                activityCreateSpan.put("module_name", "base");
                activityCreateSpan.put("span_name", "activity_onCreate");
                activityCreateSpan.put("start", activityCreateBegin);
                activityCreateSpan.put("end", activityCreateEnd);
                spans.put(activityCreateSpan);
            }
            if (launchMode == 3) {
                JSONObject activityRestartSpan = new JSONObject();
                activityRestartSpan.put("module_name", "base");
                activityRestartSpan.put("span_name", "activity_onRestart");
                activityRestartSpan.put("start", activityRestartBegin);
                activityRestartSpan.put("end", activityRestartEnd);
                spans.put(activityRestartSpan);
            }
            JSONObject activityStartSpan = new JSONObject();
            activityStartSpan.put("module_name", "base");
            activityStartSpan.put("span_name", "activity_onStart");
            activityStartSpan.put("start", activityStartBegin);
            activityStartSpan.put("end", activityStartEnd);
            spans.put(activityStartSpan);
            JSONObject activityResumeSpan = new JSONObject();
            activityResumeSpan.put("module_name", "base");
            activityResumeSpan.put("span_name", "activity_onResume");
            activityResumeSpan.put("start", activityResumeBegin);
            activityResumeSpan.put("end", activityResumeEnd);
            spans.put(activityResumeSpan);
        }
        return spans;
    }

    public static boolean isColdStart(int launchMode) {
        return launchMode == 2 || launchMode == 1;
    }

    public static void reportLaunchTrace(int launchMode) {
        try {
            JSONArray spans = buildSpans(launchMode);
            // The spans are handed to SpanReporter.drainSpans before the same array is attached to
            // the trace.
            SpanReporter.drainSpans(spans);
            JSONObject trace = new JSONObject();
            trace.put("name", "launch_stats");
            // Cold starts run from attachBaseContextBegin, not the constructor, to the first
            // resume end; mode 3 runs from restart begin and mode 4 from create begin to
            // activityResumeEnd; any other mode gets no start or end.
            if (launchMode != 1 && launchMode != 2) {
                if (launchMode != 3) {
                    if (launchMode == 4) {
                        trace.put("start", activityCreateBegin);
                        trace.put("end", activityResumeEnd);
                    }
                } else {
                    trace.put("start", activityRestartBegin);
                    trace.put("end", activityResumeEnd);
                }
            } else {
                trace.put("start", attachBaseContextBegin);
                if (GlobalConfig.testMode) {
                    trace.put("end", firstResumeEndAlt);
                } else {
                    trace.put("end", firstResumeEnd);
                }
            }
            trace.put("spans", spans);
            trace.put("launch_mode", launchMode);
            trace.put("collect_from", 1);
            // Cold starts read pageName in test mode and pageNameAlt otherwise; warm modes always
            // use pageName.
            if (isColdStart(launchMode)) {
                if (GlobalConfig.testMode) {
                    trace.put("page_name", pageName);
                } else {
                    trace.put("page_name", pageNameAlt);
                }
            } else {
                trace.put("page_name", pageName);
            }
            JSONObject traceData = new JSONObject();
            traceData.put("trace", trace);
            if (GlobalConfig.isDebug()) {
                String data = "data: " + traceData;
                DebugLogger.log(new String[]{"Receive:StartData"});
            }
            TraceEvent traceEvent = new TraceEvent("start_trace", "", "", false, null, null, traceData);
            JSONObject commonParams = CommonParams.getInstance().buildParams();
            // Only test-mode cold starts are marked custom_launch in the common parameters.
            if (isColdStart(launchMode) && GlobalConfig.testMode) {
                commonParams.put("custom_launch", true);
            }
            traceEvent.commonParams = commonParams;
            EventBus2.getInstance().dispatch(traceEvent);
            // The event is dispatched first, and its JSON is logged to APM only when toJson
            // returns an object.
            JSONObject eventJson = traceEvent.toJson();
            if (eventJson != null) {
                ApmLogger2.INSTANCE.logApm(eventJson.toString());
            }
        } catch (Throwable th) {
            // Trace reporting failures are ignored
        }
    }

    /**
     * Checks run in order: a loaded config with start monitoring off, a cold start while
     * monitorEnabled is false, and mode -1 all stop here; a null config does not.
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
            // The cold-start duration starts at the constructor, earlier than the trace's start:
            // constructor at 100 and first resume at 1300 give 1200, which must be positive and no
            // more than maxColdStartMillis.
            long duration = (GlobalConfig.testMode ? firstResumeEndAlt : firstResumeEnd) - appConstructBegin;
            if (duration <= 0L || duration > maxColdStartMillis) {
                return;
            }
        } else if (launchMode == 4) {
            // Create at 1000 and resume at 1800 give 800, which is kept; a duration over 5000 or
            // not positive is dropped.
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
        // Warm modes and non-test cold starts are reported directly; a test-mode cold start also
        // needs isDebug or a recorded alternate resume end.
        if (!isColdStart(launchMode) || !GlobalConfig.testMode) {
            reportLaunchTrace(launchMode);
        } else if (isDebug) {
            reportLaunchTrace(launchMode);
        } else if (firstResumeEndAlt != 0) {
            reportLaunchTrace(launchMode);
        }
    }
}
