package unnamed;

import java.util.List;

public interface ResultFailedListener extends ResultSuccessListener {
    /**
     * Adds a failure callback to those inherited from ResultSuccessListener.
     */
    void onResultFailed(int type, String errorCode, List<FavoriteItem> favoriteItems, int value);
}
