/*
 * Returns the Application for a context: null for null, the context itself when it already is one,
 * else its application context cast to Application.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public class ApplicationUtils {
    public static Application getApplication(Context context) {
        if (context == null) {
            return null;
        }
        Context ctx;
        if (context instanceof Application) {
            ctx = context;
        } else {
            ctx = context.getApplicationContext();
        }
        return (Application) ctx;
    }
}
