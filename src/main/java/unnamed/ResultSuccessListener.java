/*
 * Receives favorite items, a total count and whether they came from cache.
 */
package unnamed;

import java.util.List;

public interface ResultSuccessListener {
    void onResultSuccess(List<FavoriteItem> favoriteList, int totalNum, boolean isCache);
}
