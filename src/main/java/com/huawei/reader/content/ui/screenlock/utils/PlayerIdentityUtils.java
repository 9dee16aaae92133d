package com.huawei.reader.content.ui.screenlock.utils;

import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.player.model.PlayerItemInfo;
import com.huawei.reader.content.service.PlayerManager;

/**
 * Tells whether a player callback belongs to what PlayerManager plays now: the same player run
 * (player id) or the same chapter (chapter id). Callbacks for anything else are dropped by the
 * player pages.
 */
public final class PlayerIdentityUtils {
    private PlayerIdentityUtils() {
    }

    public static boolean isSamePlayerId(String playerId) {
        PlayerItemInfo current = PlayerManager.getInstance().getCurrentPlayerItem();
        return current != null && StringUtils.isEqual(playerId, current.getPlayerId());
    }

    public static boolean isSameChapterId(String chapterId) {
        PlayerItemInfo current = PlayerManager.getInstance().getCurrentPlayerItem();
        return current != null && StringUtils.isEqual(chapterId, current.getChapterId());
    }
}
