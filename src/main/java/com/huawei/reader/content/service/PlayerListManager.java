package com.huawei.reader.content.service;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.content.callback.PlayerItemListCallback;
import com.huawei.reader.content.model.bean.PlayListRequest;
import com.huawei.reader.http.bean.PlayerInfo;

import unnamed.NetworkChangeMonitor;
import unnamed.PlayerItemList;
import unnamed.PlayerItemListListener;
import unnamed.PlayerListRequest;
import unnamed.PlayerSource;
import unnamed.StartPlayerManager;

/**
 * Loads the play list of a book for PlayerManager through the play-list starter (StartPlayerManager: chapters, play
 * record, downloaded and cached chapters), has PlayerManager play it (or, not to be played, show its chapter) and answers
 * the list callback, unless the load was cancelled first.
 */
public class PlayerListManager {
    private static final String TAG = "Player_PlayerListManager";

    private final StartPlayerManager starter = new StartPlayerManager();

    {
        // the starter would play the list on the listen module's own player (unnamed.PlayerManager), which this
        // manager's pages do not hear: it only loads, and this manager plays
        starter.playsList = false;
    }

    private volatile boolean canceled;

    public void loadPlayList(PlayerInfo playerInfo, PlayerItemListCallback callback) {
        load(playerInfo, null, callback);
    }

    public void loadPlayListFromDownload(PlayerInfo playerInfo, PlayerItemListCallback callback) {
        load(playerInfo, PlayerSource.BOOK_DOWNLOAD, callback);
    }

    /**
     * A PlayListRequest names no book or chapter, so there is no list to load for it; it is only logged.
     */
    public void loadPlayList(PlayListRequest request) {
        Logger.w(TAG, "loadPlayList, the request names no book: " + request);
    }

    public void cancel() {
        canceled = true;
    }

    private void load(PlayerInfo playerInfo, PlayerSource source, final PlayerItemListCallback callback) {
        if (playerInfo == null) {
            Logger.e(TAG, "load, playerInfo is null");
            return;
        }
        // the request keeps its needPlay (the offline list's no-network warning is for a play request)
        PlayerInfo startInfo = (PlayerInfo) playerInfo.clone();
        PlayerListRequest request = new PlayerListRequest();
        request.setPlayerInfo(startInfo);
        request.setWhichToPlayer(source);
        request.setPage(60);
        request.setOnline(NetworkChangeMonitor.isNetworkConn());
        starter.starPlayer(request, new PlayerItemListListener() {
            @Override
            public void onGetPlayerItemListBack(PlayerItemList playerItemList) {
                if (!canceled) {
                    PlayerManager.getInstance().refreshPlayer(playerItemList);
                    if (playerInfo.isNeedPlay()) {
                        PlayerManager.getInstance().playCurrent();
                    } else {
                        PlayerManager.getInstance().notifySwitch();
                    }
                }
                if (!canceled && callback != null) {
                    callback.onGetPlayerItemListBack(playerItemList);
                }
            }

            @Override
            public void onGetPlayerItemListError(String errorCode, String errorMsg) {
                if (!canceled && callback != null) {
                    callback.onGetPlayerItemListError(errorCode, errorMsg);
                }
            }

            @Override
            public void onNetworkError() {
                if (!canceled && callback != null) {
                    callback.onNetworkError();
                }
            }
        });
    }
}
