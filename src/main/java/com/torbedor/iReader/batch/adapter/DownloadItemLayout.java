/*
 * Builds one download-list row entirely in code: a vertical LinearLayout holding a horizontal
 * content row and a 1-pixel divider beneath it. The content row holds the cover, a weighted text
 * column, an arrow icon and a three-state checkbox; the text column stacks title, name and a
 * status/count/size line. Child views are public fields that the holders fill in. onThemeChanged
 * re-resolves text colors, the arrow drawable, the pressed background and the divider color for
 * the current mode. The adapter calls it on every bind and on theme updates.
 */
package com.torbedor.iReader.batch.adapter;

import static com.torbedor.iReader.app.CONSTANT.DP_12;
import static com.torbedor.iReader.app.CONSTANT.DP_16;
import static com.torbedor.iReader.app.CONSTANT.DP_2;
import static com.torbedor.iReader.app.CONSTANT.DP_24;
import static com.torbedor.iReader.app.CONSTANT.DP_64;
import static com.torbedor.iReader.app.CONSTANT.DP_72;
import static com.torbedor.iReader.app.CONSTANT.DP_8;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.batch.ui.view.BookCoverView;
import com.torbedor.iReader.batch.ui.view.ThreeStateCheckBox;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;

/**
 * Implements OnThemeChangedListener so an existing row can be re-colored without being rebuilt.
 */
public class DownloadItemLayout extends LinearLayout implements OnThemeChangedListener {

    public static final int STATE_DEFAULT = 1;

    // 尺寸定义
    public static final int ICON_SIZE = PluginRely.getDimen(R.dimen.dp_11);

    // View组件
    public LinearLayout      contentLayout;
    /**
     * The adapter reads this checkbox's getCheckedStatus to keep its selection keys in step.
     */
    public ThreeStateCheckBox checkBox;
    public View              divider;
    public BookCoverView coverView;
    public TextView     nameView;
    public TextView     titleView;
    public TextView     sizeView;
    public TextView     statusText;
    public TextView     countView;
    public ImageView    statusIcon;
    public ImageView    moreIcon;

    /**
     * All three constructors end in initViews, so every child field is set once construction
     * returns, whichever constructor is used.
     */
    public DownloadItemLayout(Context context) {
        this(context, null);
    }

    public DownloadItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // 设置根布局属性
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The 72dp minimum keeps rows the same height even when the texts are short or empty.
        setMinimumHeight(DP_72);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // 创建内容布局
        contentLayout = new LinearLayout(context);
        contentLayout.setId(R.id.ll_download_content);
        contentLayout.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(contentParams);
        // Content padding is DP_16 on the sides and DP_8 at top and bottom.
        contentLayout.setPadding(DP_16, DP_8, DP_16, DP_8);
        addView(contentLayout);

        // 创建封面图
        coverView = new BookCoverView(context);
        coverView.setId(R.id.iv_download_cover);
        // The cover has a fixed DP_64 width and a wrapping height, with DP_12 between it and the
        // text column.
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(DP_64, ViewGroup.LayoutParams.WRAP_CONTENT);
        ivParams.rightMargin = DP_12;
        coverView.setRadius(Util.dipToPixel2(8));
        coverView.setLayoutParams(ivParams);
        contentLayout.addView(coverView);

        // 创建中间文本区域
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(VERTICAL);
        // A zero width with weight 1 gives the text column whatever width the cover, arrow and
        // checkbox leave, so long titles ellipsize instead of pushing the icons out.
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.weight = 1;
        tvParams.gravity = Gravity.CENTER_VERTICAL;
        textLayout.setLayoutParams(tvParams);
        contentLayout.addView(textLayout);

