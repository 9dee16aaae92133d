/*
 * Shows one recommended book as a single full-width row with side and vertical margins. The
 * adapter keeps the book and its catalog tab info, and each holder keeps the adapter, so exposure
 * reports and clicks read those same two values. A tap opens the book through the content bridge
 * service. When the row leaves the screen, the holder reports an exposure event.
 */
package com.huawei.reader.hrcontent.lightread.detail.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.ContentRecyclerViewAdapter;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.base.IHrContentBridgeService;
import com.huawei.reader.hrcontent.lightread.ui.RecommendBookView;

import unnamed.AppLog2;
import unnamed.CatalogTabInfo;
import unnamed.ColumnData;
import unnamed.ComponentManager;
import unnamed.ContentBean;
import unnamed.ExposureUtil;
import unnamed.ResUtils;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import unnamed.VipReportEvents;

/**
 * 推荐阅读适配器
 */
public class LrDetailBookAdapter extends ContentRecyclerViewAdapter<ContentBean, SingleLayoutHelper> {

    /**
     * Also the adapter's only item, added in the constructor, so fillData receives this same
     * object.
     */
    public ContentBean book;

    public CatalogTabInfo extra;

    public LrDetailBookAdapter(ContentBean book, CatalogTabInfo extra) {
        this.book = book;
        this.extra = extra;
        addItem(book);
    }

    @NonNull
    @Override
    public AbsItemHolder<ContentBean> createItemHolder(Context context, int viewType) {
        return new BookItemHolder(context, this);
    }

    @Override
    public boolean onScreenParamsChanged(@Nullable ColumnData oldParams, @NonNull ColumnData params) {
        // Side margins follow the screen edge padding; top and bottom both use the same large
        // padding resource.
        getLayoutHelper().setMarginLeft(params.getEdgePadding());
        getLayoutHelper().setMarginRight(params.getEdgePadding());
        getLayoutHelper().setMarginTop(ResUtils.getDimensionPixelSize(params.getContext(), R.dimen.reader_padding_l));
        getLayoutHelper().setMarginBottom(ResUtils.getDimensionPixelSize(params.getContext(), R.dimen.reader_padding_l));
        return true;
    }

    @Override
    public SingleLayoutHelper createLayoutHelper() {
        return new SingleLayoutHelper();
    }

    public static class BookItemHolder extends AbsItemHolder<ContentBean> {

        public RecommendBookView bookView;

        public final LrDetailBookAdapter adapter;

        public BookItemHolder(Context context, @NonNull LrDetailBookAdapter adapter) {
            super(context);
            this.adapter = adapter;
        }

        @Override
        @NonNull
        public View createView(@NonNull ViewGroup parent) {
            bookView = new RecommendBookView(parent.getContext());
            bookView.setOnClickListener(this::onClick);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height taken from the
            // content.
            bookView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            return bookView;
        }

        @Override
        public boolean isNeedExposure() {
            return true;
        }

        @Override
        public void onViewDisappeared(long disappearTime, @NonNull ExposureUtil.ExposureRecord startExposureRecord) {
            // Reports the exposure with the row's start record and its position within this sub
            // adapter, using the adapter's book and tab info rather than the bound item.
            VipReportEvents.reportV032Event(disappearTime, adapter.book, adapter.extra, getAdapterPositionInSub(),
                startExposureRecord);
        }


        @Override
        public void fillData(ContentBean item, int position, @NonNull ColumnData screenParams) {
            // Skips binding if createView has not built the view yet.
            if (bookView != null) {
                bookView.fillData(item);
            }
        }

        private void onClick(View view) {
            openBook();
        }

        public void openBook() {
            // The bridge service is looked up on each tap; when it is absent, the tap only logs a
            // warning and nothing opens.
            IHrContentBridgeService bridgeService = ComponentManager.getService(IHrContentBridgeService.class);
            if (bridgeService == null) {
                AppLog2.w("Hr_Content_LrDetailBookAdapter",
                    "MySafeClickListener#onSafeClick. IHrContentBridgeService is not available");
            } else {
                bridgeService.openLightReadBookWithV023(getContext(), adapter.book, adapter.extra);
            }
        }

    }
}
