package unnamed;

import android.content.Context;

/**
 * Hands the check to ContextUtils.isSafe; the owner argument is not kept.
 */
public class SafeContextChecker implements CheckUtils.Checker {
    public SafeContextChecker(CheckerOwner owner) {
    }

    @Override
    public boolean check(Context context) {
        return ContextUtils.isSafe(context);
    }
}
