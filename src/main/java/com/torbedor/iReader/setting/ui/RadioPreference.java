/*
 * A checkable settings row with a radio button that keeps its state in its own checked field
 * rather than in a stored preference value. A click on the row goes through onClick and a click on
 * the button goes through CheckListener; each asks callChangeListener first and only then calls
 * setChecked. setChecked updates dependents, requests a rebind and syncs the button. onBindView
 * applies the field values to the views it finds, so setters can run before or after binding.
 * Because isPersistent returns false, the checked state survives configuration changes through
 * SavedState and is not written to shared preferences.
 */
package com.torbedor.iReader.setting.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.theme.loader.ThemeManager;

public class RadioPreference extends Preference {
    public boolean checked;
    public RadioButton radioButton;
    public boolean disableDependents;
    public String title;
    public TextView titleView;
    public View lineView;
    public boolean lineVisible;
    public CharSequence summaryOn;
    public CharSequence summaryOff;
    /**
     * One listener object, detached and attached again in onBindView around syncing the button.
     */
    public final CheckListener listener = new CheckListener();
    public Context context;
    /**
     * When false the button is made INVISIBLE, which keeps its space so the row layout does not
     * shift.
     */
    public boolean radioVisible = true;
    /**
     * Set by onClick, and cleared once a single accessibility click event is sent during the next
     * bind.
     */
    public boolean announceChange;
    public AccessibilityManager accessibilityManager;
    public String storedKey;
    public View itemView;
    public int flags;

