/*
 * Stepper with minus and plus buttons around a numeric EditText, used as the editable grade in a
 * batch purchase panel. Every value change, typed or from a button, goes through textWatcher. It
 * clamps the value to 0..maxChapters and rewrites it in locale-formatted form. Only when the text
 * is already in that form and the network check passes does it store currentChapters, select the
 * view and notify the listener. setMaxPurchaseChapters must be called after construction: it
 * enables the controls, sets the limits, writes the first value and only then attaches the
 * watcher. Touch, editor-action, back-key and focus events are reported through
 * StateChangeListener.onEditFocusChanged.
 */
package com.huawei.reader.purchase.impl.order.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.reader.hrwidget.utils.TalkBackUtils;
import com.huawei.reader.listen.R;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import unnamed.SafeClickListener;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.PurchaseUtil;

/**
 * 批量购买档位布局中的编辑布局视图结构视图.
 *
 */
public class GradeEditView extends FrameLayout {

    private static final String TAG = "Purchase_GradeEditView";

    /**
     * Amount added or removed per button tap, and the upper bound for the initial value.
     */
    private final static int CHANGE_STEP = 5;

    public View minusView;

    public EditText editText;

    public View plusView;

    public StateChangeListener stateChangeListener;

    /**
     * Set to min(maxChapters, 5) and used as the starting value.
     */
    public int maxStepChapters = CHANGE_STEP;

    /**
     * Upper clamp for every value. setMaxPurchaseChapters never sets it above 3000.
     */
    public int maxChapters = 3000;

    /**
     * Kept apart from View's own selected state, because that state is not updated while TalkBack
     * is on.
     */
    public boolean selected = false;

    /**
     * Last accepted value. It is restored when a change arrives without network.
     */
    public int currentChapters = CHANGE_STEP;
    /**
     * Only subtracts and floors at zero, for example 3 becomes 0. The watcher fired by setText
     * does the validation and notification. Clearing focus runs handleFocusChange, which hides the
     * keyboard.
     */
    public SafeClickListener minusClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            if (!PurchaseUtil.checkNetworkStateAndToast()) {
                Logger.w(TAG, "mMinusViewClickListener onSafeClick no network");
                return;
            }

