/*
 * Lists the entry points that open the player, each with a source tag and an id string, and maps a
 * tag back to its entry. getWhichToPlayer scans values() in declaration order and returns the
 * first constant whose tag equals the input. It falls back to OTHER when none match.
 */
package com.huawei.reader.content.entity;

import com.huawei.hvi.ability.util.StringUtils;

/**
 * 播放器入口信息
 *
 */
public enum WhichToPlayer {

    /**
     * 书籍详情页
     */
    BOOK_DETAIL("bookDetail", "1"),

    /**
     * 书架页
     */
    BOOK_SHELF("bookShelf", "2"),

    /**
     * 历史收藏页
     */
    BOOK_HISTORY("bookSave", "3"),

    /**
     * 订单
     */
    BOOK_ORDER("order", "4"),

    /**
     * 迷你播放器
     */
    QUICK_PLAY_BTN("quickPlayBtn", "5"),

    /**
     * 通知栏
     */
    NOTIFICATION("notification", "6"),

    /**
     * 锁屏
     */
    SCREEN_LOCK("screenLock", "7"),

    /**
     * 下载页
     */
    BOOK_DOWNLOAD("bookDownload", "8"),

    /**
     * 其他
     */
    OTHER("other", "9"),

    /**
     * 分发sdk
     */
    LISTEN_SDK("listenSdk", "10"),

    /**
     * 快捷通路
     */
    SHORT_CUT("shortCut", "11"),

    /**
     * 音频整书播放
     */
    AUDIO_CHAPTER_LIST("audio_chapter_list", "12"),

    /**
     * 外链
     */
    JS("js", "13");

    public static final String PLAYER_INFO = "playerInfo";

    public static final String FROM_WHERE = "fromWhere";

    /**
     * 来源标记
     */
    public String where;

    /**
     * 来源编码
     */
    public String whereId;

    WhichToPlayer(String where, String whereId) {
        this.where = where;
        this.whereId = whereId;
    }

    public String getPlaySource() {
        return where;
    }

    public String getPlaySourceId() {
        return whereId;
    }

    /**
     * 根据入口标志获取具体入口信息
     *
     * @param where 入口标志
     * @return 播放器入口信息
     */
    public static WhichToPlayer getWhichToPlayer(String where) {
        // A linear scan over the 13 constants: "shortCut" returns SHORT_CUT, but "bookHistory"
        // returns OTHER because BOOK_HISTORY's tag is "bookSave".
        for (WhichToPlayer value : WhichToPlayer.values()) {
            if (StringUtils.isEqual(value.getPlaySource(), where)) {
                return value;
            }
        }
        // OTHER is also the match for its own tag "other", so callers cannot tell an unmatched
        // input apart from it.
        return OTHER;
    }
}
