/*
 * Static event-logging entry points, keyed by numeric or string event IDs, with ordered label and
 * value maps. Every method body is empty, so each call returns at once and has no effect.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class AnalyticsLogger {

    public static void logOnEvent(int eventId, String eventLabel, LinkedHashMap<String, String> eventValue){
    }

    public static void logOnEvent(String eventId, String eventLabel, LinkedHashMap<String, String> eventValue){
    }

    public static void logOnEvent(int eventId, String eventLabel, LinkedHashMap<String, String> eventDef, LinkedHashMap<String, String> eventValue){
    }
    public static void logOnPause(String eventId, LinkedHashMap<String, String> eventValue){
    }
    public static void logOnResume(String eventId, LinkedHashMap<String, String> eventValue){
    }
}
