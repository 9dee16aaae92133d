package unnamed;

/**
 * Each source carries the string code returned by getFromType. The codes are not contiguous: no
 * constant uses "9".
 */
public enum FromSource {

    BOOK_DETAIL("1"), //书详情
    BOOKSHELF("2"), // 书架
    COLLECT_RECORD("3"), // 收藏记录
    PURCHASE_RECORD("4"), // 购买记录
    SHORTCUT("5"), // 桌面快捷键
    SYSTEM_NOTIFICATION_PLAYER("6"), //系统通知播放器
    SCREEN_LOCK_PLAYER("7"), // 锁屏播放器
    OTHER("8"),  //其它
    BOOKSHELF_RECOMMEND("10"),//书架推荐
    SHORTCUT_MENU("11"),//桌面长按菜单
    NOTIFICATION_MSG("12"), //通知消息，推送
    FLOAT_BAR("13"),//桌面悬浮条
    DYNAMIC_SHORTCUT_TO_PLAYER("14");

    public String fromType;

    FromSource(String fromType) {
        this.fromType = fromType;
    }

    public String getFromType() {
        return fromType;
    }
}
