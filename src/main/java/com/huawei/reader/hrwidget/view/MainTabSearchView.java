/*
 * Draws the main page's top search box as a single-line text view with a rounded background and a
 * search icon, and shows a recommended search word once one arrives. The constructor styles the
 * view and subscribes to the "action_recommend_key_change" action. That subscription is registered
 * only while the view is attached to a window. A non-empty "key_recommend_key" extra from such a
 * message replaces both the stored key and the shown text, while onMeasure fixes the height
 * whatever the parent asks.
 */
package com.huawei.reader.hrwidget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.huawei.reader.hrwidget.R;

import java.util.Locale;

import unnamed.StringUtils;
import unnamed.EventMessage;
import unnamed.DimenUtils;
import unnamed.EventBus2;
import unnamed.CatalogFragmentContract;
import unnamed.EventSubscriber;
import unnamed.ResourceUtils;

/**
 * 主页面顶部搜索框布局
 */
public class MainTabSearchView extends AppCompatTextView implements CatalogFragmentContract {
    /**
     * Stays null until the first non-empty recommended word arrives; the hint string set in the
     * constructor is only shown as text and is never stored here.
     */
    public String searchKey;

    public EventSubscriber subscriber;

    /**
     * 构造function
     *
     * @param context  context
     */
    public MainTabSearchView(Context context) {
        this(context, null);
    }

    /**
     * 构造function
     *
     * @param context  context
     * @param attrs attrs
     */
    public MainTabSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        subscriber = EventBus2.getInstance().getSubscriber(this);

        setGravity(Gravity.CENTER_VERTICAL);
        setTextAlignment(TEXT_ALIGNMENT_TEXT_START);

        // 背景色
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(ResourceUtils.getDimensionPixelSize(R.dimen.reader_radius_lx));
        drawable.setColor(ResourceUtils.getColor(R.color.hrwidget_search_color));
        setBackground(drawable);

        // 图标
        Drawable dra = ResourceUtils.getDrawable(R.drawable.hrwidget_ic_search);
        int ptl = ResourceUtils.getDimensionPixelSize(R.dimen.reader_padding_l);
        dra.setBounds(0, 0, ptl, ptl);

        // setCompoundDrawables places drawables by absolute side, so the locale's direction is
        // checked by hand. In a right-to-left locale the icon goes on the right, and otherwise on
        // the left, which keeps it at the start of the text either way.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
            == ViewCompat.LAYOUT_DIRECTION_RTL) {
            setCompoundDrawables(null, null, dra, null);
        } else {
            setCompoundDrawables(dra, null, null, null);
        }

        setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(R.dimen.reader_padding_m));

        // 文字大小
        setTextSize(TypedValue.COMPLEX_UNIT_SP,
            DimenUtils.getXmlDef(R.dimen.reader_text_size_b11_body1));
        setTextColor(ResourceUtils.getColor(R.color.hrwidget_search_text_color));

        // 设置padding
        setPaddingRelative(ResourceUtils.getDimensionPixelSize(R.dimen.reader_padding_ms),
            0,
            ResourceUtils.getDimensionPixelSize(R.dimen.reader_padding_l),
            0);
        // With a single line and an end ellipsis, a recommended word longer than the box is cut
        // short instead of wrapping.
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);

        setText(R.string.content_search_hint);
        subscriber.addAction("action_recommend_key_change");
    }

    @Nullable
    public String getSearchKey() {
        return searchKey;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering in onDetachedFromWindow limits event delivery to the
        // time the view is attached.
        subscriber.register();
        RecommendKeysManager.loopImmediate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        subscriber.unregister();
    }

    @Override
    public void onEventMessageReceive(EventMessage msg) {
        String word = msg.getStringExtra("key_recommend_key");

        // A null or empty word is ignored, so the box keeps its previous word or the hint.
        if (StringUtils.isNotEmpty(word)) {
            this.searchKey = word;
            setText(searchKey);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced by an EXACTLY spec of
        // launch_main_top_search_view_height. The view therefore always measures to that height,
        // while the width stays as the parent asked.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
            ResourceUtils.getDimensionPixelSize(R.dimen.launch_main_top_search_view_height),
            MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
