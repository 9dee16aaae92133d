package unnamed;

import com.huawei.hvi.ability.util.StringUtils;

/**
 * 播放器入口信息: where a play request comes from (a source name, passed on as "fromWhere", and a distinct id).
 */
public enum PlayerSource {

    BOOK_DETAIL("bookDetail", "1"),

    BOOKSHELF("bookShelf", "2"),

    BOOK_HISTORY("bookSave", "3"),

    BOOK_ORDER("order", "4"),

    QUICK_PLAY_BTN("quickPlayBtn", "5"),

    NOTIFICATION_PLAY("notification", "6"),

    SCREEN_LOCK("screenLock", "7"),

    BOOK_DOWNLOAD("bookDownload", "8"),

    OTHER("other", "9"),

    LISTEN_SDK("listenSdk", "10"),

    SHORT_CUT("shortCut", "11"),

    JS("js", "13"),

    BOOKSHELF_RECOMMEND("bookShelfRecommend", "14"),

    OPEN_ABILITY("openAbility", "15"),

    OPEN_ABILITY_TO_DETAIL("openAbilityToDetail", "16"),

    ADVERT_ACTION("advertAction", "17"),

    NOTIFICATION_MSG("notificationMsg", "18"),

    DYNAMIC_SHORTCUT("dynamicShortcut", "19"),

    ONE_HOP("oneHop", "20"),

    READER("reader", "21");

    /**
     * 来源标记
     */
    private final String where;

    /**
     * 来源编码
     */
    private final String id;

    PlayerSource(String where, String id) {
        this.where = where;
        this.id = id;
    }

    public String getWhere() {
        return where;
    }

    public String getId() {
        return id;
    }

    /**
     * 根据入口标志获取具体入口信息; a name that matches no entry gives OTHER, never null.
     *
     * @param where 入口标志
     * @return 播放器入口信息
     */
    public static PlayerSource getWhichToPlayer(String where) {
        for (PlayerSource value : values()) {
            if (StringUtils.isEqual(value.getWhere(), where)) {
                return value;
            }
        }
        return OTHER;
    }
}
