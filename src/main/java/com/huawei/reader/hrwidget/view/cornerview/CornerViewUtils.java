/*
 * Turns a cover picture's first corner tag into a corner badge and drives a CornerView to show it.
 * A static block builds two shared lookup tables once from color resources: text styles for the
 * discount, VIP and free tags, all on the light color, and background colors for the extended
 * style indexes. getTextCornerStyle only looks a style up. showCornerTag chooses between a styled
 * text badge, a preset text badge, a picture badge and hiding every corner. Only the first tag of
 * any list is read.
 */
package com.huawei.reader.hrwidget.view.cornerview;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.MathUtils;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.hrwidget.R;
import com.huawei.reader.http.bean.CornerTag;
import com.huawei.reader.http.bean.Picture;

import java.util.List;

/**
 * 角标相关的工具类
 */
public final class CornerViewUtils {
    /**
     * Keyed by TextIndex values and filled once in the static block, so a lookup of any other key
     * returns null.
     */
    public static final SparseArray<TextCornerView.TextStyle> TEXT_COMMON_CORNER_STYLES;

    /**
     * Keyed by ExtBgColorIndex values, which are parsed from a tag's style string. It is read
     * through indexOfKey because get returns 0 both for a missing key and for a stored color of 0.
     */
    public static final SparseIntArray TEXT_EXTEND_CORNER_BGCOLORS;

    /**
     * 文字角标样式的索引
     */
    public interface TextIndex {
        /**
         * 折扣标签
         */
        int DISCOUNTED = 1;

        /**
         * VIP标签
         */
        int VIP = 2;

        /**
         * 免费标签
         */
        int FREE = 3;
    }

    /**
     * 扩展角标背景色
     */
    public interface ExtBgColorIndex {
        /**
         * 运营标签
         */
        int OPERATION_MARK = 1;

        /**
         * VIP标签
         */
        int VIP_MARK = 2;

        /**
         * 属性标签
         */
        int ATTRIBUTE_MARK = 3;
    }

    static {
        TEXT_COMMON_CORNER_STYLES = new SparseArray<>(20);
        TEXT_EXTEND_CORNER_BGCOLORS = new SparseIntArray(20);
        int deepColor = ResUtils.getColor(R.color.reader_tv_label_colors0);
        int lightColor = ResUtils.getColor(R.color.reader_tv_label_colors1);
        int orangeColor = ResUtils.getColor(R.color.reader_tv_label_colors2);
        TEXT_COMMON_CORNER_STYLES.put(TextIndex.DISCOUNTED, new TextCornerView.TextStyle(lightColor, R.string.label_discount));
        TEXT_COMMON_CORNER_STYLES.put(TextIndex.VIP, new TextCornerView.TextStyle(lightColor, R.string.label_vip));
        TEXT_COMMON_CORNER_STYLES.put(TextIndex.FREE, new TextCornerView.TextStyle(lightColor, R.string.label_free));

        // 扩展角标背景色
        TEXT_EXTEND_CORNER_BGCOLORS.put(ExtBgColorIndex.OPERATION_MARK, deepColor);
        TEXT_EXTEND_CORNER_BGCOLORS.put(ExtBgColorIndex.VIP_MARK, lightColor);
        TEXT_EXTEND_CORNER_BGCOLORS.put(ExtBgColorIndex.ATTRIBUTE_MARK, orangeColor);
    }

    /**
     * 获取角标
     *
     * @param picture 封面图片
     * @return 角标
     */
    public static TextCornerView.TextStyle getTextCornerStyle(Picture picture) {
        if (picture == null) {
            return null;
        }
        List<CornerTag> cornerTags = picture.getTags();
        if (CollectionUtils.isEmpty(cornerTags) || cornerTags.get(0) == null) {
            return null;
        }
        String tagID = cornerTags.get(0).getTagID();
        // The second argument is the fallback value; Integer.MAX_VALUE is not a key of the style
        // table, so that case ends in null below.
        int tagNum = MathUtils.parseInt(tagID, Integer.MAX_VALUE);
        // An empty ID or ID 0 gets no text style; for example, ID "2" resolves to the VIP style
        // and "5" to null.
        if (!StringUtils.isNotEmpty(tagID) || tagNum == 0) {
            return null;
        }
        return TEXT_COMMON_CORNER_STYLES.get(tagNum);
    }

    /**
     * 展示角标
     *
     * @param cornerTags 角标信息
     * @param view       目标View
     */
    public static void showCornerTag(List<CornerTag> cornerTags, CornerView view) {
        showCornerTag(cornerTags, view, false);
    }

    /**
     * 根据类型展示角标
     *
     * @param cornerTags 类型
     * @param cornerView 目标View
     * @param isAnim     是否需要动画效果
     */
    public static void showCornerTag(List<CornerTag> cornerTags, CornerView cornerView, boolean isAnim) {
        if (cornerView == null) {
            Logger.w("HRWidget_CornerViewUtils", "showCornerTag but view is null!");
            return;
        }

        if (CollectionUtils.isEmpty(cornerTags)) {
            cornerView.showAllCorners(false);
            return;
        }

        CornerTag cornerTag = cornerTags.get(0);
        if (cornerTag == null) {
            Logger.w("HRWidget_CornerViewUtils", "showCornerTag but first tag is null!");
            cornerView.showAllCorners(false);
            return;
        }
        // Corners are made visible before branching; each path that cannot build a badge falls
        // through to the hide call at the end.
        cornerView.showAllCorners(true);

        String style = cornerTag.getStyle();
        if (StringUtils.isNotEmpty(style)) {
            // A style string selects an extended background color. For example, style "3" with
            // text "Hot" draws that text on the orange color, while style "9" or an empty text
            // falls through and hides the corners.
            int extBgColorIndex = MathUtils.parseInt(style, Integer.MAX_VALUE);
            // 未配置的样式没有背景色
            int colorPos = TEXT_EXTEND_CORNER_BGCOLORS.indexOfKey(extBgColorIndex);
            // Boxed so that null can mark an unconfigured style, since any int, 0 included, may be
            // a real color.
            Integer bgColor = colorPos >= 0 ? TEXT_EXTEND_CORNER_BGCOLORS.valueAt(colorPos) : null;
            String text = cornerTag.getText();
            if (bgColor != null && StringUtils.isNotEmpty(text)) {
                cornerView.showTextCorner(new TextCornerView.TextStyle(bgColor, text), isAnim);
                return;
            }
        } else {
            String tagID = cornerTag.getTagID();
            int tagNum = MathUtils.parseInt(tagID, Integer.MAX_VALUE);
            // When there is no style, an empty tag ID or ID 0 means the badge is a picture, placed
            // by the tag's pos.
            if (tagNum == 0 || !StringUtils.isNotEmpty(tagID)) {
                cornerView.showPictureCorner(cornerTag.getPos(), cornerTag.getPic(), isAnim);
                return;
            }

            TextCornerView.TextStyle textStyle = TEXT_COMMON_CORNER_STYLES.get(tagNum);
            if (textStyle != null) {
                cornerView.showTextCorner(textStyle, isAnim);
                return;
            }
        }

        cornerView.showAllCorners(false);
    }
}
