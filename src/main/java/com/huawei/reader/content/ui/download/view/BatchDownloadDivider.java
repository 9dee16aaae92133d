/*
 * Draws a horizontal divider under each visible row of a BatchDownloadRecyclerAdapter list, using
 * a line width and color taken from resources. Rows of view type 0 get equal insets on both ends.
 * Rows of view type 1 get the wider chapter-name inset on the start side, mirrored for
 * right-to-left layouts.
 */
package com.huawei.reader.content.ui.download.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.adapter.BatchDownloadRecyclerAdapter;

import unnamed.CastUtils;
import unnamed.RtlUtils;
import unnamed.ResourceUtils;
import com.huawei.hvi.ability.component.log.Logger;

public class BatchDownloadDivider
        extends RecyclerView.ItemDecoration {

    public int marginStart;
    public int chapterNameMarginStart;
    public int rtlMarginStart;
    public Paint dividerPaint;

    public BatchDownloadDivider() {
        marginStart =
                ResourceUtils.getDimensionPixelSize(R.dimen.content_download_margin_start);
        chapterNameMarginStart =
                ResourceUtils.getDimensionPixelSize(R.dimen.content_download_chapter_name_margin_start);
        // Holds the same value as marginStart and serves as the narrow end for type-1 rows.
        rtlMarginStart = marginStart;
        int height = ResourceUtils.getDimensionPixelSize(R.dimen.content_download_book_line_height);
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(height);
        dividerPaint.setColor(ResourceUtils.getColor(R.color.reader_color_a6_normal_background_alpha2));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (parent == null) {
            Logger.e("Content_BatchDownloadDivider", "parent is null");
            return;
        }
        BatchDownloadRecyclerAdapter batchDownloadRecyclerAdapter =
                CastUtils.cast(parent.getAdapter(), BatchDownloadRecyclerAdapter.class);
        if (batchDownloadRecyclerAdapter == null) {
            Logger.e("Content_BatchDownloadDivider", "batchDownloadRecyclerAdapter is null");
            return;
        }
        int childCount = parent.getChildCount();
        // Stops one short of the child count, so the last visible child gets no divider.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            int itemPosition = parent.getChildAdapterPosition(child);
            // The stroke is centered on the child's bottom edge.
            float y = child.getBottom();
            // View types other than 0 and 1 draw no line.
            int viewType = batchDownloadRecyclerAdapter.getItemViewType(itemPosition);
            if (viewType == 0) {
                c.drawLine(marginStart, y, child.getWidth() - marginStart, y, dividerPaint);
            } else if (viewType == 1) {
                // In RTL the start is on the right, so the wider inset moves to the right end of
                // the line.
                if (RtlUtils.isDirectionRTL()) {
                    c.drawLine(rtlMarginStart, y, child.getWidth() - chapterNameMarginStart, y, dividerPaint);
                } else {
                    c.drawLine(chapterNameMarginStart, y, child.getWidth() - rtlMarginStart, y, dividerPaint);
                }
            }

        }
    }
}
