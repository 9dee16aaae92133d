/*
 * Top bar for message editing, built in code, with a close icon at the left and a title showing
 * the selected count over the toolbar background. An optional subtitle can be added below the
 * title row. Theme changes recolor the background, close icon, title and subtitle, reading dark
 * mode from Util.isDarkMode(). One listener receives clicks on both the close icon and the bar
 * itself.
 */
package com.torbedor.iReader.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;

public class MessageTopEditLayout extends RelativeLayout implements OnThemeChangedListener {
    public TextView titleText;
    public ImageView closeIcon;
    public TextView subTitleText;

    /**
     * This tag is set only on the close icon. The bar itself gets no tag here, so its clicks
     * arrive with a null getTag().
     */
    public static final int TAG_CLOSE = 1;

    public MessageTopEditLayout(Context context) {
        super(context);
        initView(context);
    }

    public MessageTopEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The close icon box is general_icon_size wide and as tall as the title bar, and
        // CENTER_INSIDE keeps the image centered inside it.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.general_icon_size), getResources().getDimensionPixelSize(R.dimen.general_titlebar_height));
        closeParams.leftMargin = (int) getResources().getDimension(R.dimen.dp_16);
        closeIcon = new ImageView(context);
        closeIcon.setTag(TAG_CLOSE);
        closeIcon.setImageResource(R.drawable.cloud_edit_close);
        closeIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        closeIcon.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(
                getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        addView(closeIcon, closeParams);

        titleText = new TextView(context);
        UiUtil.setHwChineseMediumFonts(titleText);
        // The title shows a count of 0 until setCountText is called.
        titleText.setText(getResources().getString(R.string.selected_count, 0));
        // Without a unit, this size is in sp.
        titleText.setTextSize(20);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleText.setTextColor(Util.getColor(R.color.color_common_text_primary));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.general_titlebar_height));
        // With no alignment rules, the title and close icon both start at the top-left corner, and
        // only this 48 dp margin offsets the title.
        titleParams.leftMargin = Util.dipToPixel2(context, 48);
        addView(titleText, titleParams);
        // The true argument has no effect, because onThemeChanged reads Util.isDarkMode(). The
        // call just applies the current colors once every view exists.
        onThemeChanged(true);
    }

    /**
     * Each call creates and adds another TextView with id message_subtitle. subTitleText points
     * only at the newest one, which is the one theme changes recolor.
     */
    public void addSubTitleTextView(String subTitle, int showIcon) {
        //文本
        subTitleText = getSubTitleTextView(R.id.message_subtitle);
        RelativeLayout.LayoutParams layoutParams = getSubTitleLayoutParams();
        layoutParams.leftMargin = (int) (getResources().getDimension(R.dimen.dp_16));

        subTitleText.setText(subTitle);
        addView(subTitleText, layoutParams);
    }

    public RelativeLayout.LayoutParams getSubTitleLayoutParams() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.sliding_tab_strip_default_height));
        // A top margin equal to the title bar height places the subtitle directly under the title
        // row.
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.general_titlebar_height);
        return layoutParams;
    }

    public TextView getSubTitleTextView(int id) {
        TextView textView = new TextView(getContext());
        textView.setId(id);
        textView.setTextSize(16);
        textView.setTextColor(Util.getColor(R.color.color_common_text_secondary));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    @Override
    public void onThemeChanged(boolean isDarkTheme) {
        setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));
        if (closeIcon != null) {
            closeIcon.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(
                    getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        if (titleText != null) {
            titleText.setTextColor(Util.getColor(R.color.color_common_text_primary));
        }
        if (subTitleText != null) {
            subTitleText.setTextColor(Util.getColor(R.color.color_common_text_secondary));
        }
    }

    public void setBottomClickListener(OnClickListener bottomClickListener) {
        closeIcon.setOnClickListener(bottomClickListener);
        // To tell a close tap from a tap elsewhere on the bar, compare v.getTag() with TAG_CLOSE.
        setOnClickListener(bottomClickListener);

    }

    public void setCountText(int count) {
        if (null != titleText) {
            titleText.setText(getResources().getString(R.string.selected_count, count));
        }
    }

    public void setTotalCount(int count) {
    }


}
