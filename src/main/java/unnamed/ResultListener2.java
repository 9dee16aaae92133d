/*
 * Callback for a FavoriteItem list load: either the data, or a failure code, a description and
 * backup data.
 */
package unnamed;

import java.util.List;

public interface ResultListener2 {
    void onSuccess(List<FavoriteItem> data);
    void onFailed(int resultCode, String resultDesc, List<FavoriteItem> backupData);
}
