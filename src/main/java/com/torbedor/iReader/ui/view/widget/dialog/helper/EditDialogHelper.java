/*
 * Builds a text-entry layout for alert dialogs whose EditText is capped at a character limit, and
 * watches that limit. An InputFilter subclass truncates input past the limit and reports each
 * overflow through LenthFilterListener. A TextWatcher shows a "count / limit" tip once the text
 * reaches 90% of the limit. Both callbacks share one tip TextView and use its tag as state: null
 * while the tip is hidden, true after an overflow tint, false after the prompt tint.
 */
package com.torbedor.iReader.ui.view.widget.dialog.helper;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

public class EditDialogHelper {
    /**
     * Default limit used by the getView overloads that take no limit.
     */
    public static final int MAX_LIMIT = 200;

    public static class LengthFilterWithListener extends InputFilter.LengthFilter {
        public int mLimit;
        public LenthFilterListener mListener;
        public LengthFilterWithListener(int max, LenthFilterListener iListener) {
            super(max);
            mLimit = max;
            mListener = iListener;
        }

        /**
         * Reports the overflow and then lets LengthFilter do the actual truncation, so the
         * listener fires even when part of the source is still accepted.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Room left once the replaced range is removed; e.g. limit 200, 195 chars, inserting
            // 10 at the cursor gives keep 5, which is less than 10, so exceedLimit fires and super
            // keeps 5 chars.
            int keep = mLimit - (dest.length() - (dend - dstart));
            if (keep < end - start && mListener != null) {
                mListener.exceedLimit();
            }
            return super.filter(source, start, end, dest, dstart, dend);
        }
    }

    public interface LenthFilterListener {
        void exceedLimit();
    }

    public static ViewGroup getView(Activity act) {
        return createEditLayout(act, null, MAX_LIMIT);
    }

    public static ViewGroup getView(Activity act, int limit) {
        return createEditLayout(act, null, limit);
    }

    public static ViewGroup getView(Activity act,  String hint) {
        return createEditLayout(act, hint, MAX_LIMIT);
    }

    public static ViewGroup getView(Activity act, String hint, int limit) {
        return createEditLayout(act, hint, limit);
    }

    /**
     * Returns null when the group is null or holds no view with the edit id; a view found under
     * that id is cast to EditText unchecked.
     */
    public static EditText getEditText(ViewGroup vg) {
        if (vg == null) {
            return null;
        }
        View v = vg.findViewById(R.id.alert_simple_confirm_tip);
        return v == null ? null: (EditText) v;
    }

    /**
     * Callers get the EditText back through getEditText, which looks up the same id used here.
     */
    public static LinearLayout createEditLayout(Activity act,  CharSequence hint, int limit)
    {
        LinearLayout llEdit = (LinearLayout) View.inflate(act, R.layout.alert_simple_edit_confirm, null);
        final TextView tvLimitTip = (TextView) llEdit.findViewById(R.id.alert_edit_exceed_limit);
        tvLimitTip.setText(getLimitStr(limit));
        tvLimitTip.setVisibility(View.GONE);
        // Tag null marks the tip as hidden and untinted; both listeners read it as a three-state
        // flag.
        tvLimitTip.setTag(null);

        // Format for the counter; e.g. 185 chars with limit 200 shows "185 / 200".
        final String strPrompt = "%s / " + limit;
        final int limitShowTip = getLimitShowTip(limit);

        final int textColorPrompt = Util.getColor(R.color.color_common_text_secondary);
        final int textColorLimit = Util.getColor(R.color.color_edittext_limit_prompt);
        final int textColorPrimary = Util.getColor(R.color.color_common_text_primary);
        final EditText editText = (EditText) llEdit.findViewById(R.id.alert_simple_confirm_tip);

        Util.applyAlertDialogCenterMargin(llEdit);
        LenthFilterListener listener = new LenthFilterListener() {
            @Override
            public void exceedLimit() {
                // Tag true means the overflow tint is already applied, so repeated overflows skip
                // the repaint.
                if (tvLimitTip.getTag() != null && (boolean) tvLimitTip.getTag()) {
                    return;
                }

                if (tvLimitTip.getVisibility() != View.VISIBLE) {
                    tvLimitTip.setVisibility(View.VISIBLE);
                }

                tvLimitTip.setTextColor(textColorLimit);

                // getCompoundDrawables returns left, top, right, bottom, so index 3 is the bottom
                // drawable; only a GradientDrawable there is recolored.
                Drawable drawables[] = editText.getCompoundDrawables();
                if (drawables.length > 3 && drawables[3] != null && drawables[3] instanceof GradientDrawable) {
                    GradientDrawable drawable = ((GradientDrawable) drawables[3]);
                    drawable.setColor(textColorLimit);
                }
                tvLimitTip.setTag(true);
            }
        };
        // setFilters replaces the whole filter array, so any filter the layout set on this
        // EditText is dropped.
        editText.setFilters(new InputFilter[] { new LengthFilterWithListener(limit, listener) });
        editText.setHint(hint);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // At or above 90% of the limit the counter is refreshed on every change, even when
                // the tint step below is skipped.
                if (editable.length() >= limitShowTip) {
                    tvLimitTip.setText(String.format(strPrompt, editable.length()));

                    if (tvLimitTip.getVisibility() != View.VISIBLE) {
                        tvLimitTip.setVisibility(View.VISIBLE);
                    }

                    // Tag false means the prompt tint is already applied; returning here avoids
                    // recoloring on every keystroke.
                    if (tvLimitTip.getTag() != null && !((boolean) tvLimitTip.getTag())) {
                        return;
                    }

                    tvLimitTip.setTextColor(textColorPrompt);
                    Drawable drawables[] = editText.getCompoundDrawables();
                    if (drawables.length > 3 && drawables[3] != null && drawables[3] instanceof GradientDrawable) {
                        GradientDrawable drawable = ((GradientDrawable) drawables[3]);
                        drawable.setColor(textColorPrimary);
                    }

                    tvLimitTip.setTag(false);

                } else if (tvLimitTip.getVisibility() == View.VISIBLE) {
                    tvLimitTip.setVisibility(View.GONE);
                    tvLimitTip.setTag(null);
                }
            }
        };
        editText.addTextChangedListener(textWatcher);
        return llEdit;
    }

    public static String getLimitStr(int limit) {
        return "最多" + limit + "个字符";
    }

    /**
     * 90% of the limit, truncated toward zero: 200 gives 180, 15 gives 13 (13.5 cast down).
     */
    public static int getLimitShowTip(int limit) {
        return (int) (limit * 0.9f);
    }
}
