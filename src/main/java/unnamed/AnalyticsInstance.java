package unnamed;

import android.content.Context;

/**
 * An analytics instance that the ServiceLocator builds plug-in services for: they are given its
 * context.
 */
public interface AnalyticsInstance {
    Context getContext();
}
