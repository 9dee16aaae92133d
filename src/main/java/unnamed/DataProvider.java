/*
 * Supplies tags for a package name, plus an enabled flag, count, limit and timestamp.
 */
package unnamed;

import java.util.List;

public interface DataProvider {

    List<String> getTags(String pkgName);

    boolean isEnabled();

    int getCount();

    int getLimit();

    long getTimestamp();

}
