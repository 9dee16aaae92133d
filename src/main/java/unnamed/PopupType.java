package unnamed;

/**
 * 弹窗类型
 */
public enum PopupType {
    // 书架弹窗
    BOOK_SHELF_POP("1"),
    // 签到弹窗
    SIGN_POP("2"),
    // 书城弹窗
    BOOK_CITY_POP("3"),
    // 听书频道弹窗
    LISTENING_CHANNEL_POP("4"),
    // 我的页弹窗
    MY_PAGE_POP("5"),
    // 系统推送开关弹窗
    SYSTEM_PUSH_SWITCH_OPEN_POP("6"),
    // 分类页弹窗
    CATEGORY_POP("7"),
    // 发现页弹窗
    DISCOVERY_POP("8"),
    // 其他
    OTHER("9"),
    // 榜单弹窗
    RANK_POP("10"),
    // VIP弹窗
    VIP_POP("11"),
    // 书架浮窗
    BOOK_SHELF_FLOAT("31"),
    // 签到浮窗
    SIGN_FLOAT("32"),
    // 书城浮窗
    BOOK_CITY_FLOAT("33"),
    // 听书浮窗
    LISTENING_CHANNEL_FLOAT("34"),
    // 我的页浮窗
    MY_PAGE_FLOAT("35"),
    // 推送页浮窗
    PUSH_PAGE_FLOAT("36"),
    // 分类浮窗
    CATEGORY_FLOAT("37"),
    // 发现页浮窗
    DISCOVERY_FLOAT("38"),
    // 榜单浮窗
    RANK_FLOAT("40"),
    // VIP浮窗
    VIP_FLOAT("41"),
    // 国内政策更新弹窗
    TERMS_UPDATE_CHINA("51"),
    // 国内政策更新提示
    TERMS_UPDATE_CHINA_TIPS("52");

    /**
     * Codes 1 to 11 are popups, 31 to 41 are floating windows (there is no 39) and 51 to 52 are
     * policy updates.
     */
    public String type;

    PopupType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
