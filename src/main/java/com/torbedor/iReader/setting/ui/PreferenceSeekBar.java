/*
 * Shows a titled seek bar whose position maps to an integer between min and max. The SeekBar runs
 * from 0 to max - min and progress is kept in that zero-based form, so every value reported to
 * OnSeekBarPrefsChangeListener adds min back. onBindView wires the bar, its touch hook and this
 * object as the change listener, then reports EVENT_BIND. A user drag then produces
 * EVENT_START_TOUCH, EVENT_PROGRESS_CHANGED for each position, and EVENT_STOP_TOUCH with the
 * committed value. Progress and max are saved and restored with instance state only when the
 * preference is not persistent.
 */
package com.torbedor.iReader.setting.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

public class PreferenceSeekBar extends Preference implements SeekBar.OnSeekBarChangeListener {
    /**
     * Values passed as the type argument of OnSeekBarPrefsChangeListener.onProgressChanged.
     */
    public static final int                     EVENT_BIND             = 0;
    public static final int                     EVENT_START_TOUCH      = 1;
    public static final int                     EVENT_PROGRESS_CHANGED = 2;
    public static final int                     EVENT_STOP_TOUCH       = 3;
    public              TextView                titleView;
    public              TextView                valueView;
    public              SeekBar                 seekBar;
    /**
     * Zero-based offset from min; with min 10 and max 30, setProgress(15) stores 5 and listeners
     * receive 15.
     */
    public              int                     progress;
    public              int                     max                    = 0;
    public              int                     min                    = 0;
    /**
     * Range handed to the SeekBar, clamped to 0 when max is below min.
     */
    public              int                     effectiveMax           = 0;
    /**
     * True between start and stop of a drag, so onProgressChanged does not commit intermediate
     * positions.
     */
    public              boolean                 tracking;
    public              OnSeekBarPrefsChangeListener listener                   = null;
    public              String                  title;
    public              String                  value;
    public Context context;

