/*
 * Settings-style row that inflates an icon, title, optional content text, divider line and dot
 * into itself. Its look comes from PersonCommonView XML attributes read once while inflating, and
 * the public setters change single parts afterwards. The one-argument constructor passes null
 * attributes, so such a view keeps the inflated layout's defaults until the setters are called.
 */
package com.huawei.reader.user.impl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.user.impl.R;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class PersonCommonView extends RelativeLayout {
    private ImageView iconView;

    private TextView titleView;

    private View lineView;

    private TextView contentView;

    private View dotView;

    private Context context;

    public PersonCommonView(Context context) {
        this(context, null);
    }

    public PersonCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs, 0);
    }

    public PersonCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs, defStyleAttr);
    }

    /**
     * 初始化
     */
    private void initView(AttributeSet attrs, int defStyleAttr) {
        setBackgroundResource(R.drawable.user_selector_hw_list_item);
        View view = LayoutInflater.from(context).inflate(R.layout.user_fragment_common, this);
        iconView = view.findViewById(R.id.imageView_icon);
        contentView = view.findViewById(R.id.textview_content);
        titleView = view.findViewById(R.id.textview_title);
        lineView = view.findViewById(R.id.imageview_line);
        dotView = view.findViewById(R.id.viewDot);
        // Defaults when an attribute is absent: the divider is shown, the icon is shown and the
        // icon alpha is 128.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PersonCommonView,
                defStyleAttr, 0);
            if (typedArray != null) {
                Drawable iconDrawable = typedArray.getDrawable(R.styleable.PersonCommonView_item_icon);
                if (iconDrawable != null) {
                    iconView.setImageDrawable(iconDrawable);
                }

                boolean isShowLine = typedArray.getBoolean(R.styleable.PersonCommonView_line_show, true);
                if (isShowLine) {
                    lineView.setVisibility(VISIBLE);
                } else {
                    lineView.setVisibility(GONE);
                }

                boolean isShowIcon = typedArray.getBoolean(R.styleable.PersonCommonView_icon_show, true);
                if (isShowIcon) {
                    iconView.setVisibility(VISIBLE);
                } else {
                    iconView.setVisibility(GONE);
                }

                // setImageAlpha takes values from 0 to 255, so the default 128 draws the icon at
                // about half opacity; the alpha is skipped when the icon is hidden.
                int iconAlpha = typedArray.getInteger(R.styleable.PersonCommonView_item_icon_alpha, 128);
                if (isShowIcon) {
                    iconView.setImageAlpha(iconAlpha);
                }

                // Missing or empty content hides the content text entirely rather than showing a
                // blank line.
                String content = typedArray.getString(R.styleable.PersonCommonView_item_content);
                if (!TextUtils.isEmpty(content)) {
                    contentView.setVisibility(VISIBLE);
                    contentView.setText(content);
                } else {
                    contentView.setVisibility(GONE);
                }
                // The margin is applied only when the attribute is given, otherwise the layout's
                // own margin stays; getDimension returns pixels as a float that the cast
                // truncates, for example 16.5 becomes 16.
                if (typedArray.hasValue(R.styleable.PersonCommonView_line_marginEnd)) {
                    setLineMarginEnd((int) typedArray.getDimension(R.styleable.PersonCommonView_line_marginEnd, 0));
                }
                String title = typedArray.getString(R.styleable.PersonCommonView_item_title);
                // A missing title passes null, which TextView shows as empty text.
                setTitle(title);
                typedArray.recycle();
            }
        }
    }

    public void setBottomLine(@NonNull boolean isVisible) {
        ViewUtils.setVisibility(lineView, isVisible);
    }

    public void setIcon(@NonNull int drawableId) {
        if (iconView != null) {
            iconView.setImageResource(drawableId);
        }
    }

    public void setLineMarginEnd(int margin) {
        // Edits the divider's existing layout params and sets them back, since changing the margin
        // field alone does not trigger a new layout.
        MarginLayoutParams lineMarginLayoutParams = ViewUtils.getLayoutParams(lineView,
            ViewGroup.MarginLayoutParams.class);
        if (lineMarginLayoutParams != null) {
            lineMarginLayoutParams.setMarginEnd(margin);
            lineView.setLayoutParams(lineMarginLayoutParams);
        } else {
            Logger.w("User_PersonCommonView", "lineView marginLayoutParams is null");
        }
    }

    public void setTextViewContent(String content) {
        // Empty content is ignored: it neither hides the content view nor clears earlier text,
        // unlike the attribute path in initView.
        if (!TextUtils.isEmpty(content)) {
            contentView.setVisibility(VISIBLE);
            contentView.setText(content);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setViewDotShow(boolean dotShow) {
        // A hidden dot uses INVISIBLE rather than GONE, so it keeps its space and the row does not
        // shift when the dot toggles.
        ViewUtils.setVisibility(dotView, dotShow ? VISIBLE : INVISIBLE);
    }
}
