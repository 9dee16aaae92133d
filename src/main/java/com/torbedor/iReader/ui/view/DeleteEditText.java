/*
 * Wraps an inflated text field and a clear button in one layout; the button clears the text and is
 * shown only while deletion is enabled, the field has focus and it holds text. Each text change
 * goes through a watcher that updates the button and, for phone input, reformats the digits into
 * 3-4-4 groups with spaces and moves the cursor. A focus handler keeps the button in step and
 * passes focus events on to a listener set from outside. The clear button's behaviour is read from
 * enableDelete, so that flag must be set before initView runs.
 */
package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.hwireader.R;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

public class DeleteEditText extends RelativeLayout implements OnThemeChangedListener {
    public EditText editText;
    public View clearView;
    public boolean enableDelete;
    public View.OnFocusChangeListener focusChangeListener;
    public ImageView clearIcon;

    /**
     * Runs on every edit, including the edits that formatText makes itself through setText.
     */
    public class TextChangeWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (enableDelete && editText.isFocused() && clearView != null) {
                clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
            if (editText.getInputType() == InputType.TYPE_CLASS_PHONE) {
                // Passes the count of replaced characters, so formatText can tell a deletion (1)
                // from an insertion (0) when it places the cursor.
                formatText(s, start, before);
            }
        }
    }

    /**
     * Installed as the field's only focus listener, so an outside listener can only be reached by
     * forwarding to focusChangeListener.
     */
    public class FocusChangeHandler implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (enableDelete && clearView != null) {
                clearView.setVisibility(hasFocus && editText.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            if (focusChangeListener != null) {
                focusChangeListener.onFocusChange(v, hasFocus);
            }
        }
    }

    public DeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads enableDelete from attribute index 1, defaulting to true, before initView so
        // updateClearIcon sees the right value.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.vellelor.iReaderFree.R.styleable.DeleteEditText, 0, 0);
        enableDelete = ta.getBoolean(1, true);
        ta.recycle();

        initView();
    }

    /**
     * Reads no attributes, so enableDelete keeps Java's default of false and the clear button
     * starts hidden.
     */
    public DeleteEditText(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        final LayoutInflater mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.edittext_layout, this);

        clearView = findViewById(R.id.clear);
        updateClearIcon();

        editText = (EditText) findViewById(R.id.editText);
        editText.setTextColor(Util.getColor(R.color.color_common_text_primary));
        editText.setHintTextColor(Util.getColor(R.color.color_common_text_hint));
        editText.addTextChangedListener(new TextChangeWatcher());
        editText.setOnFocusChangeListener(new FocusChangeHandler());
    }

    /**
     * Tints the icon in dark mode and either hides the clear view or wires it to empty the field;
     * turning deletion back on adds the click handler but leaves visibility to the next text or
     * focus change.
     */
    private void updateClearIcon() {
        clearIcon = (ImageView) findViewById(R.id.iv_clear);
        clearIcon.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        if (!enableDelete) {
            clearView.setVisibility(View.INVISIBLE);
        } else {
            clearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText("");
                }
            });
        }
    }

    public String lastText;

    /**
     * 向EditText内容中增加空格
     */
    private void formatText(CharSequence source, int start, int count) {

        if (source == null || source.length() == 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < source.length(); i++) {
            if (i != 3 && i != 8 && source.charAt(i) == ' ') {
                continue;
            } else {
                sb.append(source.charAt(i));
                if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                    sb.insert(sb.length() - 1, ' ');
                }
            }
        }

        // Default cursor sits just after the character typed at start.
        int selection = start + 1;

        if (!sb.toString().equals(source.toString())) {

            if (sb.length() == 0)
                return;

            lastText = sb.toString();
            // Re-enters onTextChanged; on that pass the text already matches its formatted form,
            // so only the 13-character cut below can apply.
            editText.setText(lastText);

            try {
                // Cursor placement: past the end it goes to the last index; on an inserted space
                // it steps over it when typing and back before it when deleting one character.
                if (sb.length() <= start) {
                    selection = sb.length() - 1; 
                } else if (sb.charAt(start) == ' ') {
                    if (count == 0) {
                        selection++;
                    } else {
                        selection--;
                    }
                } else {
                    if (count == 1) {
                        selection--;
                    }
                }

                editText.setSelection(selection);
            } catch (Throwable e) {
                LOG.e(e);
            }

        } else {
            // Text already formatted but longer than 13 characters (11 digits plus two spaces) is
            // cut to 13 with the cursor at the end.
            if (sb.length() > 13) {
                lastText = sb.substring(0, 13);
                editText.setText(lastText);
                editText.setSelection(13);
            }
        }
    }

    public void addTextChangedListener(TextWatcher l) {
        editText.addTextChangedListener(l);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Returns the text with the formatting spaces removed, so "138 1234 5678" gives "13812345678".
     */
    public String getText() {
        String text = editText.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            return text.replaceAll(" ", "");
        }
        return text;
    }

    /**
     * Counts lastText, which only formatText sets, so it includes spaces and is 0 until a phone
     * number has been reformatted.
     */
    public int getTextLength() {
        return TextUtils.isEmpty(lastText) ? 0 : lastText.length();
    }

    @Override
    public void onThemeChanged(boolean isDarkMode) {
        if (clearIcon != null) {
            clearIcon.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_61_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }

        if (editText != null) {
            editText.setTextColor(Util.getColor(R.color.color_common_text_primary));
            editText.setHintTextColor(Util.getColor(R.color.color_common_text_hint));
        }
    }

    public void setEnabelDelete(boolean enable) {
        enableDelete = enable;
        updateClearIcon();
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setInputType(int type) {
        try {
            editText.setInputType(type);
        } catch (Exception ex) {
            LOG.e(ex);
        }
    }

    public void setMaxLength(int maxLength) {
        // Replaces every existing input filter with the single length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setSelection(int index) {
        try {
            editText.setSelection(index);
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    public void setSingleLine(boolean singleLine) {
        editText.setSingleLine(singleLine);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setTextFoucsChangedListener(View.OnFocusChangeListener l) {
        focusChangeListener = l;
    }
}
