/*
 * Shows a block of text folded to a fixed number of lines with a trailing "..." and a toggle icon,
 * and expands to the whole text on tap. setText stores the text and installs a one-shot global
 * layout listener. Once the TextView is laid out, that listener compares the real line count with
 * foldLines. Either it builds the truncated text through getSubString and wires the click
 * listener, or it shows the text as is with no icon. Taps then alternate between expand and
 * startClose, the expanded flag tracks the state, and OnChangeListener is told of each switch.
 */
package com.huawei.reader.content.impl.detail.base.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.reader.listen.R;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class FoldTextView extends RelativeLayout {
    public FoldViewHolder viewHolder;

    public OnChangeListener changeListener;

    public String text;

    /**
     * Number of lines kept when folded; setText replaces it only when given a value of zero or
     * more.
     */
    public int foldLines = 5;

    /**
     * Extra pixels reserved on the last folded line besides the "... " mark; getSubString adds
     * them to the mark width.
     */
    public int emptyWidth = 250;

    /**
     * Despite the name, holds the text shown while folded: the truncated text with "..." when
     * folding applies, otherwise the original text. startClose restores it.
     */
    public CharSequence fullText;

    /**
     * True while the whole text shows. The layout listener resets it to false when folding and to
     * true when the text fits, so a fitting text never offers a toggle.
     */
    public boolean expanded = false;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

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

    /**
     * Shared by the text and the icon. It acts on the current state first and then flips expanded,
     * so the flag describes what is shown after the tap.
     */
    public View.OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            if (!expanded) {
                FoldTextView.this.expand();
            } else {
                startClose();
            }

            expanded = !expanded;
        }
    };

    private void initView() {
        View rootView =
                LayoutInflater.from(getContext()).inflate(R.layout.content_detail_fold_textview, this);
        viewHolder = new FoldViewHolder(rootView);
    }

    public String getText() {
        return text;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the fold with the current text and line count, since a new configuration can
        // change the width and so the line breaks.
        setText(text, foldLines);
    }

    public void setEmptyWidth(int width) {
        this.emptyWidth = width;
    }

    public void setOnChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setText(String text, int foldedTextLines) {
        this.text = text;
        // Any negative count keeps the previous foldLines.
        if (foldedTextLines > -1) {
            this.foldLines = foldedTextLines;
        }
        this.viewHolder.foldText.setText(text);
        // One line more than foldLines is allowed so that overflow can be detected: with foldLines
        // 5, a text needing 6 or more lines reports a line count of 6, which exceeds 5 and
        // triggers folding.
        this.viewHolder.foldText.setMaxLines(this.foldLines + 1);
        // Line count and Layout are only known after layout, so folding is decided in a one-shot
        // listener that removes itself at the end. A listener of an earlier call is removed first.
        if (layoutListener != null) {
            this.viewHolder.foldText.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        this.viewHolder.foldText.getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        int realLineCounts = viewHolder.foldText.getLineCount();
                        Logger.d("Content_FoldTextView", "onGlobalLayout: realLineCounts is " + realLineCounts);
                        if (realLineCounts > foldLines) {
                            // Folding applies: limit to foldLines, swap in the truncated text and
                            // let both the text and the icon toggle it.
                            viewHolder.foldText.setMaxLines(foldLines);
                            // 截断显示的内容，需要手动添加...
                            fullText = getSubString();
                            viewHolder.foldText.setText(fullText);
                            viewHolder.foldText.setOnClickListener(clickListener);
                            viewHolder.foldIcon.setOnClickListener(clickListener);
                            viewHolder.foldIcon.setVisibility(VISIBLE);
                            viewHolder.foldIcon.setScaleY(1.0f);
                            expanded = false;

                        } else {
                            // 文本显示默认就行，不需要处理
                            fullText = text;
                            viewHolder.foldIcon.setVisibility(GONE);
                            viewHolder.foldText.setOnClickListener(null);
                            viewHolder.foldIcon.setOnClickListener(null);
                            expanded = true;
                        }
                        // Removing the listener after one pass keeps later layouts, including the
                        // one caused by setText above, from running this logic again.
                        viewHolder.foldText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    /**
     * Builds the folded text from everything up to the visible end of line foldLines, trimmed from
     * the right when that line has no room for markWidth, then adds "...". Example: with a 40 px
     * mark and emptyWidth 250, markWidth is 290. If the last line already spans 900 of 1000 px,
     * breakText counts the characters from its end that fit into 290 px, and that many are
     * dropped.
     */
    private CharSequence getSubString() {
        // Width comes from this layout minus its own padding, not from the TextView.
        int textViewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        String mark = "... ";
        TextPaint textPaint = viewHolder.foldText.getPaint();
        Layout layout = viewHolder.foldText.getLayout();
        int markWidth = (int) textPaint.measureText(mark) + emptyWidth;
        // 获取折叠后最后一行第一个字符和最后一个字符的下标
        int lineStartIndex = layout.getLineStart(foldLines - 1);
        int lineEndIndex = layout.getLineVisibleEnd(foldLines - 1);
        // 如果最后一行剩余的地方放不下标记的宽度，截掉相应的字符
        if ((layout.getLineWidth(foldLines - 1) + markWidth) > textViewWidth) {
            lineEndIndex -= textPaint.breakText(text, lineStartIndex, lineEndIndex, false, markWidth, null);
        }
        SpannableStringBuilder result = new SpannableStringBuilder();
        result.append(text.subSequence(0, lineEndIndex));
        result.append("...");
        return result;
    }

    public void setTextColor(int color) {
        this.viewHolder.foldText.setTextColor(color);
    }

    /**
     * When the last line of the expanded text leaves less free width than the fold icon is wide,
     * three dots are appended in a transparent color, so they occupy space on that line without
     * being visible.
     */
    private void appendEllipsis() {
        int textViewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        TextPaint textPaint = viewHolder.foldText.getPaint();
        int realLineCounts = viewHolder.foldText.getLineCount();
        Layout layout = viewHolder.foldText.getLayout();
        int lineStartIndex = layout.getLineStart(realLineCounts - 1);
        int lineEndIndex = layout.getLineVisibleEnd(realLineCounts - 1);
        if (textViewWidth - (int) textPaint.measureText(text, lineStartIndex, lineEndIndex) < viewHolder.foldIcon
                .getWidth()) {
            String finalText = text + "...";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(finalText);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), text.length(),
                    text.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.foldText.setText(spannableStringBuilder);
        }
    }

    /**
     * Lifts the line limit, restores the whole text, flips the icon vertically and reports the
     * expanded state.
     */
    private void expand() {
        this.viewHolder.foldText.setMaxLines(Integer.MAX_VALUE);
        this.viewHolder.foldText.setText(text);
        appendEllipsis();
        viewHolder.foldIcon.setScaleY(-1.0f);
        if (changeListener != null) {
            changeListener.onChange(true);
        }
    }

    /**
     * Re-applies the folded line limit and the folded text saved by the layout listener, turns the
     * icon upright and reports the folded state.
     */
    public void startClose() {
        this.viewHolder.foldText.setMaxLines(foldLines);
        this.viewHolder.foldText.setText(fullText);
        viewHolder.foldIcon.setScaleY(1.0f);
        if (changeListener != null) {
            changeListener.onChange(false);
        }
    }

    public static class FoldViewHolder {
        public TextView foldText;

        public ImageView foldIcon;

        public FoldViewHolder(View rootView) {
            foldText = ViewUtils.findViewById(rootView, R.id.tvFold);
            foldIcon = ViewUtils.findViewById(rootView, R.id.ivFold);
        }
    }

    public interface OnChangeListener {
        void onChange(boolean expanded);
    }
}