    public class CheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            boolean result = callChangeListener(isChecked);
            if (!result) {
                boolean oldChecked = !isChecked;
                buttonView.setChecked(oldChecked);
            } else {
                setChecked(isChecked);
            }
        }
    }

    public RadioPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        accessibilityManager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);

        // Only the two indices handled below are read, and the rest are ignored. The array is
        // recycled because it is pooled.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PreferenceCustom, defStyle, 0);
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
                    lineVisible = ta.getBoolean(attr, false);
                    break;
            }
        }

        ta.recycle();
        initLayout(context);
    }


    public RadioPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioPreference(Context context) {
        this(context, null);
    }


    public static boolean dispatchChange(RadioPreference target, Object obj) {
        return target.callChangeListener(obj);
    }

    /**
     * 初始化预设布局。
     */
    private void initLayout(Context context) {
        this.context = context;
        // Views exist only after inflation, so fields such as radioButton stay null until
        // onBindView.
        setLayoutResource(com.huawei.hwireader.R.layout.preference_radio);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        radioButton = (RadioButton) view.findViewById(com.huawei.hwireader.R.id.radiobutton);
        if (radioButton != null && radioButton instanceof Checkable) {
            // Detaching first means restoring the checked state does not reach callChangeListener;
            // the listener is set again after this block.
            radioButton.setOnCheckedChangeListener(null);
            radioButton.setChecked(checked);
            // The click is announced once to accessibility services after onClick. This happens
            // here because the toggle rebinds the row through notifyChanged.
            if (announceChange && accessibilityManager.isEnabled() && radioButton.isEnabled()) {
                announceChange = false;
                AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED);
                radioButton.sendAccessibilityEventUnchecked(event);
            }
        }
        radioButton.setOnCheckedChangeListener(listener);

        itemView = view.findViewById(com.huawei.hwireader.R.id.item_content);
        titleView = (TextView) view.findViewById(com.huawei.hwireader.R.id.item_title);
        titleView.setTextColor(ThemeManager.getInstance().getColor(com.huawei.hwireader.R.color.color_common_text_primary));

        radioButton.setVisibility(radioVisible ? View.VISIBLE : View.INVISIBLE);
        lineView = view.findViewById(com.huawei.hwireader.R.id.item_line);

        setTitle(title);
        // isChecked() returns the same field used above, and the button already has that state, so
        // this call does not fire the newly attached listener.
        radioButton.setChecked(isChecked());
        setLineVisibility(lineVisible);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean c) {
        // Persisting, notifying dependents and requesting a rebind happen only on a real change.
        // The bound button is synced every time, so a caller setting the same value still brings a
        // button that has moved back in line.
        if (this.checked != c) {
            this.checked = c;
            // With isPersistent() false this writes nothing, because Preference only persists
            // preferences that are persistent and have a key.
            this.persistBoolean(c);
            this.notifyDependencyChange(shouldDisableDependents());
            this.notifyChanged();
        }

        RadioButton rb = radioButton;
        if (rb != null) {
            rb.setChecked(c);
        }
    }

    @Override
    public void onClick() {
        super.onClick();
        // The new value is the opposite of the field. If the change listener refuses it, the field
        // and the button stay as they were.
        boolean newValue = !isChecked();
        announceChange = true;
        if (!callChangeListener(newValue)) {
            return;
        }
        setChecked(newValue);
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    public void setLineVisibility(boolean visibility) {
        this.lineVisible = visibility;
        if (lineView != null) {
            // The divider drawable is set again on each call so it follows the current theme.
            lineView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(com.huawei.hwireader.R.drawable.divider_line_nopadding));
            if (lineVisible) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
            }
        }
    }

    public boolean getDisableDependentsState() {
        return disableDependents;
    }

    public CharSequence getSummaryOff() {
        return summaryOff;
    }

    public CharSequence getSummaryOn() {
        return summaryOn;
    }


    public void setDisableDependentsState(boolean shouldDisableDependents) {
        disableDependents = shouldDisableDependents;
    }

    public void setSummaryOff(int summaryResId) {
        setSummaryOff(getContext().getString(summaryResId));
    }

    public void setSummaryOff(CharSequence summary) {
        summaryOff = summary;
        // Rebinds only when the summary just set belongs to the current checked state.
        if (!isChecked()) {
            notifyChanged();
        }
    }

    public void setSummaryOn(int summaryResId) {
        setSummaryOn(getContext().getString(summaryResId));
    }

    public void setSummaryOn(CharSequence summary) {
        summaryOn = summary;
        if (isChecked()) {
            notifyChanged();
        }
    }

    @Override
    public boolean shouldDisableDependents() {
        // With disableDependents true, dependents are disabled while checked; with false, while
        // unchecked. For example, disableDependents false and checked false gives true. The
        // superclass result is ORed in, so its own conditions can also disable them.
        boolean shouldDisable = disableDependents ? checked : !checked;
        return shouldDisable || super.shouldDisableDependents();
    }

    @Override
    public boolean isPersistent() {
        // Keeps the state in memory only: persistBoolean writes nothing, and instance state goes
        // into SavedState instead.
        return false;
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        // A missing XML default reads as false.
        return a.getBoolean(index, false);
    }

    @Override
    public void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, getPersistedBoolean falls back to the current field because nothing is
        // persisted. Otherwise the XML default is unboxed as a Boolean.
        setChecked(restoreValue ? getPersistedBoolean(checked) : (Boolean) defaultValue);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // This is false here, so a SavedState carrying the checked flag is always created.
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.checked = isChecked();
        return myState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // An exact class match is required. Null or any other state goes to the superclass
        // unchanged.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // Restoring goes through setChecked so that dependents and the bound button update as
        // well.
        setChecked(myState.checked);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        setTitle(title.toString());
    }

    /**
     * Parcels the checked flag after the superclass state. The reading constructor must read
     * fields in the same order that writeToParcel writes them.
     */
    public static class SavedState extends BaseSavedState {
        public static final Creator<com.torbedor.iReader.setting.ui.RadioPreference.SavedState> CREATOR = new Creator<com.torbedor.iReader.setting.ui.RadioPreference.SavedState>() {

            @Override
            public com.torbedor.iReader.setting.ui.RadioPreference.SavedState createFromParcel(Parcel source) {
                return new com.torbedor.iReader.setting.ui.RadioPreference.SavedState(source);
            }

            @Override
            public com.torbedor.iReader.setting.ui.RadioPreference.SavedState[] newArray(int size) {
                return new com.torbedor.iReader.setting.ui.RadioPreference.SavedState[size];
            }
        };
        public boolean checked;

        public SavedState(Parcel source) {
            super(source);

            // Restore the checked state
            checked = source.readInt() == 1;
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            // Save the checked state
            dest.writeInt(checked ? 1 : 0);
        }
    }
}
