/*
 * Shows a text block that folds to a fixed number of lines, with a tap target to expand or fold it
 * again. setText first shows the whole text with no line limit. It then waits for one global
 * layout to read the real line count. Past defaultLineCount lines, the text is cut to that many
 * lines, ending in an ellipsis that leaves room for the toggle, and the toggle container is shown.
 * Otherwise the toggle is hidden. text holds the original string and fullText the cut version, and
 * the click listener swaps between them while flipping the icon.
 */
package com.huawei.reader.content.view.bookdetail;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.reader.content.impl.R;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class FoldTextView extends RelativeLayout {
    /**
     * Read when the layout listener fires, so it must be set before the text is laid out.
     */
    public int defaultLineCount = 5;

    /**
     * Extra pixels kept free at the end of the last folded line beside the ellipsis.
     */
    public int emptyWidth = 250;

    public boolean expanded = false;

    public FoldViewHolder viewHolder;

    /**
     * Holds the cut text built by getSubString, not the whole text.
     */
    public CharSequence fullText;

    public String text;

    /**
     * Kept so that a new setText removes a listener that has not fired yet, leaving one
     * measurement per text.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public OnClickListener toggleListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (expanded) {
                collapse();
            } else {
                expand();
            }
            // The flag flips after the change, so a click while expanded folds the text, and the
            // next click expands it again.
            expanded = !expanded;
        }
    };

    public FoldTextView(Context context) {
        super(context);
        initView();
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.content_detail_fold_textview, this);
        viewHolder = new FoldViewHolder(rootView);
    }

    public void setDefaultLineCounts(int axis) {
        defaultLineCount = axis;
    }

    public void setEmptyWidth(int width) {
        emptyWidth = width;
    }

    public void setText(String textInfo) {
        text = textInfo;

        viewHolder.foldText.setText(textInfo);
        // Lifting the line limit lets getLineCount in the listener report the real number of
        // lines.
        viewHolder.foldText.setMaxLines(Integer.MAX_VALUE);

        if (layoutListener != null) {
            viewHolder.foldText.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        viewHolder.foldText.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int realLineCounts = viewHolder.foldText.getLineCount();
                Logger.d("Content_FoldTextView", "onGlobalLayout: realLineCounts is " + realLineCounts);

                // Example: with a threshold of 5, eight laid-out lines get folded with the toggle
                // shown, while exactly five lines hide the toggle and count as expanded.
                if (realLineCounts > defaultLineCount) {
                    viewHolder.foldText.setMaxLines(defaultLineCount);
                    fullText = getSubString();

                    viewHolder.foldText.setText(fullText);
                    viewHolder.foldContainer.setOnClickListener(toggleListener);
                    viewHolder.foldContainer.setVisibility(View.VISIBLE);
                    viewHolder.foldIcon.setScaleY(1);
                    expanded = false;
                } else {
                    viewHolder.foldContainer.setVisibility(View.GONE);
                    viewHolder.foldContainer.setOnClickListener(null);
                    expanded = true;
                }
                // Removing itself stops the layout pass caused by the setText above from folding
                // the text again.
                viewHolder.foldText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    // Cuts the text at the last visible line, leaving room for the ellipsis
    private CharSequence getSubString() {
        // Uses this container's inner width, not the TextView's own width.
        int paddingWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        TextPaint paint = viewHolder.foldText.getPaint();
        Layout layout = viewHolder.foldText.getLayout();
        String replaceStr = "... ";
        // Example: if the ellipsis measures 20 px and emptyWidth is 250, 270 px must stay free
        // after the last line.
        int foldSubWidth = (int) paint.measureText(replaceStr) + emptyWidth;
        // Index defaultLineCount - 1 is the last shown line; the layout exists because the
        // listener has just counted more lines than that.
        int realStartIndex = layout.getLineStart(defaultLineCount - 1);
        int realEndIndex = layout.getLineVisibleEnd(defaultLineCount - 1);
        float lastLineWidth = layout.getLineWidth(defaultLineCount - 1);
        // Example: with 1000 px available and a last line of 900 px, 900 + 270 exceeds 1000.
        // breakText then counts backwards the characters from the line end that fit in 270 px, and
        // they are dropped.
        if (lastLineWidth + foldSubWidth > paddingWidth) {
            realEndIndex -= paint.breakText(text, realStartIndex, realEndIndex, false, foldSubWidth, null);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Indexes come from the layout of the same string stored in text, so they line up with it.
        builder.append(text.subSequence(0, realEndIndex));
        builder.append("...");
        return builder;
    }

    /**
     * Folds back to the cut text and the upright icon.
     */
    private void collapse() {
        viewHolder.foldText.setMaxLines(defaultLineCount);
        viewHolder.foldText.setText(fullText);
        viewHolder.foldIcon.setScaleY(1);
    }

    /**
     * Shows the original text with no line limit and flips the icon upside down through a negative
     * scaleY.
     */
    private void expand() {
        viewHolder.foldText.setMaxLines(Integer.MAX_VALUE);
        viewHolder.foldText.setText(text);
        viewHolder.foldIcon.setScaleY(-1);
    }

    /**
     * Caches the text, the toggle container and the icon from the inflated fold layout.
     */
    public static class FoldViewHolder {
        public TextView foldText;

        public FrameLayout foldContainer;

        public ImageView foldIcon;

        public FoldViewHolder(View view) {
            foldText = ViewUtils.findViewById(view, R.id.tvFold);
            foldContainer = ViewUtils.findViewById(view, R.id.flFold);
            foldIcon = ViewUtils.findViewById(view, R.id.ivFold);
        }
    }
}
