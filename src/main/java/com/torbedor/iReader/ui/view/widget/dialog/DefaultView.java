/*
 * Static factory methods that build the header, body and footer views of the app's dialogs and
 * connect their buttons to callbacks. Headers are inflated from layout resources and filled with
 * titles and an optional close icon. They return null when there is neither a title nor a forced
 * close button. Bodies wrap one text view in a padded ScrollView that does not overscroll. Footers
 * either inflate fixed layouts or delegate to GroupButtonUnSelected or DefineFooterView, and
 * report clicks through IDefaultFooterListener as a BUTTON_ code plus the caller's extInfo object.
 * The getDefaultHeader overloads and the string-based getDefaultFooter overloads each fill in
 * defaults and pass on to one full variant.
 */
package com.torbedor.iReader.ui.view.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.GroupButtonUnSelected;
import com.torbedor.iReader.widget.graphics.shape.ZyShape;

import unnamed.CompoundChangeListener;
import unnamed.StringUtil;

/**
 * 组装默认样式的内容
 */
public class DefaultView {
    /**
     * Sentinel for closeID in getDefaultHeader meaning no custom close icon; the color checks in
     * the GroupButtonUnSelected footer compare against the same value written as a literal -1.
     */
    public static final int INVALID = -1;

    public DefaultView() {
    }

