/*
 * A switch row for a settings list that uses its own layout. It reads a title and a divider flag
 * from XML attributes, and onBindView then finds the title, switch, summary and divider views,
 * fills them from stored state and themes them. Toggling the switch goes through CheckListener,
 * which asks callChangeListener before committing with setChecked; if the change is refused, the
 * button is flipped back. setSummary2 rebuilds the summary on each bind as resource text with a
 * trailing icon span and an extra tap area, and both post the same app message. The view fields
 * stay null until the first bind, so the setters check them before touching views.
 */
package com.torbedor.iReader.setting.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.preference.SwitchPreference;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.widget.graphics.shape.ZySelector;
import com.torbedor.iReader.widget.graphics.shape.ZyShape;

import unnamed.MultiClickSpan;
import unnamed.MarginImageSpan;

public class PrivacySwitch extends SwitchPreference {
    public String title;
    public Switch mSwitchButton;
    public TextView mTitle;
    public TextView mSummary;
    public CharSequence mSummaryText;
    /**
     * One shared listener object, so onBindView can detach it while syncing the button and then
     * attach the same instance again.
     */
    public final CheckListener listener = new CheckListener();
    public View mLineView;
    /**
     * This is kept even while no view is bound, so setLineVisibility can apply it at the next
     * bind.
     */
    public boolean mLineVisible;
    public View.OnClickListener mSummaryClickListener = null;
    public Context mCtx;
    public View mItemContent;
    public View mSummaryClickView;

    public boolean mNeedSetCheck = true;

