/*
 * Builds a row of the personal page by inflating user_fragment_common into this RelativeLayout and
 * then looking up its icon, title, right-hand content text, bottom line and dot. When attributes
 * are given, they set the initial icon, visibility, font weight, content, line margin and title;
 * the public setters change the same parts later. initView must run after inflateView, since every
 * field is read from the inflated tree.
 */
package com.huawei.reader.user.impl.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.listen.R;

import unnamed.AppLog2;
import unnamed.CastUtils;
import unnamed.FontUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 我的页面item，包括底部的横线
 *
 */
public class PersonCommonView extends RelativeLayout {
    public Context context;

    public ImageView iconView;

    public TextView contentView;

    public TextView titleView;

    public View lineView;

    public View dotView;

    /**
     * Without attributes, none of the XML defaults in initView are applied, so the line and the
     * icon keep whatever the layout file sets.
     */
    public PersonCommonView(Context context) {
        this(context, null);
    }

    public PersonCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = inflateView();
        initView(view, attrs);
    }

    private void initView(View view, AttributeSet attrs) {
        iconView = view.findViewById(R.id.imageView_icon);
        contentView = view.findViewById(R.id.textview_content);
        titleView = view.findViewById(R.id.textview_title);
        lineView = view.findViewById(R.id.imageview_line);
        dotView = view.findViewById(R.id.viewDot);
        if (attrs != null) {
            AppLog2.i("User_PersonCommonView", "initView, attrs is not null. ");
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.PersonCommonView, 0, 0);
            Drawable icon = ta.getDrawable(R.styleable.PersonCommonView_item_icon);
            if (icon != null) {
                iconView.setImageDrawable(icon);
            }

            // The line, the bold title and the icon each default to on when their attribute is
            // absent.
            boolean showLine = ta.getBoolean(R.styleable.PersonCommonView_line_show, true);
            if (showLine) {
                lineView.setVisibility(VISIBLE);
            }
            else {
                lineView.setVisibility(GONE);
            }

            boolean isTitleBold = ta.getBoolean(R.styleable.PersonCommonView_item_title_bold, true);
            setTitleTextBold(isTitleBold);

            boolean showIcon = ta.getBoolean(R.styleable.PersonCommonView_icon_show, true);
            if (showIcon) {
                iconView.setVisibility(VISIBLE);
                // Icon alpha uses the 0 to 255 scale of setImageAlpha, and 153 is used when the
                // attribute is missing.
                int iconAlpha = ta.getInteger(R.styleable.PersonCommonView_item_icon_alpha, 153);
                iconView.setImageAlpha(iconAlpha);
            }
            else {
                iconView.setVisibility(GONE);
            }

            // Empty content text is hidden rather than left blank, both here and in
            // setTextViewContent.
            String personContentStr = ta.getString(R.styleable.PersonCommonView_item_content);
            if (!TextUtils.isEmpty(personContentStr)) {
                contentView.setVisibility(VISIBLE);
                contentView.setText(personContentStr);
            }
            else {
                contentView.setVisibility(GONE);
            }

            // The end margin is changed only when the attribute is present, so otherwise the
            // layout's own margin stays; getDimension gives px as a float, which is truncated to
            // int.
            if (ta.hasValue(R.styleable.PersonCommonView_line_marginEnd)) {
                setLineMarginEnd((int) ta.getDimension(R.styleable.PersonCommonView_line_marginEnd, 0.0F));
            }

            // The title is always set from the attribute, so a missing attribute passes null and
            // clears the text.
            String title = ta.getString(R.styleable.PersonCommonView_item_title);
            setTitle(title);

            boolean isArrowTrim = ta.getBoolean(R.styleable.PersonCommonView_item_arrow_trim, false);
            AppLog2.i("User_PersonCommonView", "initView, trim is " + isArrowTrim);
            if (isArrowTrim) {
                View arrowView = view.findViewById(R.id.user_item_extend);
                // mutate gives this view its own drawable state, so the alpha change does not
                // spread to other views sharing that drawable. Only a VectorDrawable is set to
                // full opacity (255).
                Drawable drawable = ((ImageView) arrowView).getDrawable().mutate();
                if (drawable instanceof VectorDrawable) {
                    drawable.setAlpha(255);
                }
            }
            ta.recycle();
        }
    }

    private void setTitleTextBold(boolean isTitleBold) {
        if (isTitleBold) {
            FontUtils.setHwChineseMediumFonts(titleView);
        }
        else {
            FontUtils.setDefaultFonts(titleView);
        }
    }

    /**
     * Sets the row background, then inflates the layout attached to this view. With a root given,
     * inflate returns that root, so initView searches this view.
     */
    public View inflateView() {
        setBackgroundResource(R.drawable.user_selector_bg_all);
        return LayoutInflater.from(context).inflate(R.layout.user_fragment_common, this);
    }

    /**
     * Never returns null: missing text becomes an empty string.
     */
    public String getTextViewContent() {
        if (contentView.getText() == null) {
            return "";
        }
        else {
            return contentView.getText().toString();
        }
    }

    public TextView getTextViewTitle() {
        return titleView;
    }

    /**
     * 设置下分割线
     *
     * @param visible 下分割线true为显示
     */
    public void setBottomLine(@NonNull boolean visible) {
        ViewUtils.setVisibility(lineView, visible);
    }

    /**
     * 设置ico属性
     *
     * @param resId 传入drawable's int
     */
    public void setIcon(@NonNull int resId) {
        if (iconView != null) {
            Drawable drawable = ViewUtils.getAutoMirroredDrawable(resId);
            iconView.setImageDrawable(drawable);
        }
    }

    /**
     * 设置ico属性
     *
     * @param sHeight icon的高
     * @param sWidth icon的宽
     */
    public void setIconWidthHeight(int sHeight, int sWidth) {
        // Height comes first in the arguments; both values are px and replace the icon's layout
        // width and height.
        if (iconView != null) {
            ViewGroup.LayoutParams lp = iconView.getLayoutParams();
            lp.height = sHeight;
            lp.width = sWidth;
            iconView.setLayoutParams(lp);
        }
    }

    /**
     * 设置下分割线end距离
     *
     * @param marginEnd end距离
     */
    public void setLineMarginEnd(int marginEnd) {
        // Without MarginLayoutParams on the line, nothing changes and only a warning is logged.
        ViewGroup.MarginLayoutParams marginLayoutParams =
            ViewUtils.getLayoutParams(lineView, ViewGroup.MarginLayoutParams.class);
        if (marginLayoutParams != null) {
            marginLayoutParams.setMarginEnd(marginEnd);
            lineView.setLayoutParams(marginLayoutParams);
        }
        else {
            AppLog2.w("User_PersonCommonView", "lineView marginLayoutParams is null");
        }
    }

    /**
     * 设置右侧说明属性
     *
     * @param personContentStr 文本内容
     */
    public void setTextViewContent(String personContentStr) {
        if (!TextUtils.isEmpty(personContentStr)) {
            contentView.setVisibility(VISIBLE);
            contentView.setText(personContentStr);
        }
        else {
            contentView.setVisibility(GONE);
        }
    }

    public void setTextViewTitleMarginStart(int marginStart) {
        ViewGroup.MarginLayoutParams layoutParams =
            CastUtils.cast(titleView.getLayoutParams(), ViewGroup.MarginLayoutParams.class);
        // Takes effect only when the cast yields MarginLayoutParams; otherwise the call does
        // nothing.
        if (layoutParams != null) {
            layoutParams.setMarginStart(marginStart);
            titleView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置标题
     *
     * @param title 传入标题
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    // 设置背景
    public void setViewBackground(int resId) {
        setBackgroundResource(resId);
    }

    public void setViewDotShow(boolean isShow) {
        // INVISIBLE rather than GONE keeps the dot's space, so the row layout does not shift when
        // the dot toggles.
        ViewUtils.setVisibility(dotView, isShow ? VISIBLE : INVISIBLE);
    }
}
