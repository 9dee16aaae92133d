/*
 * Builds one page of an emoticon pack from a slice of the pack's sticker list, arranging it as
 * stacked rows of ZyEditorEmotPageLineView with an optional single-line purchase prompt on top.
 * The constructor stores the slice and derives icon size and side padding. initView must run
 * before the first measure, because onMeasure and onLayout read lineViews and the first row's
 * height. Measuring widens each row by the computed column gap on both sides. Layout centres the
 * rows vertically when the pack's declared row count leaves spare height, and updateAsset and
 * onThemeChanged adjust the prompt and the colours afterwards.
 */
package com.torbedor.iReader.ui.view.widget.editor.emot;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;
import com.torbedor.iReader.ui.view.widget.editor.bean.EmotInfo;
import com.torbedor.iReader.ui.view.widget.editor.bean.EmotPackInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmotLayoutMetrics;
import unnamed.StringUtil;

/**
 * 表情的一页（含若干行）
 */
public class ZyEditorEmotPageView extends ViewGroup {
    public Context context;
    // 数据源：至少一个元素
    public List<EmotInfo> emotInfos;
    // 表情包数据
    public EmotPackInfo packInfo;
    // 头部购买提示
    public TextView buyPromptView;
    // 所有的行View
    public List<ZyEditorEmotPageLineView> lineViews;
    // 图标大小（px）
    public int emotSize;
    // 两侧的Gap（px）,对所有的项都一样
    public int sidePadding;
    // 图标水平间隔（px）
    public int colGap;

    /**
     * Accepts only a non-empty range inside sticker_info (0 <= fromIndex < toIndex <= size). Any
     * other range returns before storing anything, leaving packInfo and emotInfos null. The slice
     * is a List.subList view of the pack's list, not a copy.
     */
    public ZyEditorEmotPageView(Context context, EmotPackInfo packInfo, int fromIndex, int toIndex) {
        super(context);
        if (packInfo == null || packInfo.sticker_info == null || fromIndex < 0 || toIndex <= fromIndex || toIndex > packInfo.sticker_info.size()) {
            return;
        }
        this.context = context;
        this.packInfo = packInfo;
        this.emotInfos = packInfo.sticker_info.subList(fromIndex, toIndex);
        computeSizes();
    }

    // 计算图标大小和页面两侧的Gap
    private void computeSizes() {
        // Type 0 packs use the image margin as side padding; every other type uses the page
        // padding.
        this.sidePadding = (packInfo.type == 0) ? EmotLayoutMetrics.emotImgMargin : EmotLayoutMetrics.pagePadding;
        // Icon size is a third of the pack's edit_width, converted from dp to pixels.
        this.emotSize = Util.dipToPixel2(APP.getAppContext(), packInfo.edit_width / 3);
    }

    /**
     * 获取头部的购买提示
     */
    private TextView getBuyPromptView() {
        // No prompt view is built when desc1 is null or empty, so callers must handle a null
        // return.
        if (StringUtil.isEmptyNull(packInfo.desc1)) {
            return null;
        }
        TextView buyPromptView = new TextView(context);
        buyPromptView.setTextSize(12);
        buyPromptView.setTextColor(Util.getColor(R.color.editor_emot_buy_prompt));
        buyPromptView.setText(packInfo.desc1);
        buyPromptView.setGravity(Gravity.CENTER);
        // The prompt stays on one line and is cut with an ellipsis at the end when it is wider
        // than the page.
        buyPromptView.setMaxLines(1);
        buyPromptView.setEllipsize(TextUtils.TruncateAt.END);
        return buyPromptView;
    }

