/*
 * Holds integer ids for popup windows, mostly consecutive values from 900000000 and one search id
 * at 800000000.
 */
package com.torbedor.iReader.ui.window;

public class WindowUtil {

    ////////弹窗ID
    public static final int ID_WINDOW_MENU = 900000000;
    public static final int ID_WINDOW_SECOND = 900000001;
    public static final int ID_WINDOW_THREE = 900000002;
    public static final int ID_WINDOW_HIGHLIGHT =900000003;
    public static final int ID_WINDOW_TTS=900000004;
    public static final int ID_WINDOW_FONT_AD = 900000005;
    /**
     * Ids are declared out of numeric order (8 sits before 6 and 7), so scan every value before
     * adding one to keep them distinct.
     */
    public static final int ID_WINDOW_SECOND_EXT = 900000008;
    public static final int ID_WINDOW_WIFI_SEND = 900000006;//发送书籍至pc端传输界面
    public static final int ID_WINDOW_SKIN_OPTION = 900000007;
    public static final int ID_WINDOW_SORT_MENU = 900000009;
    public static final int ID_WINDOW_BOOKLIST_NAME_EDIT =900000010;//书单二次页的   我的书单 名字编辑
    public static final int ID_WINDOW_FONT_LIST = 900000011;
    public static final int ID_WINDOW_PEN_POSTIL = 900000012;
    public static final int ID_WINDOW_TEST=900000013;
    public static final int ID_WINDOW_SERACH=800000000;//搜索界面

}
