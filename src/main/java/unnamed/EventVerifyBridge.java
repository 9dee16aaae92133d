/*
 * Finds an optional event-verify implementation once, when the class loads, by calling the static
 * inst() method through reflection, and forwards verification calls to it. If the lookup fails,
 * every call does nothing and isEnabled() reports false.
 */
package unnamed;

import java.lang.reflect.Method;

import org.json.JSONArray;

public class EventVerifyBridge {
    public static EventVerifier verifier;

    static {
        try {
            Class<?> c = Class.forName("com.bytedance.applog.et_verify.EventVerify");
            Method method = c.getMethod("inst");
            Object obj = method.invoke(null);
            // A result of any other type, or null, leaves verifier null, the same as a failed
            // lookup.
            verifier = obj instanceof EventVerifier ? (EventVerifier) obj : null;
        } catch (Exception e) {
            // The ET module is not compiled in; reported below.
        } finally {
            // Placed in finally so the missing-module message is logged whether the lookup threw
            // or returned an unusable object.
            if (verifier == null) {
                Logger5.log("can't find event verify, should compile with ET", null);
            }
        }
        if (verifier != null) {
            Logger5.log(verifier.toString());
        }
    }

    public static void verifyEvent(String category, JSONArray data) {
        if (verifier != null) {
            verifier.verifyEvent(category, data);
        }
    }

    public static boolean isEnabled() {
        return verifier != null ? verifier.isEnabled() : false;
    }
}