        // 书名
        titleView = new TextView(context);
        titleView.setId(R.id.tv_download_title);
        titleView.setTextColor(getResources().getColor((R.color.color_common_text_primary)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // 设置单行显示
        titleView.setMaxLines(1);
        // Together with the one-line limit, an overlong title ends in an ellipsis.
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayout.addView(titleView, titleParams);

        // 章节名
        nameView = new TextView(context);
        nameView.setId(R.id.tv_download_name);
        nameView.setTextColor(getResources().getColor(R.color.color_common_text_secondary));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // 设置单行显示
        nameView.setMaxLines(1);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = DP_2;
        textLayout.addView(nameView, nameParams);

        // 创建下载信息部分
        LinearLayout downInfoLayout = new LinearLayout(context);
        downInfoLayout.setOrientation(HORIZONTAL);
        downInfoLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.topMargin = DP_2;
        downInfoLayout.setLayoutParams(progressParams);
        textLayout.addView(downInfoLayout);

        // 创建状态icon
        statusIcon = new ImageView(context);
        statusIcon.setId(R.id.iv_download_status);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ICON_SIZE, ICON_SIZE);
        iconParams.rightMargin = DP_2;
        statusIcon.setLayoutParams(iconParams);
        // Starts with the downloaded icon, loaded through VolleyLoader from a resource.
        statusIcon.setImageBitmap(VolleyLoader.getInstance().get(context, R.drawable.icon_downloaded));
        downInfoLayout.addView(statusIcon);

        statusText = new TextView(context);
        statusText.setId(R.id.tv_download_status);
        // This accent color lasts only until the first onThemeChanged, which sets the tertiary
        // light color; the adapter calls that on every bind.
        statusText.setTextColor(getResources().getColor(R.color.color_common_text_accent));
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Default status text, meaning "downloaded".
        statusText.setText("已下载");
        LinearLayout.LayoutParams progressTextParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        progressTextParams.rightMargin = DP_8;
        downInfoLayout.addView(statusText, progressTextParams);

        countView = new TextView(context);
        countView.setId(R.id.tv_download_count);
        countView.setTextColor(getResources().getColor(R.color.color_common_text_tertiary));
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout.LayoutParams downCountParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        downCountParams.rightMargin = DP_8;
        downInfoLayout.addView(countView, downCountParams);

        sizeView = new TextView(context);
        sizeView.setId(R.id.tv_download_size);
        sizeView.setTextColor(getResources().getColor(R.color.color_common_text_tertiary));
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout.LayoutParams downSize = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        downSize.rightMargin = DP_8;
        downInfoLayout.addView(sizeView, downSize);

        // 跳转icon
        moreIcon = new ImageView(context);
        moreIcon.setId(R.id.iv_download_more);
        // The arrow is DP_12 by DP_24, centered, with DP_8 of space before it.
        LinearLayout.LayoutParams jumpIconParams = new LinearLayout.LayoutParams(DP_12, DP_24);
        jumpIconParams.gravity = Gravity.CENTER;
        jumpIconParams.leftMargin = DP_8;
        moreIcon.setLayoutParams(jumpIconParams);
        moreIcon.setImageDrawable(Util.getDrawable(R.drawable.hw_arrow_next));
        contentLayout.addView(moreIcon);

        // 创建checkbox
        checkBox = new ThreeStateCheckBox(context);
        checkBox.setId(R.id.cb_download);
        LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        checkParams.gravity = Gravity.CENTER;
        checkBox.setLayoutParams(checkParams);
        // Added after the arrow, so the checkbox sits at the far end of the content row.
        contentLayout.addView(checkBox);

        // 创建分隔线
        divider = new View(context);
        divider.setId(R.id.download_divider);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1);
        dividerParams.gravity = Gravity.BOTTOM;
        // The left inset is DP_16 + DP_64 + DP_16: the row's left padding, the cover width and one
        // more DP_16.
        dividerParams.leftMargin = DP_16 + DP_64 + DP_16;
        dividerParams.rightMargin = DP_16;
        divider.setLayoutParams(dividerParams);
        // Picks the dark-mode or light-mode divider color; onThemeChanged repeats the same choice.
        int color = Util.isDarkMode() ? R.color.color_33FFFFFF : R.color.color_33000000;
        divider.setBackgroundResource(color);
        addView(divider);
    }

    @Override
    public void onThemeChanged(boolean isDayModeChanged) {
        // Colors are resolved again on each call, so a day/night switch takes effect on rows that
        // already exist.
        titleView.setTextColor(Util.getColor(R.color.color_common_text_primary));
        nameView.setTextColor(Util.getColor(R.color.color_common_text_secondary));
        statusText.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));
        countView.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));
        sizeView.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));
        moreIcon.setImageDrawable(Util.getDrawable(R.drawable.hw_arrow_next));
        coverView.onThemeChanged(isDayModeChanged);
        // A new drawable with only a pressed state: in any other state no layer matches, so
        // nothing is drawn behind the row.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Util.getColor(R.color.color_f3f3f3)));
        int color = Util.isDarkMode() ? R.color.color_33FFFFFF : R.color.color_33000000;
        divider.setBackgroundResource(color);
        checkBox.onThemeChanged(isDayModeChanged);
        // The background is set after the children have been re-themed; every call replaces the
        // previous drawable.
        setBackgroundDrawable(drawable);
    }
}
