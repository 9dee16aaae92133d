/*
 * Supplies a fixed DataProvider configuration: the shared default tags for any ad id, count 4,
 * disabled, limit 15 and a timestamp of 600.
 */
package unnamed;

import java.util.List;

public class DefaultAdConfig implements DataProvider {

    @Override
    public List<String> getTags(String adId) {
        return AdConstants2.DEFAULT_TAGS;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getLimit() {
        return 15;
    }

    @Override
    public long getTimestamp() {
        return 600;
    }
}