    public PreferenceSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setLayoutResource(R.layout.preference_seekbar);
        this.context = context;
    }

    public PreferenceSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceSeekBar(Context context) {
        this(context, null);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        titleView = (TextView) view.findViewById(R.id.seekbarpreference_title);
        titleView.setTextColor(Util.getColor(R.color.color_common_text_primary));
        valueView = (TextView) view.findViewById(R.id.seekbarpreference_value);
        valueView.setTextColor(Util.getColor(R.color.item_h3_summary_text_color));
        seekBar = (SeekBar) view.findViewById(R.id.seekbarpreference_seek);
        // The value view rides on the bar's tag so onProgressChanged can reach it given only the
        // SeekBar.
        seekBar.setTag(valueView);
        if (title != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (value != null && !TextUtils.isEmpty(value)) {
            valueView.setText(value);
        }
        // For example max 5 and min 8 gives 0 rather than -3.
        effectiveMax = max - min < 0 ? 0 : max - min;
        // The maximum is set before the progress so the SeekBar does not clamp progress against a
        // stale maximum.
        seekBar.setMax(effectiveMax);
        seekBar.setProgress(progress);
        seekBar.setEnabled(isEnabled());
        seekBar.setOnSeekBarChangeListener(this);
        // API levels above 19 get 3dp of horizontal padding, older ones 9dp.
        if (Build.VERSION.SDK_INT > 19) {
            seekBar.setPadding(Util.dipToPixel(context, 3), 0, Util.dipToPixel(context, 3), 0);
        } else {
            seekBar.setPadding(Util.dipToPixel(context, 9), 0, Util.dipToPixel(context, 9), 0);
        }
        updateProgressTint();
        // The touch listener returns false so the SeekBar still handles every event; it only
        // reports press on ACTION_DOWN and release on ACTION_UP.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (listener != null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        listener.onProgressPressed(true);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        listener.onProgressPressed(false);
                    }
                }
                return false;
            }

        });
        // Tells the listener the current absolute value once the bar is ready, with fromUser
        // false.
        if (listener != null) {
            listener.onProgressChanged(this, EVENT_BIND, progress + min, false);
        }
    }

    /**
     * In dark mode the first layer of the progress drawable is tinted; otherwise its filter is
     * cleared. Any exception is swallowed, leaving the drawable as it was.
     */
    private void updateProgressTint() {
        try {
            if (seekBar.getProgressDrawable() instanceof LayerDrawable) {
                ((LayerDrawable) seekBar.getProgressDrawable()).getDrawable(0).setColorFilter(Util.isDarkMode() ?
                        new PorterDuffColorFilter(getContext().getResources().getColor(R.color.color_1A_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int newProgress, boolean fromUser) {
        if (listener != null) {
            listener.onProgressChanged(this, EVENT_PROGRESS_CHANGED, newProgress + min, fromUser);
        }
        // The listener is called first, so a setValue from inside it is already stored when the
        // value text is rewritten here.
        Object tag = seekBar.getTag();
        if (tag != null) {
            TextView text = (TextView) tag;
            text.setText(value);
        }
        // User changes that arrive while no drag is tracked are stored at once; during a drag they
        // are stored in onStopTrackingTouch. The false flag keeps setProgressInternal from pushing
        // the value back to the bar.
        if (fromUser && !tracking) {
            setProgressInternal(seekBar.getProgress(), false);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only this class's own SavedState is unpacked; any other state goes straight to the base
        // class.
        if (!state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        progress = myState.progress;
        max = myState.maxValue;
        // Asks for the row to be refreshed so the restored progress and max reach the bar on the
        // next bind.
        notifyChanged();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // Persistent preferences return only the base state, so progress and max are not saved
        // here.
        if (this.isPersistent()) {
            return superState;
        }
        final SavedState myState = new SavedState(superState);
        myState.progress = progress;
        myState.maxValue = max;
        return myState;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            // Reports the value held before the drag, then marks tracking so intermediate changes
            // are not committed.
            listener.onProgressChanged(this, EVENT_START_TOUCH, progress + min, false);
        }
        tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Tracking is cleared and the bar's final position committed before the stop event, so the
        // listener receives the settled value.
        tracking = false;
        if (seekBar.getProgress() != progress) {
            setProgressInternal(seekBar.getProgress(), false);
        }
        if (listener != null) {
            listener.onProgressChanged(this, EVENT_STOP_TOUCH, progress + min, false);
        }
    }

    /**
     * When not bound, only the field changes and the next onBindView recomputes effectiveMax;
     * stored progress is not re-clamped.
     */
    public void setMax(int value) {
        if (value != max) {
            max = value;
            if (seekBar != null) {
                effectiveMax = max - min < 0 ? 0 : max - min;
                seekBar.setMax(effectiveMax);
            }
        }
    }

    public void setMin(int value) {
        // Negative minimums are clamped, so -5 becomes 0.
        if (value < 0) {
            value = 0;
        }
        if (value != min) {
            min = value;
            if (seekBar != null) {
                effectiveMax = max - min < 0 ? 0 : max - min;
                seekBar.setMax(effectiveMax);
            }
        }
    }

    public void setOnSeekBarPrefsChangeListener(OnSeekBarPrefsChangeListener l) {
        this.listener = l;
    }

    /**
     * Clamps into 0..max-min; with min 10 and max 30, an offset of 25 becomes 20 and -3 becomes 0.
     */
    private void setProgressInternal(int progress, boolean callChangeListener) {
        if (progress > max - min) {
            progress = max - min;
        }
        if (progress < 0) {
            progress = 0;
        }
        if (progress != this.progress) {
            this.progress = progress;
        }
        // The flag invokes no listener; when true and bound it pushes progress to the SeekBar and
        // refreshes the row, otherwise only the field changes.
        if (callChangeListener && this.seekBar != null) {
            this.seekBar.setProgress(this.progress);
            notifyChanged();
        }
    }

    public void setProgress(int progress) {
        // Converts an absolute value to the zero-based offset, for example 15 with min 10 gives 5.
        setProgressInternal((progress - min), true);
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored, so the title cannot be cleared here.
        if (title != null && !TextUtils.isEmpty(title)) {
            this.title = title;
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    public void setValue(String value) {
        // Null or empty values are ignored; the stored value is also what onProgressChanged writes
        // back into the value view.
        if (value != null && !TextUtils.isEmpty(value)) {
            this.value = value;
            if (valueView != null) {
                valueView.setText(value);
            }
        }
    }

    /**
     * newValue is always absolute, meaning progress plus min.
     */
    public interface OnSeekBarPrefsChangeListener {
        void onProgressChanged(Preference preference, int type, int newValue, boolean fromUser);

        void onProgressPressed(boolean isPressed);
    }

    /**
     * Fields must be read in the Parcel constructor in the same order writeToParcel writes them:
     * progress, then maxValue.
     */
    public static class SavedState extends BaseSavedState {
        public int progress;
        public int maxValue;

        public SavedState(Parcel source) {
            super(source);
            progress = source.readInt();
            maxValue = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(progress);
            dest.writeInt(maxValue);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Parcelable requires this static CREATOR so the framework can rebuild the state from a
         * Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }


}
