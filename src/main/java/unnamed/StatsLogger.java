/*
 * Builds log text and key-value event strings; concat joins the parts into one string, and log and
 * logEvent build their text through it but do not keep the result.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsLogger {

    /**
     * Initializing defaultLogger also assigns the same empty LogPrinter to logger, which has no
     * initializer of its own, so both start as one object.
     */
    public static LogPrinter defaultLogger = StatsLogger.logger = new LogPrinter() {};

    public static LogPrinter logger;

    public static String concat(String[] parts) {
        StringBuilder builder = new StringBuilder(400);
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static void log(String tag, String... parts) {
        concat(parts);
    }

    public static void logEvent(String event, Object... args) {
        JSONObject jsonObject = new JSONObject();
        int argLength = args.length;
        // Arguments must come in key-value pairs; an odd count such as three throws before any
        // JSON is built.
        if (argLength % 2 != 0) {
            throw new IllegalArgumentException();
        }
        try {
            for (int i = 0; i < argLength; i += 2) {
                // Keys and values pass through String.valueOf, so a null becomes the text null.
                jsonObject.put(String.valueOf(args[i]), String.valueOf(args[i + 1]));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        concat(new String[]{jsonObject.toString()});
    }
}