    public class CheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // callChangeListener returns false when the preference's change listener refuses the
            // value. The button is then set back to its previous state. Otherwise the preference
            // takes the new value, which stores it and refreshes the track tint.
            boolean result = callChangeListener(isChecked);
            if (!result) {
                boolean oldChecked = !isChecked;
                buttonView.setChecked(oldChecked);
            } else {
                setChecked(isChecked);
            }
        }
    }

    public PrivacySwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Only the two indices handled below are read, and every other attribute in the array is
        // ignored. The TypedArray is recycled afterwards because it is a pooled object.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.vellelor.iReaderFree.R.styleable.PreferenceCustom, defStyle, 0);
        final int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                // 标题
                case 2:
                    title = ta.getString(attr);
                    break;
                // 是否显示分隔线
                case 5:
                    mLineVisible = ta.getBoolean(attr, false);
                    break;
            }
        }

        ta.recycle();

        initLayout(context);
    }

    public PrivacySwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivacySwitch(Context context) {
        this(context, null);
    }

    /**
     * 初始化预设布局。
     */
    private void initLayout(Context context) {
        mCtx = context;
        // Views exist only once the framework inflates this layout, so the view fields stay null
        // until onBindView.
        setLayoutResource(R.layout.preference_switch);
    }

    @Override
    public void setChecked(boolean checked) {
        // This is compared before super.setChecked, because afterwards isChecked() already equals
        // checked. The button and its tint are touched only on a real change, and only once a view
        // is bound.
        boolean change = isChecked() != checked;
        super.setChecked(checked);
        if (change) {
            if (mSwitchButton != null) {
                mSwitchButton.setChecked(checked);
                changeSwitchTheme();
            }
        }
        mNeedSetCheck = true;
    }

    /**
     * Tints the track for the current state. In dark mode each state gets its own colour filter
     * with SRC_ATOP, and in light mode the filter is cleared so the drawable's own colours show.
     * mutate() gives this switch its own drawable state, so the filter does not spread to other
     * switches sharing the resource. mSwitchButton must already be bound.
     */
    public void changeSwitchTheme() {
        if (mSwitchButton.isChecked()) {
            mSwitchButton.getTrackDrawable().mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getContext().getResources().getColor(R.color.color_FF_CD233225), PorterDuff.Mode.SRC_ATOP) : null);
        } else {
            mSwitchButton.getTrackDrawable().mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getContext().getResources().getColor(R.color.color_FF_1A1A1A), PorterDuff.Mode.SRC_ATOP) : null);
        }
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        mItemContent = view.findViewById(R.id.item_content);
        mTitle = view.findViewById(R.id.item_title);
        mTitle.setTextColor(Util.getColor(R.color.color_common_text_primary));

        mSwitchButton = view.findViewById(R.id.switch_button);
        mSwitchButton.setBackgroundDrawable(null);
        // The listener is detached before the stored checked state is restored, so the sync does
        // not call the change listener. It is attached again at the end of binding.
        mSwitchButton.setOnCheckedChangeListener(null);
        mSwitchButton.setChecked(isChecked());
        mLineView = view.findViewById(R.id.item_line);
        mLineView.setBackgroundDrawable(Util.getDrawable(R.drawable.divider_line_nopadding));

        setTitle(title);
        mSummary = view.findViewById(R.id.item_summary);
        mSummary.setTextColor(Util.getColor(R.color.color_99_000000));
        // The summary is rebuilt on every bind, which also resizes the row and adds the tap area,
        // so mItemContent and mSummary must be looked up before this call.
        setSummary2();
        setOnSummaryClickListener(mSummaryClickListener);
        changeSwitchTheme();
        setLineVisibility(mLineVisible);

        mSwitchButton.setEnabled(true);
        mSwitchButton.setOnCheckedChangeListener(listener);

        // Replaces the row background and sets 4dp of padding at the top and bottom.
        setBackgroundSelector(view);
    }

    /**
     * Builds a pressed-state selector: the first drawable is shown while pressed and the second
     * otherwise.
     */
    public void setBackgroundSelector(View view) {
        ZySelector zySelector = ZySelector.create();
        Drawable drawable = createBackground(true);
        zySelector.pressed(drawable, createBackground(false));
        zySelector.into(view);
        int padding = Util.dipToPixel2(view.getContext(), 4);
        view.setPadding(0, padding, 0, padding);
    }

    /**
     * A rectangle with 16dp rounded corners. When pressed it uses the pressed-area colour in
     * either mode; otherwise dark mode picks the dark colour and light mode picks white.
     */
    private Drawable createBackground(boolean pressed) {
        ZyShape zyShape = ZyShape.create();
        zyShape.corners(PluginRely.getDimen(R.dimen.dp_16));
        boolean isDarkMode = Util.isDarkMode();
        zyShape.solid(PluginRely.getColor(pressed ? R.color.color_common_area_pressed : isDarkMode ? R.color.color_202224 : com.apm.applog.R.color.white));
        return zyShape.build();
    }

    public static final String TAG = "PrivacySwitch";

    /**
     * Adds one transparent 16x16dp view at the right edge of the summary's FrameLayout parent as
     * an extra tap target. It does nothing when the summary text is empty, and logs and returns
     * when the parent is not a FrameLayout.
     */
    private void addSummaryClickView() {
        //为summary增加点击区域
        if (mSummary != null && !TextUtils.isEmpty(mSummary.getText())) {
            FrameLayout mSummaryParent = null;
            if (mSummary.getParent() instanceof FrameLayout) {
                mSummaryParent = (FrameLayout) mSummary.getParent();
            }
            if (mSummaryParent == null) {
                LOG.E(TAG, "addSummaryClickView: mSummaryView parent is null");
                return;
            }
            // Created once and reused across binds.
            if (mSummaryClickView == null) {
                mSummaryClickView = new View(getContext());
                mSummaryClickView.setBackgroundColor(Color.TRANSPARENT);//默认透明
                mSummaryClickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rapid repeated taps are dropped by the quick-click check.
                        if (Util.inQuickClick()) return;
                        APP.sendEmptyMessage(20000);
                    }
                });
            }
            // A view can have only one parent, and addView would throw otherwise. So the view is
            // removed from the layout of the previous bind before it is added again.
            if (mSummaryClickView.getParent() != null) {
                if (mSummaryClickView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mSummaryClickView.getParent()).removeView(mSummaryClickView);
                }
            }
            FrameLayout.LayoutParams summaryClickViewLp = new FrameLayout.LayoutParams(Util.dipToPixel2(16), Util.dipToPixel2(16));
            summaryClickViewLp.gravity = Gravity.RIGHT;
            mSummaryParent.addView(mSummaryClickView, summaryClickViewLp);
        }
    }

    /**
     * 显示或隐藏分隔线。
     */
    public void setLineVisibility(boolean visible) {
        // Stored first so a later bind applies it again. GONE removes the divider from the layout
        // instead of leaving a blank gap.
        this.mLineVisible = visible;
        if (mLineView != null) {
            if (visible) {
                mLineView.setVisibility(View.VISIBLE);
            } else {
                mLineView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Updates the framework title, then uses the String overload to store the title in the
        // field and in the bound view.
        super.setTitle(title);
        setTitle(title.toString());
    }

    public void setTitle(String title) {
        // A null or empty title is ignored, and the previous title stays.
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
            if (mTitle != null) {
                mTitle.setText(title);
            }
        }
    }

    public void setOnSummaryClickListener(View.OnClickListener listener) {
        // Stored so onBindView can attach it to the new summary view after a rebind.
        this.mSummaryClickListener = listener;
        if (mSummary != null) {
            mSummary.setOnClickListener(listener);
        }
    }

    public void setSummary2() {
        // The placeholder "<img>" is appended so the icon span has characters to replace.
        String text = getContext().getResources().getString(R.string.recommend_summary) + "<img>";
        SpannableString summary = new SpannableString(text);

        // 添加图标ImageSpan
        MarginImageSpan imageSpan1 = new MarginImageSpan(getContext(), R.drawable.icon_instruction);
        imageSpan1.marginLeft = Util.dipToPixel(getContext(), 4);
        // The spans cover exactly the five placeholder characters. If the summary string is 20
        // characters long, start is 20 and end is 25, which is the end of the text.
        int start = getContext().getResources().getString(R.string.recommend_summary).length();
        int end = start + 5;
        summary.setSpan(imageSpan1, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Tapping the icon posts the same message as the summary tap view.
        MultiClickSpan clickSpan = new MultiClickSpan(0, 0) {
            @Override
            public void onMultiClick(View widget) {
                APP.sendEmptyMessage(20000);
            }
        };
        summary.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mSummaryText = summary;

        if (mSummary != null) {
            // An empty summary hides the view and gives the row the single-line height.
            if (TextUtils.isEmpty(mSummaryText)) {
                mSummary.setText("");
                mSummary.setVisibility(View.GONE);
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mItemContent.getLayoutParams();
                flp.height = (int) mItemContent.getResources().getDimension(R.dimen.setting_item_height);
                mItemContent.setLayoutParams(flp);
            } else {
                mSummary.setText(mSummaryText);
                // LinkMovementMethod makes the text view pass taps on its text to clickable spans.
                // The transparent link colour keeps link styling off the spanned range.
                mSummary.setMovementMethod(LinkMovementMethod.getInstance());
                mSummary.setLinkTextColor(Color.TRANSPARENT);

                mSummary.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mItemContent.getLayoutParams();
                // The two-line height is scaled by the system font scale so enlarged text fits.
                // With fontScale 1.3 and a 64px dimension, the row becomes (int) 83.2 = 83px.
                float fontScale = mItemContent.getResources().getConfiguration().fontScale;
                flp.height = (int) (fontScale * mItemContent.getResources().getDimension(R.dimen.setting_item_two_height));
                mItemContent.setLayoutParams(flp);
            }
            addSummaryClickView();
        }
    }

    @Override
    public CharSequence getSummary() {
        return mSummaryText;
    }

    /**
     * Lets outside code run the protected callChangeListener for a given instance and learn
     * whether the value was accepted.
     */
    public static boolean dispatchChange(PrivacySwitch target, Object obj) {
        return target.callChangeListener(obj);
    }
}
