/*
 * A single-line search box that shows the latest recommended search hint as its text. The
 * constructor builds the rounded background, the search icon, the text style and the placeholder
 * text, and subscribes to the "action_recommend_key_change" action. Attaching to a window
 * registers the subscriber and asks RecommendKeysManager to loop at once; detaching unregisters
 * it. Each received event carrying a WordHint with a non-empty recommended word replaces both
 * searchKey and the shown text, and getSearchKey hands that hint to callers.
 */
package com.huawei.reader.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.TextUtilsCompat;

import com.huawei.reader.hrcommon.R;

import java.util.Locale;

import unnamed.WordHint;
import unnamed.CastUtils;
import unnamed.ResourceUtils;
import unnamed.RecommendKeysManager;
import unnamed.DimenUtils;
import unnamed.EventMessage;
import unnamed.EventBus2;
import unnamed.StringUtils;
import unnamed.EventMessageListener;
import unnamed.EventSubscriber;

public class MainTabSearchView extends AppCompatTextView implements EventMessageListener {

    /**
     * Created when the field initializes, before the constructor body runs. The constructor adds
     * the action, and registration follows window attach and detach, so events arrive only while
     * the view is attached.
     */
    public EventSubscriber subscriber = EventBus2.getInstance().getSubscriber(this);

    /**
     * Null until the first valid event arrives. Invalid events are ignored, so this keeps the last
     * accepted hint.
     */
    public WordHint searchKey;

    public MainTabSearchView(Context context) {
        this(context, null);
    }

    public MainTabSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setGravity(Gravity.CENTER_VERTICAL);
        setTextAlignment(TEXT_ALIGNMENT_TEXT_START);

        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setCornerRadius(ResourceUtils.getDimensionPixelSize(context, R.dimen.reader_radius_lx));
        backgroundDrawable.setColor(ResourceUtils.getColor(context, R.color.reader_card_background));
        setBackground(backgroundDrawable);

        Drawable searchIcon = ResourceUtils.getDrawable(context, R.drawable.hrwidget_ic_search);
        int padding = ResourceUtils.getDimensionPixelSize(context, R.dimen.reader_padding_l);
        // setCompoundDrawables uses the drawable's own bounds, so they must be set first; width
        // and height both use reader_padding_l, which makes the icon square.
        searchIcon.setBounds(0, 0, padding, padding);
        // The side is chosen from the default locale, not from this view's layout direction.
        // Non-relative setCompoundDrawables needs an explicit right slot for RTL and a left slot
        // otherwise.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            setCompoundDrawables(null, null, searchIcon, null);
        } else {
            setCompoundDrawables(searchIcon, null, null, null);
        }
        setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(context, R.dimen.reader_padding_m));

        setTextSize(TypedValue.COMPLEX_UNIT_SP, DimenUtils.getXmlDef(R.dimen.reader_text_size_b11_body1));
        setTextColor(ResourceUtils.getColor(context, R.color.reader_harmony_a16_dialog));

        int leftPadding = ResourceUtils.getDimensionPixelSize(context, R.dimen.reader_padding_ms);
        int rightPadding = ResourceUtils.getDimensionPixelSize(context, R.dimen.reader_padding_l);

        setPaddingRelative(leftPadding, 0, rightPadding, 0);

        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setMinHeight(ResourceUtils.getDimensionPixelSize(context, R.dimen.launch_main_top_search_view_height));
        setText(R.string.content_search_hint);

        subscriber.addAction("action_recommend_key_change");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        subscriber.register();
        // The subscriber is registered before loopImmediate, so an event sent during that call can
        // already be received.
        RecommendKeysManager.loopImmediate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        subscriber.unregister();
    }

    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        // The null check below covers an absent extra, and also one the cast does not yield as a
        // WordHint.
        WordHint data = CastUtils.cast(eventMessage.getSerializableExtra("key_recommend_hint_key"), WordHint.class);
        // A hint with an empty recommended word is dropped, and the previous text and searchKey
        // stay as they were.
        if (data != null && StringUtils.isNotEmpty(data.getRecWord())) {
            searchKey = data;
            setText(data.getFormatHint());
        }
    }

    @Nullable
    public WordHint getSearchKey() {
        return searchKey;
    }
}
