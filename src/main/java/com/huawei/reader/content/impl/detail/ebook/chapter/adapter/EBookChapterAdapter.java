/*
 * Styles the chapter-list rows for e-books, reusing the base chapter adapter's binding and view
 * holder. It adds a fixed log tag, its own inflated row layout and a restyled pay label:
 * showPayLabel lets the base class fill the label first, then sets the list text colour and drops
 * the label's background whenever it shows text.
 */
package com.huawei.reader.content.impl.detail.ebook.chapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.detail.base.adapter.BaseChapterAdapter;
import com.huawei.reader.content.impl.detail.base.adapter.BaseChapterViewHolder;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.listen.R;

import java.util.List;

import unnamed.OnItemClickListener;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import unnamed.StringUtils;

/**
 * 书籍目录
 */
public class EBookChapterAdapter extends BaseChapterAdapter<BaseChapterViewHolder, OnItemClickListener> {
    public EBookChapterAdapter(Context context, List<ChapterInfo> list, OnItemClickListener onItemClickListener) {
        super(context, list, onItemClickListener);
    }

    @Override
    public String getTagName() {
        return "Content_BDetail_EBookChapterAdapter";
    }

    /**
     * 展示章节标签：统一文字颜色，有文字时去掉背景
     *
     * @param baseChapterViewHolder 布局信息
     * @param chapterInfo           章节
     */
    @Override
    public void showPayLabel(@NonNull BaseChapterViewHolder baseChapterViewHolder, @NonNull ChapterInfo chapterInfo) {
        // The base call fills the label text first; the emptiness check below reads that text, so
        // this call must stay ahead of it.
        super.showPayLabel(baseChapterViewHolder, chapterInfo);
        TextView textViewLabel = baseChapterViewHolder.getTvChapterLabel();
        // A row layout without a label view is logged and left as the base class styled it.
        if (textViewLabel == null) {
            Logger.e(getTagName(), "showPayInfo holder.tvChapterLabel is null");
            return;
        }
        baseChapterViewHolder.getTvChapterLabel()
            .setTextColor(ResUtils.getColor(baseChapterViewHolder.getTvChapterLabel().getContext(),
                R.color.reader_chpater_text_in_list));
        // An empty label keeps its background; only a label with text loses it.
        if (StringUtils.isNotEmpty(textViewLabel.getText().toString())) {
            textViewLabel.setBackground(null);
        }
    }

    @Override
    public BaseChapterViewHolder getViewHolder(ViewGroup viewGroup) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        return new BaseChapterViewHolder(LayoutInflater.from(this.context)
            .inflate(R.layout.content_recycle_item_ebook_chapter, viewGroup, false));
    }
}
