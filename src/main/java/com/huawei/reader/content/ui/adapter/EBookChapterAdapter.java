/*
 * Chapter list for e-books built on BaseChapterAdapter, which receives the context, chapters and
 * click listener. This subclass supplies only the row layout and the log tag.
 */
package com.huawei.reader.content.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.adapter.base.BaseChapterAdapter;
import com.huawei.reader.content.ui.adapter.base.BaseChapterViewHolder;
import com.huawei.reader.http.bean.ChapterInfo;

import java.util.List;

import unnamed.OnItemClickListener;

/**
 * 章节列表适配器
 */
public class EBookChapterAdapter extends BaseChapterAdapter<BaseChapterViewHolder, OnItemClickListener> {
    public EBookChapterAdapter(Context context, List<ChapterInfo> chapterList,
            OnItemClickListener listener) {
        super(context, chapterList, listener);
    }

    /**
     * Inflates the e-book chapter row without attaching it, because RecyclerView attaches rows
     * itself.
     */
    @Override
    public BaseChapterViewHolder getViewHolder(ViewGroup viewGroup) {
        return new BaseChapterViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.content_recycle_item_ebook_chapter, viewGroup, false));
    }

    @Override
    public String getTagName() {
        return "Content_BDetail_EBookChapterAdapter";
    }
}
