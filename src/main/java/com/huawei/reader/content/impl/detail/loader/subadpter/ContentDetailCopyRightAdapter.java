package com.huawei.reader.content.impl.detail.loader.subadpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.ContentRecyclerViewAdapter;
import com.huawei.reader.content.impl.detail.base.view.BookCopyrightLayout;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.listen.R;

import unnamed.ColumnData;
import unnamed.ResUtils;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;

public class ContentDetailCopyRightAdapter extends ContentRecyclerViewAdapter<BookInfo, LayoutHelper> {

    public ContentDetailCopyRightAdapter(BookInfo bookInfo) {
        if (null != bookInfo) {
            addItem(bookInfo);
        }
    }

    @NonNull
    @Override
    public AbsItemHolder<BookInfo> createItemHolder(Context context, int viewType) {
        return new CopyRightHolder(context);
    }

    @Override
    public LayoutHelper createLayoutHelper() {
        return createLinearLayoutHelper();
    }

    @Override
    public boolean onScreenParamsChanged(@Nullable ColumnData oldColumnData, @NonNull ColumnData newestColumnData) {
        // The cast depends on createLayoutHelper returning a LinearLayoutHelper, as
        // createLinearLayoutHelper does.
        LinearLayoutHelper helper = (LinearLayoutHelper) getLayoutHelper();
        helper.setMarginLeft(newestColumnData.getEdgePadding());
        helper.setMarginRight(newestColumnData.getEdgePadding());
        helper.setMarginBottom(
                ResUtils.getDimensionPixelSize(newestColumnData.getContext(), R.dimen.reader_margin_xl));
        return true;
    }

    public LinearLayoutHelper createLinearLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public static class CopyRightHolder extends AbsItemHolder<BookInfo> {
        public BookCopyrightLayout copyRightLayout;

        public CopyRightHolder(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public View createView(@NonNull ViewGroup parent) {
            // The layout is kept in a field because fillData must reach the same instance it
            // returned here.
            copyRightLayout = new BookCopyrightLayout(parent.getContext());
            return copyRightLayout;
        }

        @Override
        public void fillData(BookInfo data, int position, @NonNull ColumnData columnData) {
            // Guards a fillData that comes before createView, which would leave the field null.
            if (null != copyRightLayout) {
                copyRightLayout.showCopyRight(data);
            }
        }
    }

}
