/*
 * Serializable data holder for one recommended banner: id, title, image URL or resource id, target
 * URL, and a FocusStyle with style name, label text, label switch and position. focus starts as an
 * empty FocusStyle and label as an empty string, so by default neither is null.
 */
package unnamed;

import java.io.Serializable;

/**
 * 推荐Banner数据返回对象
 *
 */
public class FocusBanner implements Serializable {

    /**
     * id
     */
    public int id;

    /**
     * 标题
     */
    public String title;

    /**
     * 图片Url
     */
    public String icon;

    /**
     * 图片Res
     */
    public int resId;

    /**
     * 跳转Url
     */
    public String url;

    /**
     * 样式信息
     */
    public FocusStyle focus = new FocusStyle();

    /**
     * 样式信息内部类
     */
    public class FocusStyle implements Serializable {
        public static final String focusStyle3 = "focus_style_3";

        public static final String focusStyle4 = "focus_style_4";

        /**
         * 样式
         */
        public String styleName;

        /**
         * 标签
         */
        public String label = "";

        /**
         * 标签状态
         */
        public boolean enabled;

        /**
         * 标签位置
         */
        public int index;

    }
}
