package unnamed;

import com.huawei.hvi.ability.util.ActivityUtils;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a page of the QingTing module by its class (a start that fails is logged and ignored).
 */
public final class PageLauncher {
    private static final PageLauncher INSTANCE = new PageLauncher();

    private PageLauncher() {
    }

    public static PageLauncher getInstance() {
        return INSTANCE;
    }

    public void start(Context context, Class<?> page) {
        ActivityUtils.safeStartActivity(context, new Intent(context, page));
    }

    /** The same as start: opens the page of that class. */
    public void open(Context context, Class<?> page) {
        start(context, page);
    }
}
