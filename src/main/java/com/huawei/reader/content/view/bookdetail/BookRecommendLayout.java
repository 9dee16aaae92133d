/*
 * A vertical RecyclerView that lists recommendation columns through a BookRecommendAdapter created
 * in init. setData replaces the adapter's list and redraws every row. setRecommendFromType passes
 * the source screen on to the adapter. Each row except the first gets a top gap, so spacing
 * appears only between rows. createAdapter is public and overridable, and because init calls it
 * from the constructor, an override runs before any subclass fields are initialized.
 */
package com.huawei.reader.content.view.bookdetail;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.adapter.BookRecommendAdapter;
import com.huawei.reader.http.bean.Column;

import java.util.List;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;

/**
 * 书籍详情猜您喜欢布局
 *
 */
public class BookRecommendLayout extends RecyclerView {
    public BookRecommendAdapter adapter;

    /**
     * 推荐来源类型
     *
     */
    public enum RecommendFromType {
        /**
         * Identifies the screen the recommendations are shown on. This class only forwards the
         * value to the adapter.
         */
        RECOMMEND_FROM_BOOK_DETAIL, RECOMMEND_FROM_AUDIO_PLAYER, RECOMMEND_FROM_SEARCH
    }

    public ItemDecoration itemDecoration = new ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // The reader_margin_m dimension is passed through dp2Px before use as the top offset.
            // A view without an adapter position returns -1 here, which is not 0, so it also gets
            // the gap.
            if (parent.getChildAdapterPosition(view) != 0) { // 非第一个元素都设置间距
                outRect.top = ResourceUtils.dp2Px(ResourceUtils.getDimension(R.dimen.reader_margin_m));
            }
        }
    };

    public BookRecommendLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BookRecommendLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BookRecommendLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // setHasFixedSize means adapter changes do not trigger a re-measure of this view. Nested
        // scrolling is off, so this list does not take part in nested scrolling with a parent.
        setHasFixedSize(true);
        setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        setLayoutManager(layoutManager);
        // Assigned before setAdapter so that setData and setRecommendFromType can reach it through
        // the field.
        adapter = createAdapter();
        setAdapter(adapter);
        addItemDecoration(itemDecoration);
    }

    /**
     * 创建适配器
     *
     * @return 适配器
     */
    public BookRecommendAdapter createAdapter() {
        return new BookRecommendAdapter(getContext());
    }

    /**
     * 设置数据
     *
     * @param columnList 推荐数据
     */
    public void setData(List<Column> columnList) {
        // The adapter is null only if an overriding createAdapter returned null.
        if (adapter == null) {
            Logger.w("Content_BookRecommendLayout", "setData adapter is null return");
            return;
        }
        adapter.setData(columnList);
        // Every row is redrawn, since setData keeps no finer information about what changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置推荐来源
     *
     * @param recommendFromType 推荐来源
     */
    public void setRecommendFromType(RecommendFromType recommendFromType) {
        // Same guard as setData: with no adapter, the type is silently dropped.
        if (adapter != null) {
            adapter.setRecommendFromType(recommendFromType);
        }
    }
}
