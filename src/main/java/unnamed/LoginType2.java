package unnamed;

/**
 * 登录类型
 */
public enum LoginType2 {
    /***
     * HMS登录。
     */
    HMS_LOGIN,
    /***
     * HwId登录。
     */
    HWID_LOGIN
}