    /**
     * Inflates a two-button footer 56dp tall. The left button reports BUTTON_YES and the right one
     * BUTTON_CANCEL, both with extInfo; with a null listener neither button gets a click handler.
     */
    public static ViewGroup getAccountCancellationFooter(Context context, String left, String rigth, final IDefaultFooterListener listener, final Object extInfo) {
        ViewGroup footer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.account_cancellation_dialog_view_footer, null);
        TextView tvRightButton = footer.findViewById(R.id.account_cancellation_dialog_footer_right);
        TextView tvLeftButton = footer.findViewById(R.id.account_cancellation_dialog_footer_left);
        UiUtil.setHwChineseMediumFonts(tvRightButton);
        UiUtil.setHwChineseMediumFonts(tvLeftButton);
        tvLeftButton.setText(left);
        if (listener != null) {
            tvLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEvent(IDefaultFooterListener.BUTTON_YES, extInfo);
                }
            });
        }
        // The right button gets a background built in code (20dp rounded corners, solid fill from
        // the color_F34D4F resource) instead of a drawable resource.
        tvRightButton.setBackground(ZyShape.create().corners(Util.dipToPixel2(20)).solid(APP.getColor(R.color.color_F34D4F)).build());
        tvRightButton.setText(rigth);
        if (listener != null) {
            tvRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEvent(IDefaultFooterListener.BUTTON_CANCEL, extInfo);
                }
            });
        }
        footer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dipToPixel2(56)));
        return footer;
    }

    /**
     * Builds the dialog body as one TextView inside a vertical LinearLayout inside a ScrollView,
     * so long messages scroll. Plain text is shown whenever StringUtil.isEmptyNull reports it
     * non-empty; otherwise textSpanned is shown. title is used only to choose the top padding.
     */
    public static ViewGroup getDefaultContent(Context context, String text, SpannableStringBuilder textSpanned, String title) {
        TextView contentView = new TextView(context);
        contentView.setId(R.id.alert_content_txt);
        contentView.setTextColor(Util.getColor(R.color.color_common_text_primary));
        TypedValue typedValue = new TypedValue();
        // The dimension is read raw and complexToFloat drops its unit, so a value declared as 16dp
        // reaches setTextSize as 16, which TextView treats as 16sp.
        APP.getResources().getValue(R.dimen.hw_item_h1_text_size_dp, typedValue, true);
        float textSize = TypedValue.complexToFloat(typedValue.data);
        contentView.setTextSize(textSize);
        contentView.setLineSpacing(0f, 1.3f);
        if (StringUtil.isEmptyNull(text)) {
            contentView.setText(textSpanned);
        } else {
            contentView.setText(text);
        }
        // The content description copies whichever text ended up shown, spanned or plain, so
        // screen readers announce the message.
        contentView.setContentDescription(contentView.getText());
        // The ScrollView is created on the application context, while the text view and container
        // use the passed context.
        ScrollView scrollView = new ScrollView(APP.getAppContext());
        // No overscroll effect and no scroll bar; fillViewport stretches the container to the
        // viewport height when the text is short.
        scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // In a vertical LinearLayout only the horizontal part of CENTER takes effect, so the
        // wrapped text is centered across the width.
        layoutParams.gravity = Gravity.CENTER;
        container.addView(contentView, layoutParams);
        scrollView.addView(container);
        // A null or empty title selects the separate _without_title top padding.
        int paddingTop = (StringUtil.isEmptyNull(title)) ? APP.getResources().getDimensionPixelSize(R.dimen.alert_center_padding_top_without_title)
                : APP.getResources().getDimensionPixelSize(R.dimen.alert_center_padding_top);
        int paddingBottom = APP.getResources().getDimensionPixelSize(R.dimen.alert_center_padding_bottom);
        // Padding is set on the ScrollView itself, so the text scrolls inside the padded area.
        scrollView.setPadding(
                APP.getResources().getDimensionPixelSize(R.dimen.alert_center_padding_left),
                paddingTop,
                APP.getResources().getDimensionPixelSize(R.dimen.alert_center_padding_right),
                paddingBottom);
        return scrollView;

    }

    /**
     * Footer built on GroupButtonUnSelected: items supplies the button values and buttonCount how
     * many are shown. Each of the three color arguments replaces the tertiary-text default only
     * when it differs from -1. The change listener is attached only when it is non-null.
     */
    public static ViewGroup getDefaultFooter(Context context, int buttonCount, Object[] items, int colorRight,
                                             int colorMiddle, int colorLeft,
                                             CompoundChangeListener listener) {
        GroupButtonUnSelected buttons = new GroupButtonUnSelected(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the group centers itself in a
        // RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        buttons.setLayoutParams(params);
        buttons.setColor(R.color.color_common_text_tertiary);
        buttons.setBackgroundID(R.drawable.common_buttons_l_selector,
                R.drawable.common_buttons_r_selector,
                R.drawable.common_buttons_l_selector);
        if (colorLeft != -1) {
            buttons.setColorLeft(colorLeft);
        }
        if (colorRight != -1) {
            buttons.setColorRight(colorRight);
        }
        if (colorMiddle != -1) {
            buttons.setColorMiddle(colorMiddle);
        }
        buttons.setItemValue(items);
        buttons.show(buttonCount);
        if (listener != null) {
            buttons.setCompoundChangeListener(listener);
        }
        return buttons;
    }

    /**
     * Shorthand that passes a null context, so the header inflates with the application context,
     * and never forces the close button; it returns null when primaryTitle is empty.
     */
    public static ViewGroup getDefaultHeader(String primaryTitle, String secondaryTitle, int gravity, int closeID, View.OnClickListener listener) {
        return getDefaultHeader(null, primaryTitle, secondaryTitle, gravity, closeID, listener, false);
    }

    /**
     * Inflates a single-button footer whose btn_ok reports BUTTON_CANCEL with extInfo; without a
     * listener the button gets no handler here.
     */
    public static ViewGroup getIncrementFooter(Context context, final IDefaultFooterListener listener, final Object extInfo) {
        ViewGroup footer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.increment_dialog_view_footer, null);
        Button tvButton = (Button) footer.findViewById(R.id.btn_ok);
        if (listener != null) {
            tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEvent(IDefaultFooterListener.BUTTON_CANCEL, extInfo);
                }
            });
        }
        return footer;
    }

    /**
     * Header for the increment dialog. It returns null when title is empty unless isAlawShowExit
     * is true, so callers must handle a missing header. The close image always gets the "new"
     * close icon chosen by the current theme, and the listener, if any, is attached to that image
     * only.
     */
    public static ViewGroup getIncrementHeader(Context context, String title, int gravity, View.OnClickListener listener, boolean isAlawShowExit) {
        if (TextUtils.isEmpty(title) && !isAlawShowExit) {
            return null;
        }
        ViewGroup headerView = null;
        // A null context falls back to the application context for inflation.
        headerView = (RelativeLayout) LayoutInflater.from(((context == null) ? APP.getAppContext() : context)).inflate(R.layout.increment_dialog_header, null);
        TextView tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
        tvTitle.setTextColor(Util.getColor(R.color.color_common_text_primary));
        tvTitle.setText(title);
        tvTitle.setGravity(gravity);
        tvTitle.setContentDescription(title);
        UiUtil.setHwChineseMediumFonts(tvTitle);
        ImageView tvClose = (ImageView) headerView.findViewById(R.id.iv_close);
        tvClose.setImageDrawable(ThemeManager.getInstance().isDarkTheme() ? Util.getDrawable(R.drawable.icon_dialog_close_new_dark) : Util.getDrawable(R.drawable.icon_dialog_close_new_normal));
        if (listener != null) {
            tvClose.setOnClickListener(listener);
        }
        return headerView;

    }

    /**
     * Builds the same body as getDefaultContent (scrolling text, plain text preferred over
     * textSpanned, top padding chosen by title), except that no content description is set on the
     * text.
     */
    public static ViewGroup getMixedContent(Context context, String text, SpannableStringBuilder textSpanned, String title) {
        TextView contentView = new TextView(context);
        contentView.setId(R.id.alert_content_txt);
        contentView.setTextColor(Util.getColor(R.color.color_common_text_primary));
        TypedValue typedValue = new TypedValue();
        APP.getResources().getValue(R.dimen.hw_item_h1_text_size_dp, typedValue, true);
        float textSize = TypedValue.complexToFloat(typedValue.data);
        contentView.setTextSize(textSize);
        contentView.setLineSpacing(0f, 1.3f);
        if (StringUtil.isEmptyNull(text)) {
            contentView.setText(textSpanned);
        } else {
            contentView.setText(text);
        }
        ScrollView scrollView = new ScrollView(APP.getAppContext());
        scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        container.addView(contentView, layoutParams);
        scrollView.addView(container);
        int paddingTop = (StringUtil.isEmptyNull(title)) ? APP.getResources().getDimensionPixelSize(R.dimen.alert_center_padding_top_without_title)
                : APP.getResources().getDimensionPixelSize(R.dimen.alert_center_padding_top);
        int paddingBottom = APP.getResources().getDimensionPixelSize(R.dimen.alert_center_padding_bottom);
        scrollView.setPadding(
                APP.getResources().getDimensionPixelSize(R.dimen.alert_center_padding_left),
                paddingTop,
                APP.getResources().getDimensionPixelSize(R.dimen.alert_center_padding_right),
                paddingBottom);
        return scrollView;

    }

    /**
     * Footer backed by DefineFooterView. setLayoutId must run before loadLayout, which inflates
     * that layout and finds the buttons; setBtName only affects buttons after that. left names the
     * first button (reported as BUTTON_YES) and rightStr the third (BUTTON_CANCEL). The listener
     * receives null instead of an extra object.
     */
    public static ViewGroup getVerticalFooter(Context context, int layoutId, String left, String rightStr, IDefaultFooterListener listener) {
        DefineFooterView footerView = new DefineFooterView(context);
        footerView.setLayoutId(layoutId).loadLayout().setListener(listener).setBtName(DefineFooterView.FIRST_BT_TYPE, left)
                .setBtName(DefineFooterView.THIRD_BT_TYPE, rightStr);
        return footerView;
    }

    /**
     * Title-only header: the subtitle is the empty string, so the subtitle stays hidden and the
     * height is 56dp.
     */
    public static ViewGroup getDefaultHeader(Context context, String primaryTitle, int gravity, int closeID, View.OnClickListener listener) {
        return getDefaultHeader(context, primaryTitle, "", gravity, closeID, listener, false);
    }

    /**
     * Full header builder that the other getDefaultHeader overloads call. It returns null when
     * primaryTitle is empty and isAlawShowExit is false. When closeID is not INVALID, that
     * drawable becomes the close icon and is tinted in the dark theme. Otherwise, when
     * isAlawShowExit is true, a built-in dark or normal close icon is shown and made visible.
     */
    public static ViewGroup getDefaultHeader(Context context, String primaryTitle, String secondaryTitle, int gravity, int closeID, View.OnClickListener listener, boolean isAlawShowExit) {
        if (TextUtils.isEmpty(primaryTitle) && !isAlawShowExit) {
            return null;
        }
        ViewGroup headerView = null;
        headerView = (RelativeLayout) LayoutInflater.from(((context == null) ? APP.getAppContext() : context)).inflate(R.layout.zydialog_view_header, null);
        TextView tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
        tvTitle.setTextColor(Util.getColor(R.color.color_common_text_primary));
        tvTitle.setText(primaryTitle);
        tvTitle.setGravity(gravity);
        tvTitle.setContentDescription(primaryTitle);
        UiUtil.setHwChineseMediumFonts(tvTitle);
        // hasSubtitle also decides the header height further down.
        boolean hasSubtitle = !StringUtil.isEmptyNull(secondaryTitle);
        if (hasSubtitle) {
            TextView tvSubtitle = (TextView) headerView.findViewById(R.id.tv_subtitle);
            tvSubtitle.setTextColor(Util.getColor(R.color.color_common_text_secondary));
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(secondaryTitle);
            tvSubtitle.setGravity(gravity);
            tvSubtitle.setContentDescription(secondaryTitle);
        }
        if (closeID != INVALID) {
            ImageView tvClose = (ImageView) headerView.findViewById(R.id.iv_close);
            Drawable close = Util.getDrawable(closeID);
            if (ThemeManager.getInstance().isDarkTheme()) {
                // mutate() gives this drawable its own state, so the color filter does not spread
                // to other drawables loaded from the same resource; the light theme clears any
                // filter.
                close.mutate().setColorFilter(Util.getColor(R.color.hw_item_h1_text_color), PorterDuff.Mode.SRC_ATOP);
            } else {
                close.mutate().setColorFilter(null);
            }
            tvClose.setImageDrawable(close);
            if (listener != null) {
                tvClose.setOnClickListener(listener);
            }
        } else if (isAlawShowExit) {
            ImageView tvClose = (ImageView) headerView.findViewById(R.id.iv_close);
            tvClose.setImageDrawable(ThemeManager.getInstance().isDarkTheme() ? Util.getDrawable(R.drawable.icon_dialog_close_dark) : Util.getDrawable(R.drawable.icon_dialog_close_normal));
            tvClose.setVisibility(View.VISIBLE);
            if (listener != null) {
                tvClose.setOnClickListener(listener);
            }
        }
        // taller header when a subtitle is shown
        int headerHeight = hasSubtitle ? 72 : 56;
        // Width -1 is MATCH_PARENT; the height in dp is converted to pixels, for example 72dp with
        // a subtitle.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, Util.dipToPixel2(APP.getAppContext(), headerHeight));
        int resId = APP.getResources().getDimensionPixelSize(R.dimen.dialog_common_padding_hor);
        headerView.setPadding(resId, 0, resId, 0);
        headerView.setLayoutParams(params);
        return headerView;

    }

    /**
     * Two-button footer: the empty middle text hides the middle button.
     */
    public static ViewGroup getDefaultFooter(Context context, String left, String rigth, IDefaultFooterListener listener, Object extInfo) {
        return getDefaultFooter(context, left, "", rigth, listener, extInfo);
    }

    public static ViewGroup getDefaultFooter(Context context, String left, String middle, String rigth, IDefaultFooterListener listener, Object extInfo) {
        // Passes isLeftConfirm as false, so the left button reports BUTTON_CANCEL and the right
        // one BUTTON_YES.
        return getDefaultFooter(context, left, middle, rigth, false, listener, extInfo);
    }

    public static ViewGroup getDefaultFooter(Context context, String left, String middle, String rigth, boolean mIsLeftConfirm, IDefaultFooterListener listener, Object extInfo) {
        // Empty color strings keep the layout's own text colors.
        return getDefaultFooter(context, left, middle, rigth, "", "", mIsLeftConfirm, listener, extInfo);
    }

    /**
     * Full footer builder. The left and middle buttons are hidden together with their dividers
     * when their text is empty, while the right button always shows. isLeftConfirm swaps the codes
     * of the left and right buttons, and the middle one always reports BUTTON_Neutral. Example:
     * getDefaultFooter(context, listener) arrives with left btn_cancel, middle "", right btn_ok
     * and isLeftConfirm false. The middle button and right divider are hidden, the left button
     * sends BUTTON_CANCEL (12) and the right one BUTTON_YES (11), each with extInfo null.
     */
    public static ViewGroup getDefaultFooter(Context context, String left, String middle, String rigth, String leftColor, String rightColor, boolean mIsLeftConfirm, IDefaultFooterListener listener, Object extInfo) {
        final boolean isLeftConfirm = mIsLeftConfirm;
        ViewGroup footer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.zydialog_view_footer, null);
        TextView tvMiddle = (TextView) footer.findViewById(R.id.zy_dialog_footer_middle);
        TextView tvRight = (TextView) footer.findViewById(R.id.zy_dialog_footer_right);
        View viewRight = footer.findViewById(R.id.zy_dialog_footer_divide_right);
        View viewLeft = footer.findViewById(R.id.zy_dialog_footer_divide_left);
        TextView tvLeft = (TextView) footer.findViewById(R.id.zy_dialog_footer_left);
        UiUtil.setHwChineseMediumFonts(tvMiddle);
        UiUtil.setHwChineseMediumFonts(tvRight);
        UiUtil.setHwChineseMediumFonts(tvLeft);
        // Color.parseColor throws IllegalArgumentException for a non-empty string it cannot parse;
        // an empty or null string keeps the layout color.
        if (!TextUtils.isEmpty(leftColor)) {
            tvLeft.setTextColor(Color.parseColor(leftColor));
        }
        if (!TextUtils.isEmpty(rightColor)) {
            tvRight.setTextColor(Color.parseColor(rightColor));
        }
        if (StringUtil.isEmptyNull(left)) {
            tvLeft.setVisibility(View.GONE);
            viewLeft.setVisibility(View.GONE);
        } else {
            tvLeft.setVisibility(View.VISIBLE);
            viewLeft.setVisibility(View.VISIBLE);
            tvLeft.setText(left);
            if (listener != null) {
                tvLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int type = isLeftConfirm ? IDefaultFooterListener.BUTTON_YES : IDefaultFooterListener.BUTTON_CANCEL;
                        listener.onEvent(type, extInfo);
                    }
                });
            }
        }
        // The right divider is hidden and shown together with the middle button, not with the
        // right one.
        if (StringUtil.isEmptyNull(middle)) {
            tvMiddle.setVisibility(View.GONE);
            viewRight.setVisibility(View.GONE);
        } else {
            tvMiddle.setVisibility(View.VISIBLE);
            viewRight.setVisibility(View.VISIBLE);
            tvMiddle.setText(middle);
            if (listener != null) {
                tvMiddle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onEvent(IDefaultFooterListener.BUTTON_Neutral, extInfo);
                    }
                });
            }
        }

        // The right text is set even when empty; this button is never hidden.
        tvRight.setText(rigth);
        if (listener != null) {
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int type = isLeftConfirm ? IDefaultFooterListener.BUTTON_CANCEL : IDefaultFooterListener.BUTTON_YES;
                    listener.onEvent(type, extInfo);
                }
            });
        }
        footer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dipToPixel2(56)));
        return footer;
    }

    /**
     * OK/Cancel footer made of the btn_cancel and btn_ok strings, passed through the overload
     * chain above with a null extra object.
     */
    public static ViewGroup getDefaultFooter(Context context, IDefaultFooterListener listener) {
        return getDefaultFooter(context, APP.getString(R.string.btn_cancel), APP.getString(R.string.btn_ok), listener, null);
    }
}
