/*
 * Offers static entry points for logging events, pauses and resumes, but every body is empty, so
 * calls to them have no effect.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class EventStatistics {
	/**
	 * The overloads differ only in which id, label and map arguments they accept.
	 */
	public static void logOnEvent(int event, String path,
			LinkedHashMap<String, String> map,
			LinkedHashMap<String, String> tempMap) {
	}

	public static void logOnEvent(String eventId, String label,
			LinkedHashMap<String, String> data) {
	}

	public static void logOnEvent(int event, String path,
			LinkedHashMap<String, String> map) {
	}

	public static void logOnEvent(String eventId, String label) {
	}

	public static void logOnPause(String s, LinkedHashMap<String, String> map) {
	}

	public static void logOnResume(String s,LinkedHashMap<String, String> map) {
	}
}
