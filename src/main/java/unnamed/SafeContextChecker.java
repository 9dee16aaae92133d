/*
 * Passes a context exactly when ContextUtils.isSafe returns true for it.
 */
package unnamed;

import android.content.Context;

public class SafeContextChecker implements StringUtils2.Checker2 {
    public SafeContextChecker(StringUtils2 owner) {
    }

    @Override
    public boolean check(Context context) {
        return ContextUtils.isSafe(context);
    }
}
