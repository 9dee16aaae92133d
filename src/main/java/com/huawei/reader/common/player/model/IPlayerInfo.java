package com.huawei.reader.common.player.model;

/**
 * Player item info
 *
 */
public interface IPlayerInfo {
    /**
     * Get player id
     *
     * @return play id
     */
    String getPlayerId();

    /**
     * Get book id
     *
     * @return book id
     */
    String getBookId();

    /**
     * Get chapter id
     *
     * @return chapter id
     */
    String getChapterId();
}
