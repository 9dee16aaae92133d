/*
 * Callback for a player item list request, reporting a result, a coded error or a network failure.
 */
package unnamed;

public interface PlayerItemListListener {

    void onGetPlayerItemListBack(PlayerItemList playerItemList);

    void onGetPlayerItemListError(String errorCode, String errorMsg);

    void onNetworkError();
}
