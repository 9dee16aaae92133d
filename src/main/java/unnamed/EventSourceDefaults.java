package unnamed;

import com.ss.ttvideoengine.log.EventSource;

/**
 * Default implementation of {@link EventSource} get, which returns no value.
 */
public final class EventSourceDefaults {
	/**
	 * Both arguments are ignored, and every key yields null.
	 */
	public static Object get(EventSource obj, String param) {
		return null;
	}
}
