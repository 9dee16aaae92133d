package com.torbedor.iReader.read.HighLine;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

/**
 * The text of a note / footnote popup: the text (plain, or simple HTML such as &lt;b&gt;, &lt;i&gt;,
 * &lt;br&gt;) laid out at most maxWidth wide. The layout is made in the constructor, so mWidth /
 * mHeight (the text's own size) are known before the view is attached.
 */
public class TaggingView extends View {

    public final int mWidth;
    public final int mHeight;
    public final StaticLayout mLayout;
    private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    public TaggingView(Context context, String text, int maxWidth) {
        super(context);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics()));
        mPaint.setColor(Util.getColor(R.color.color_common_text_primary));
        CharSequence content = text == null ? "" : (text.indexOf('<') >= 0 ? Html.fromHtml(text) : text);
        int available = Math.max(1, maxWidth);
        float desired = Layout.getDesiredWidth(content, mPaint);
        int width = (int) Math.min(available, Math.ceil(desired));
        mLayout = new StaticLayout(content, mPaint, Math.max(1, width), Layout.Alignment.ALIGN_NORMAL,
                1.2f, 0f, false);
        int widest = 0;
        for (int i = 0; i < mLayout.getLineCount(); i++) {
            widest = Math.max(widest, (int) Math.ceil(mLayout.getLineWidth(i)));
        }
        mWidth = Math.max(1, Math.min(available, widest));
        mHeight = mLayout.getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mLayout.draw(canvas);
    }
}
