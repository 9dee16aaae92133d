package unnamed;

import com.huawei.reader.http.config.ByPassFlagManager;

/**
 * The bypass flag that the server sends with book details and play info (1: the book is played
 * online only): ByPassFlagManager, which getInstance hands out.
 */
public final class FlagManager {
    private FlagManager() {
    }

    public static ByPassFlagManager getInstance() {
        return ByPassFlagManager.getInstance();
    }
}
