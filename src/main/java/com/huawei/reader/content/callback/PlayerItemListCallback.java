package com.huawei.reader.content.callback;

import unnamed.PlayerItemList;

/**
 * Result of loading the play list of an audio book for the player (PlayerManager.play/playDownload): the list,
 * a server error, or no network.
 */
public interface PlayerItemListCallback {
    void onGetPlayerItemListBack(PlayerItemList playerItemList);

    void onGetPlayerItemListError(String errorCode, String errorMessage);

    void onNetworkError();
}
