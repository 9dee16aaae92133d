/*
 * Shows a small badge TextView. onMeasure sizes it to its text with a fixed height of padding, and
 * onDraw paints a rounded background in the paint's colour behind non-empty text, then draws the
 * text on top.
 */
package com.huawei.reader.user.impl.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.reader.listen.R;

import unnamed.AppLog2;
import unnamed.ResUtils;

/**
 * 红点数字显示
 *
 */
public class RedPointTextView extends AppCompatTextView {
    public static final int padding = ResUtils.getDimensionPixelSize(R.dimen.reader_padding_l);

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RectF rect = new RectF();

    /**
     * padding serves as the badge height, its minimum width and twice its corner radius; dotSize
     * is extra room added on each side of text longer than one character.
     */
    public static final int dotSize = ResUtils.getDimensionPixelSize(R.dimen.user_vouchers_expire_red_dot_size);

    public RedPointTextView(Context context) {
        this(context, null);
    }

    public RedPointTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dp2Px(10.0F));
        setTextColor(Color.WHITE);
        paint.setColor(ResUtils.getColor(R.color.reader_color_a11_error));
    }

    @Override
    public void onDraw(Canvas canvas) {
        CharSequence content = getText();
        if ((content != null) && (content.length() > 0)) {
            // 画圆角背景
            rect.set(0, 0, canvas.getWidth(), padding);
            canvas.drawRoundRect(rect, padding / 2f, padding / 2f, paint);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence content = getText();
        if (content == null) {
            AppLog2.w("User_RedPointTextView", "getText is null");
            return;
        }
        int contentWidth = (int) getPaint().measureText(content.toString());
        // Example with padding 24 and dotSize 4: "9" measuring 8 px gives 24 (the minimum), "99"
        // at 16 px gives 24, and "999" at 24 px gives 32. Both specs are EXACTLY, so the parent's
        // specs are ignored.
        int finalWidth = content.length() > 1 ? contentWidth + dotSize * 2 : contentWidth;
        finalWidth = Math.max(finalWidth, padding);
        int finalWidthMeasureSpec = MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY);
        int finalHeightMeasureSpec = MeasureSpec.makeMeasureSpec(padding, MeasureSpec.EXACTLY);
        super.onMeasure(finalWidthMeasureSpec, finalHeightMeasureSpec);
    }
}