    public void initView() {
        // Returns early once rows exist, so repeated calls do not add duplicate children.
        if (lineViews != null && lineViews.size() > 0) {
            return;
        }

        if (ZyEditorHelper.isNeedBuy(packInfo)) {
            buyPromptView = getBuyPromptView();
            if (buyPromptView != null) {
                this.addView(buyPromptView);
            }
        }

        lineViews = new ArrayList<>();
        List<EmotInfo> lineInfos = new ArrayList<>();
        // For type 0, a new row starts whenever an item's row differs from the first item
        // collected for the current row; rows 0,0,1,1,1 give rows of 2 and 3. Otherwise rows are
        // filled to col items each; 10 items with col 4 give rows of 4, 4 and 2.
        if (packInfo.type == 0) {
            // 按行号分行
            for (EmotInfo info : emotInfos) {
                if (lineInfos.size() > 0 && info.row != lineInfos.get(0).row) {
                    ZyEditorEmotPageLineView v = new ZyEditorEmotPageLineView(context, packInfo, lineInfos);
                    addView(v);
                    lineViews.add(v);
                    lineInfos = new ArrayList<>(); // 创建一个新的
                }
                lineInfos.add(info);
            }
        } else {
            // 按列数分行
            for (EmotInfo info : emotInfos) {
                if (lineInfos.size() == packInfo.col) {
                    ZyEditorEmotPageLineView v = new ZyEditorEmotPageLineView(context, packInfo, lineInfos);
                    addView(v);
                    lineViews.add(v);
                    lineInfos = new ArrayList<>(); // 创建一个新的
                }
                lineInfos.add(info);
            }
        }
        // 最后一行
        ZyEditorEmotPageLineView v = new ZyEditorEmotPageLineView(context, packInfo, lineInfos);
        addView(v);
        lineViews.add(v);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pageWidth = MeasureSpec.getSize(widthMeasureSpec);

        // 更新列间隔
        if (packInfo.type == 1) {
            // For type 1, the width left after both side paddings and col icons is split into
            // 2*(col-1) parts. For example, width 1080, sidePadding 40, emotSize 150 and col 4
            // give (1080-80-600)/6 = 66.
            int emotGap = (pageWidth - sidePadding * 2 - emotSize * packInfo.col) / (2 * (packInfo.col - 1));
            colGap = emotGap;
        } else {
            colGap = 0;
        }

        // 最后确定两侧的Gap
        int hPadding = sidePadding - colGap;
        int realPageWidth = pageWidth - 2 * hPadding;
        int realWidthSpec = MeasureSpec.makeMeasureSpec(realPageWidth, MeasureSpec.EXACTLY);

        if (buyPromptView != null) {
            // 先测宽，并不需要更新高度
            measureChild(buyPromptView, realWidthSpec, heightMeasureSpec);
        }

        for (int i = 0, len = lineViews.size(); i < len; i++) {
            measureChild(lineViews.get(i), realWidthSpec, heightMeasureSpec);
        }

        // The page takes the full size of both specs, whatever its children measure.
        setMeasuredDimension(pageWidth, MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int hPadding = sidePadding - colGap;

        // rr is the right edge of the row area, mirroring hPadding from the right side.
        int rr = getMeasuredWidth() - hPadding;
        // 购买提示
        int top;
        if (buyPromptView != null) {
            // Centres the prompt horizontally between hPadding and rr.
            int buyPromptMarginX = (rr - hPadding - buyPromptView.getMeasuredWidth()) / 2;
            int buyPromptMarginY = EmotLayoutMetrics.getMarginBuyPrompt();
            buyPromptView.layout(buyPromptMarginX + hPadding, buyPromptMarginY, buyPromptMarginX + hPadding + buyPromptView.getMeasuredWidth(), buyPromptMarginY + buyPromptView.getMeasuredHeight());
            top = buyPromptMarginY + buyPromptView.getMeasuredHeight() + EmotLayoutMetrics.getMarginBuyPrompt();
        } else {
            top = EmotLayoutMetrics.getMarginEmotTop();
        }

        int rowGap = 0;
        if (packInfo.type == 0) {
            rowGap = EmotLayoutMetrics.emotRowGap;
        } else {
            // For non-zero types the row gap scales with the first row's measured height.
            rowGap = (int) (lineViews.get(0).getMeasuredHeight() * EmotLayoutMetrics.getRateRowEmotImg()); // 行间隔按行高比例计算
        }

        // Spare height is computed as if the page held packInfo.row rows, all as tall as the first
        // one, so a page with fewer rows starts at the same height as a full one. For example,
        // height 600, top 40, row height 120, 3 rows, rowGap 20 and bottom margin 40 leave
        // 600-40-360-40-40 = 120, and rows move 60 px down.
        int gap = getMeasuredHeight() - top - lineViews.get(0).getMeasuredHeight() * packInfo.row - (packInfo.row - 1) * rowGap
                - EmotLayoutMetrics.getMarginEmotBottom();
        if (gap > 0) {
            // 不满一屏时需要上下居中
            top += (gap / 2);
            if (buyPromptView != null) {
                // 购买提示也跟着一起修改位置
                int buyPromptMarginY = (top - buyPromptView.getMeasuredHeight()) / 2;
                buyPromptView.layout(buyPromptView.getLeft(), buyPromptMarginY, buyPromptView.getRight(), buyPromptMarginY + buyPromptView.getMeasuredHeight());
            }
        }

        // 表情行
        for (int i = 0, len = lineViews.size(); i < len; i++) {
            // Rows are stacked downward with rowGap between them, each using its own measured
            // height.
            lineViews.get(i).layout(hPadding, top, rr, top + lineViews.get(i).getMeasuredHeight());
            top += lineViews.get(i).getMeasuredHeight() + rowGap;
        }
    }

    /**
     * Adds or removes the prompt after the pack's purchase state changes; a null packInfo, left by
     * a rejected constructor range, makes it do nothing.
     */
    public void updateAsset() {
        if (packInfo == null) {
            return;
        }
        if (ZyEditorHelper.isNeedBuy(packInfo)) {
            if (buyPromptView == null) {
                buyPromptView = getBuyPromptView();
            }
            // The parent check keeps the prompt from being added a second time.
            if (buyPromptView != null && buyPromptView.getParent() == null) {
                this.addView(buyPromptView);
                invalidate();
            }
        } else {
            if (buyPromptView != null && buyPromptView.getParent() != null) {
                ((ViewGroup) buyPromptView.getParent()).removeView(buyPromptView);
                // Dropping the reference makes measure and layout skip the prompt, and a later
                // purchase-needed update builds a fresh view.
                buyPromptView = null;
                invalidate();
            }
        }
    }

    public void onThemeChanged() {
        if (buyPromptView != null) {
            buyPromptView.setTextColor(Util.getColor(R.color.editor_emot_buy_prompt));
        }
        // Works before initView too, because a null or empty lineViews is skipped.
        if (lineViews != null && !lineViews.isEmpty()) {
            for (ZyEditorEmotPageLineView lineView : lineViews) {
                lineView.onThemeChanged();
            }
        }
    }
}
