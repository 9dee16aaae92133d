/*
 * Shows or hides a spread/collapse control under a note's text on every draw. The choice compares
 * the text's line count with limitCount and also uses the spread and contentEmpty flags, which the
 * owner sets through the setters.
 */
package com.torbedor.iReader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 书籍笔记
 */
public class BookNoteFrameLayout extends FrameLayout {

    public boolean spread;
    public boolean contentEmpty;
    public int limitCount;

    public BookNoteFrameLayout(Context context) {
        super(context);
    }

    public BookNoteFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookNoteFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Expects child 0 to be a TextView holding the note and child 1 to be the toggle; any
        // other child layout fails with a cast error or a null reference.
        View content = getChildAt(0);
        View spreadOrCollapse = getChildAt(1);
        TextView contentTextView = ((TextView) content);
        int lineCount = contentTextView.getLineCount();
        // Text that fits within the limit has nothing to expand, so taps on both children are
        // disabled.
        if (lineCount <= limitCount) {
            spreadOrCollapse.setOnClickListener(null);
            contentTextView.setOnClickListener(null);
        }
        int mode = computeVisibility(spreadOrCollapse.getVisibility(), lineCount);
        if (mode != -1) {
            spreadOrCollapse.setVisibility(mode == 0 ? 0 : 8);
        }
        super.dispatchDraw(canvas);
    }

    private int computeVisibility(int currVisibility, int lineCount) {
        // The toggle is shown only for text that exceeds the limit, is collapsed and is not empty.
        // For example, with limitCount 3, 5 lines and spread false, a GONE toggle yields VISIBLE,
        // while an already VISIBLE toggle yields -1, meaning no setVisibility call.
        boolean hide = lineCount > limitCount && !spread && !contentEmpty;
        int mode;
        if (hide) {
            mode = currVisibility == View.VISIBLE ? -1 : View.VISIBLE;
        } else {
            mode = currVisibility == View.GONE ? -1 : View.GONE;
        }
        return mode;
    }

    public void setIsSpread(boolean spread) {
        this.spread = spread;
    }

    public void setLimitCount(int count) {
        this.limitCount = count;
    }

    public void setcontentEmpty(boolean contentEmpty) {
        this.contentEmpty = contentEmpty;
    }
}
