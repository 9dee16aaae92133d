/*
 * String constants naming app events, one per lifecycle point: start and quit, switching to the
 * foreground or background, network becoming available or stopping, agreeing to the terms, and
 * creation and display of the main screen. Every value starts with the same prefix.
 */
package unnamed;

/**
 * 这里是各种app事件名称
 */
public class AppEventNames {

    /**
     * 退出app事件
     */
    public static final String QUIT_APP_EVENT = "xc_quit_app";

    /**
     * 启动app事件
     */
    public static final String START_APP_EVENT = "xc_start_app";

    /**
     * App切换到前台
     */
    public static final String APP_SWITCH_TO_FOREGROUND_EVENT = "xc_app_switch_to_foreground";


    /**
     * App切换到后台
     */
    public static final String APP_SWITCH_TO_BACKGROUND_EVENT = "xc_app_switch_to_background";

    /**
     * rom可以联网事件
     */
    public static final String ROM_ONLINE_EVENT = "xc_rom_online";

    /**
     * rom停止联网事件
     */
    public static final String STOP_ONLINE_EVENT = "xc_stop_online";

    /**
     * Event name for agreeing to the terms, with the same prefix as the others.
     */
    public static final String AGREE_TERMS_EVENT = "xc_agree_terms";
    /**
     * mianactivity onCreate 事件，标志着主界面要开始展示了。
     */
    public static final String MAIN_ACTIVITY_ON_CREATE_EVENT = "xc_main_activity_on_create";


    /**
     * 主界面展示事件
     */
    public static final String MAIN_ACTIVITY_SHOW_EVENT = "xc_main_activity_show";
}
