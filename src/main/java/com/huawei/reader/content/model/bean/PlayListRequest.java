package com.huawei.reader.content.model.bean;

/**
 * A request to load a play list (IPlayerManager.loadPlayList). PlayerManager hands it unchanged to a new
 * PlayerListManager; no caller reads or sets anything on it.
 */
public class PlayListRequest {
}
