/*
 * Text view that can reserve extra blank space below its text: when supportSpace is true,
 * onMeasure adds extraSpace (15 dip) to the height that ZyTextView measured and takes the full
 * width from the width spec.
 */
package com.torbedor.iReader.Platform.Share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.editor.ZyTextView;

/**
 * 分享
 */
public class ShareTextView extends ZyTextView {
    public ShareTextView(Context context) {
        super(context);
        init(context);
    }

    public ShareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShareTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public boolean supportSpace;
    public int extraSpace;

    private void init(Context context) {
        extraSpace = Util.dipToPixel(context, 15);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (supportSpace){
            // Example: if the text measures 40 px high and extraSpace is 45 px, the view reports
            // 85 px; the width is the spec size whatever the spec's mode.
            setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), getMeasuredHeight() + extraSpace);
        }
    }

    public void setSupportSpace(boolean supportSpace) {
        // The flag is read only in onMeasure, so it changes the size from the next measure pass.
        this.supportSpace = supportSpace;
    }
}
