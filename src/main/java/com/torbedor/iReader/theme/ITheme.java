/*
 * Contract for a theme engine: apply a theme folder, bind an XML resource, check whether the
 * current skin is the default one, and add, update or delete themes by name, plus shared skin-name
 * constants.
 */
package com.torbedor.iReader.theme;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;

public interface ITheme {

    /**
     * Interface fields are implicitly public static final and are read through APP.getString once,
     * when the interface is initialized. DEFAULT_SKIN_NAME and WHITE_SKIN_NAME come from the same
     * resource, so they are always equal.
     */
    static final String DEFAULT_SKIN_NAME = APP.getString(R.string.theme_default_title);
    static final String WHITE_SKIN_NAME = APP.getString(R.string.theme_default_title);
    static final String NIGHT_SKIN_NAME = APP.getString(R.string.theme_night_title);
    static final String ASSET_NIGHT = "night.skin";

    // 是否应用主题标识符
    static final String FLAG_APPLY_SKIN = "apply_skin_flag";

    /**
     * @param defualtThemeName
     *            采用主题文件夹名称
     */
    void doSkin(String defualtThemeName);

    /**
     * @param id
     *            绑定xml文件
     * @return 绑定成功
     */
    boolean loadThemeCheckXML(int id);

    /**
     * 判断当前皮肤是否为默认皮肤
     *
     */
    boolean isCurrDefaultSkin(String themeName);

    /**
     * 增加主题
     *
     * @param themeName
     *            主题名称
     */
    void addThemeByThemeName(String themeName);
    /**
     * 更新主题
     *
     * @param themeName
     *            主题名称
     */
    void updateThemeByThemeName(String themeName);
    /**
     * 删除主题
     *
     * @param themeName
     *            主题名称
     */
    void deleteThemeByThemeName(String themeName);
}
