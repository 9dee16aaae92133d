/*
 * Builds a hint dialog whose content is a single message TextView, created in createContentView
 * and coloured by device type. The setDesc overloads set its text and alignment. The chosen
 * alignment is kept in gravity and applied again whenever setTitle runs. The breakStrategy flag
 * only matters if it is set before setDesc(CharSequence). Confirming returns the message text.
 */
package com.huawei.reader.hrwidget.dialog;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.reader.hrcommon.R;

import unnamed.CustomDialogBusiness;
import unnamed.DeviceUtils;
import unnamed.DimenUtils;
import unnamed.ResUtils;

public class CustomHintDialog extends CustomDialogBusiness {
    public TextView descView;

    /**
     * Alignment last chosen by a setDesc overload and applied again in setTitle; it is 0 until one
     * of those overloads runs.
     */
    public int gravity;

    // 文字换行策略是否按照断字策略换行 (默认false，不启用断字策略)
    public boolean breakStrategy;

    public CustomHintDialog(Context context) {
        super(context);
    }

    public CustomHintDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    public CustomHintDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomHintDialog(Context context, int themeResId, boolean cancelable) {
        super(context, themeResId, cancelable);
    }

    @Override
    public void onCancelClicked() {}

    @Override
    public Object getConfirmData() {
        // Reads descView, so createContentView must have run first.
        return descView.getText().toString();
    }

    public TextView getTextViewMessage() {
        return descView;
    }

    @Override
    public View createContentView() {
        descView = new TextView(context);
        descView.setId(R.id.custom_hint_text_id);
        descView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // E-ink builds get pure black text; other devices get the primary theme colour.
        int descDimensionId =
                DeviceUtils.isEinkVersion() ? R.color.black_pure : R.color.reader_harmony_a2_primary;
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DimenUtils.getXmlDef(R.dimen.reader_text_size_b11_body1));
        descView.setTextColor(ResUtils.getColor(context, descDimensionId));
        return descView;
    }

    /**
     * 无标题样式
     */
    public void hideTitleStyle() {
        // Uses the title padding dimension as the message's top padding and sets the other sides
        // to zero.
        descView.setPadding(0, ResUtils.getDimensionPixelSize(R.dimen.hint_dialog_title_padding_top), 0, 0);
    }

    /**
     * 标题下边距
     */
    public void setDescTopPadding(int topPadding) {
        descView.setPadding(0, topPadding, 0, 0);
    }

    public void setDesc(CharSequence desc) {
        // Balanced line breaking and full hyphenation need API 23 (M) or later, so older systems
        // keep the default wrapping.
        if (breakStrategy && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 优化断字换行
            descView.setBreakStrategy(Layout.BREAK_STRATEGY_BALANCED);
            descView.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_FULL);
        }
        descView.setText(desc);
        // Only records START; unlike the other overloads it does not apply it to the view, which
        // happens when setTitle runs.
        gravity = Gravity.START;
    }

    public void setDesc(CharSequence desc, boolean isFromXml) {
        descView.setText(desc);
        if (isFromXml) {
            // The line count is known only after layout, so the decision is posted. A message of
            // two or more lines is start-aligned, while a single line is centred.
            descView.post(new Runnable() {
                @Override
                public void run() {
                    gravity = descView.getLineCount() > 1 ? Gravity.START : Gravity.CENTER_HORIZONTAL;
                    descView.setGravity(gravity);
                    descView.removeCallbacks(this);
                }
            });
        } else {
            gravity = Gravity.START;
        }
    }

    public void setDesc(CharSequence desc, int gravity) {
        descView.setText(desc);
        this.gravity = gravity;
        descView.setGravity(this.gravity);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        // Reapplies the stored alignment after the base class has set the title.
        descView.setGravity(gravity);
    }

    /**
     * 文字换行策略是否按照断字策略换行
     *
     * @param breakStrategy true 启用，false 不启用
     */
    public void setBreakStrategy(boolean breakStrategy) {
        // Read only by setDesc(CharSequence), so it must be set before that call to take effect.
        this.breakStrategy = breakStrategy;
    }
}