            int currentValue = parseNumber(editText.getText().toString());
            int number = currentValue - CHANGE_STEP;
            if (number < 0) {
                number = 0;
            }
            editText.setText(formatNumber(number));
            if (editText.hasFocus()) {
                editText.clearFocus();
            }
        }
    };
    /**
     * Adds the step and caps at maxChapters. For example, with a max of 12 a value of 10 becomes
     * 12.
     */
    public SafeClickListener plusClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            if (!PurchaseUtil.checkNetworkStateAndToast()) {
                Logger.w(TAG, "mPlusViewClickListener onSafeClick no network");
                return;
            }
            int currentValue = parseNumber(editText.getText().toString());
            int number = currentValue + CHANGE_STEP;
            if (number > maxChapters) {
                number = maxChapters;
            }
            editText.setText(formatNumber(number));
            if (editText.hasFocus()) {
                editText.clearFocus();
            }
        }
    };

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Logger.d(TAG, "afterTextChanged:" + s);
            // Empty text counts as 0. Unparseable text also comes back as 0 from parseNumber.
            int number = 0;
            if (!TextUtils.isEmpty(s)) {
                number = parseNumber(s.toString());
            }

            if (number < 0) {
                number = 0;
            }

            if (number > maxChapters) {
                number = maxChapters;
            }
            // Non-canonical text, for example a leading zero, a missing grouping separator or a
            // value over the max, is replaced. That setText calls this method again with canonical
            // text, which then takes the else branch. The cursor is moved to the end only while
            // the field is being edited.
            if (!TextUtils.equals(s.toString(), formatNumber(number))) {
                editText.setText(formatNumber(number));
                if (editText.hasFocus()) {
                    editText.setSelection(editText.getText().length());
                }
            } else {
                if (PurchaseUtil.checkNetworkStateAndToast()) {
                    // The buttons are disabled at the bounds: minus at 0, plus at maxChapters.
                    minusView.setEnabled(number > 0);
                    plusView.setEnabled(number < maxChapters);
                    currentChapters = number;
                    Logger.d(TAG, "to pricing, chapter is:" + number);
                    // setSelected acts only on a real change, so a field that is already selected
                    // just gets the two callbacks below.
                    setSelected(true);
                    if (stateChangeListener != null) {
                        stateChangeListener.onSelected();
                        stateChangeListener.onContentChange(number);
                    }
                } else {
                    Logger.w(TAG, "afterTextChanged no network");
                    // Reverts to the last accepted value. The rewrite comes back here as canonical
                    // text equal to currentChapters, so it does not loop.
                    if (currentChapters != number) {
                        editText.setText(formatNumber(currentChapters));
                        if (editText.hasFocus()) {
                            editText.setSelection(editText.getText().length());
                        }
                    }
                }
            }

            // After every change, a fresh delegate is installed that reads the current parsed
            // value through the plural batch-edit string.
            editText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            AccessibilityDelegate mAccessibilityDelegate = new AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    int textNum = 0;
                    if (editText.getText() != null) {
                        textNum = parseNumber(editText.getText().toString());
                    }
                    info.setText(ResUtils.getQuantityString(getContext(), R.plurals.overseas_purchase_talkback_edit_batch, textNum, textNum));
                }
            };
            editText.setAccessibilityDelegate(mAccessibilityDelegate);
            // Keeps the button descriptions in step with the new value.
            refreshPlusDescription();
            refreshMinusDescription();
        }
    };

    public GradeEditView(Context context) {
        // Both shorter constructors end in the three-argument one, with -1 as the default style.
        this(context, null);
    }

    public GradeEditView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GradeEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The child views must exist before setEnabled, since the override touches them. The view
        // starts disabled until setMaxPurchaseChapters.
        initView(context);
        setEnabled(false);
    }

    /**
     * 更新视图中编辑档位字的内容.
     * <p>需要多语言刷新</p>
     */
    public void refreshByLanguageChange() {
        // Detaching the watcher lets the value be reformatted for the new locale without selecting
        // the view or notifying the listener.
        editText.removeTextChangedListener(textWatcher);
        editText.setText(formatNumber(currentChapters));
        editText.addTextChangedListener(textWatcher);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Forwards the state to the buttons and the field, so the whole stepper enables together.
        super.setEnabled(enabled);
        plusView.setEnabled(enabled);
        minusView.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    /**
     * 设置最大购买章节数.
     * <p>根据最大购买章节数，更新最大增量的档位，以及最初设置的编辑框的默认档位</p>
     * @param maxChapters int.最大的购买章节数
     */
    public void setMaxPurchaseChapters(int maxChapters) {
        // Examples: max 3 gives plus disabled, limit 3, value 3. Max 10 gives limit 10, value 5.
        // Max 5000 gives limit 3000, value 5.
        setEnabled(true);
        if (maxChapters <= CHANGE_STEP) {
            plusView.setEnabled(false);
        }
        this.maxStepChapters = Math.min(maxChapters, CHANGE_STEP);
        this.maxChapters = Math.min(maxChapters, 3000);
        this.currentChapters = maxStepChapters;
        // The text is set before the watcher is added, so the first value does not select the view
        // or call the listener.
        editText.setText(formatNumber(currentChapters));
        editText.addTextChangedListener(textWatcher);
        refreshPlusDescription();
        refreshMinusDescription();
    }

    /**
     * 设置档位改变的监听.
     * <p>通过{@link com.huawei.reader.purchase.impl.order.widget.GradeEditView.StateChangeListener}接口来处理
     * 编辑框情况下键盘收起，档位变更或者是点击焦点框外部的时候触发的事件</p>
     * @param stateChangeListener 监听事件接口实例
     */
    public void setOnStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    @Override
    public void setSelected(boolean newState) {
        // A repeat of the current state does nothing, including no onContentChange.
        if (selected == newState) {
            return;
        }

        // Without network, the field's selected state is set back and focus is dropped, leaving
        // `selected` unchanged.
        if (!PurchaseUtil.checkNetworkStateAndToast()) {
            Logger.w(TAG, "setSelected no network");
            editText.setSelected(selected);
            editText.clearFocus();
            return;
        }

        selected = newState;
        // With TalkBack on, only the flag changes and View's selected state is not updated.
        if (!TalkBackUtils.isOpenTalkback(getContext())) {
            super.setSelected(newState);
        }

        // Deselecting drops focus, which also hides the keyboard. Selecting reports the value
        // currently shown.
        if (!newState) {
            editText.clearFocus();
        } else {
            int number = parseNumber(editText.getText().toString());
            if (stateChangeListener != null) {
                stateChangeListener.onContentChange(number);
            }
        }
    }

    /**
     * 清除光标.
     */
    public void clearEditTextFocus() {
        if (editText.hasFocus()) {
            editText.clearFocus();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.purchase_batch_dialog_grade_edit_view, this, true);
        minusView = findViewById(R.id.purchase_grade_edit_view_minus);
        editText = findViewById(R.id.purchase_grade_edit_view_edit);
        plusView = findViewById(R.id.purchase_grade_edit_view_plus);
        float mFontScale = getResources().getConfiguration().fontScale;
        if (mFontScale > 1.15F) {
            editText.setTextSize(12.0F);
        }
        ViewUtils.setSafeClickListener(minusView, minusClickListener);
        ViewUtils.setSafeClickListener(plusView, plusClickListener);

        bindEditListeners();

        // A tap on the container selects the grade and notifies onSelected, but only when the
        // network check passes.
        setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!PurchaseUtil.checkNetworkStateAndToast()) {
                    Logger.w(TAG, "onSafeClick no network");
                    return;
                }

                setSelected(true);
                if (stateChangeListener != null) {
                    stateChangeListener.onSelected();
                }
            }
        });
    }

    /**
     * Announces how much a plus tap would add: the step, or the room left when within one step of
     * the max. For example, max 12 and value 10 gives 15 > 12, so it announces 2.
     */
    private void refreshPlusDescription() {
        String defaultValue = String.valueOf(0);
        if (editText.getText() != null) {
            defaultValue = editText.getText().toString();
        }
        int number = parseNumber(defaultValue) + CHANGE_STEP;
        if (number > maxChapters) {
            plusView.setContentDescription(ResUtils.getQuantityString(getContext(), R.plurals.overseas_purchase_talkback_add_batch,
                maxChapters - (number - CHANGE_STEP), maxChapters - (number - CHANGE_STEP)));
        } else {
            plusView.setContentDescription(ResUtils.getQuantityString(getContext(), R.plurals.overseas_purchase_talkback_add_batch,
                CHANGE_STEP, CHANGE_STEP));
        }
    }

    /**
     * Announces how much a minus tap would remove: the step, or the whole value when it is below
     * the step. For example, 3 gives -2, so it announces 3.
     */
    private void refreshMinusDescription() {
        String defaultValue = String.valueOf(0);
        if (editText.getText() != null) {
            defaultValue = editText.getText().toString();
        }
        int number = parseNumber(defaultValue) - CHANGE_STEP;
        if (number < 0) {
            minusView.setContentDescription(ResUtils.getQuantityString(getContext(), R.plurals.overseas_purchase_talkback_sub_batch,
                number + CHANGE_STEP, number + CHANGE_STEP));
        } else {
            minusView.setContentDescription(ResUtils.getQuantityString(getContext(), R.plurals.overseas_purchase_talkback_sub_batch,
                CHANGE_STEP, CHANGE_STEP));
        }
    }

    /**
     * Reports focus on finger-up. Returning false lets the EditText still handle the touch itself.
     */
    private boolean handleTouch(final View view, final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && stateChangeListener != null) {
            stateChangeListener.onEditFocusChanged(true);
        }
        return false;
    }

    /**
     * Any IME action reports the edit as finished. Returning false keeps the default action
     * handling.
     */
    private boolean handleEditorAction(final TextView view, final int actionId, final KeyEvent keyEvent) {
        if (stateChangeListener != null) {
            stateChangeListener.onEditFocusChanged(false);
        }
        return false;
    }

    /**
     * The back key is consumed, so it does not reach further handlers. There is no action check,
     * so the listener is called for both key-down and key-up.
     */
    private boolean handleKey(final View view, final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (stateChangeListener != null) {
                stateChangeListener.onEditFocusChanged(false);
            }
            return true;
        }
        return false;
    }

    /**
     * Gaining focus without network drops it again. Otherwise it selects the view and notifies.
     * Losing focus hides the keyboard before reporting.
     */
    private void handleFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {
            if (!PurchaseUtil.checkNetworkStateAndToast()) {
                Logger.w(TAG, "onFocusChange no network");
                view.clearFocus();
                return;
            }
            setSelected(true);
            if (stateChangeListener != null) {
                stateChangeListener.onSelected();
            }
        } else {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            if (stateChangeListener != null) {
                stateChangeListener.onEditFocusChanged(false);
            }
        }
    }

    private void bindEditListeners() {
        editText.setOnTouchListener((view, event) -> handleTouch(view, event));
        editText.setOnEditorActionListener((view, event, keyEvent) -> handleEditorAction(view, event, keyEvent));
        editText.setOnKeyListener((view, event, keyEvent) -> handleKey(view, event, keyEvent));
        editText.setOnFocusChangeListener((view, event) -> handleFocusChange(view, event));
    }

    /**
     * Uses the default locale's integer format, which reads a leading number and stops at the
     * first character it cannot parse, for example "12a" gives 12. Text with no leading number
     * logs and returns 0.
     */
    private int parseNumber(String defaultValue) {
        try {
            NumberFormat numberFormat = NumberFormat.getIntegerInstance(Locale.getDefault());
            return numberFormat.parse(defaultValue).intValue();
        } catch (ParseException ex) {
            Logger.e(TAG, "not a number:" + defaultValue);
            return 0;
        }
    }

    /**
     * Uses the default locale, with grouping, for example 3000 becomes "3,000" in US English. The
     * watcher compares text against this exact form.
     */
    private String formatNumber(int number) {
        NumberFormat numberFormat = NumberFormat.getIntegerInstance(Locale.getDefault());
        return numberFormat.format(number);
    }

    /**
     * 用于监听批量购买面板中档位视图更改的事件.
     * <p>批量购买档位视图分为选中未选中状态的事件和编辑框键盘收起的事件</p>
     */
    public interface StateChangeListener {
        /**
         * 当视图状态更改为选中状态的时候触发事件.
         */
        void onSelected();

        /**
         * 编辑框焦点变化的事件.
         * @param hasFocus 编辑框是否获得焦点
         */
        void onEditFocusChanged(boolean hasFocus);

        /**
         * 档位内容更改的时候触发.
         * @param number 档位章节
         */
        void onContentChange(int number);
    }
}
