package unnamed;

import com.huawei.reader.common.whitelist.BlackWhiteListMgr;

/**
 * Start-up defaults of the web white and black lists from the default config; BlackWhiteListMgr
 * does the work.
 */
public final class DefaultInitializer {
    private DefaultInitializer() {
    }

    public static void initDefault() {
        BlackWhiteListMgr.initDefault();
    }
}
