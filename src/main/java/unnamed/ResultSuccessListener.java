package unnamed;

import java.util.List;

/**
 * Receives the favorite items after a successful load, with an int and a flag.
 */
public interface ResultSuccessListener {
    void onResultSuccess(List<FavoriteItem> list, int i, boolean z);
}
