/*
 * Chapter list for an e-book's detail page, built on BaseChapterFragment. It creates an
 * EBookChapterAdapter and an EBookChapterPresenter, both given the chapters list and this
 * fragment. It inflates its own layout and hides the download button after base view setup.
 * Tapping a chapter either places an order through the presenter or calls openTemporaryEBook with
 * the current activity. The limit-free flag is only logged.
 */
package com.huawei.reader.content.ui.detail.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.adapter.EBookChapterAdapter;
import com.huawei.reader.content.ui.detail.fragment.base.BaseChapterFragment;
import com.huawei.reader.content.view.bookdetail.DividerItemDecoration;
import com.huawei.reader.http.bean.ChapterInfo;

import unnamed.EBookChapterPresenter;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.OnItemClickListener;
import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 电子书详情章节Fragment
 *
 */
public class EBookChapterFragment
        extends BaseChapterFragment<EBookChapterPresenter, EBookChapterAdapter>
        implements OnItemClickListener {
    @Override
    public String getTagName() {
        return "Content_EBookChapterFragment";
    }

    @Override
    public EBookChapterAdapter createAdapter() {
        // The fragment is the click listener, so the adapter's positions come back to onItemClick
        // as indexes into chapters.
        return new EBookChapterAdapter(getContext(), chapters, this);
    }

    @Override
    public EBookChapterPresenter createPresenter() {
        return new EBookChapterPresenter(this, chapters);
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the view is returned unattached and layout params on the layout's
        // root are not applied from a container.
        return inflater.inflate(R.layout.content_fragment_ebook_chapter, null);
    }

    @Override
    public DividerItemDecoration getItemDecoration() {
        // Both insets use the same detail padding, truncated from a float dimension, unlike the
        // comic list, which has a separate margin.
        return new DividerItemDecoration(ResourceUtils
                .getDimensionPixelSize(R.dimen.reader_divider_line_height),
                (int) ResourceUtils.getDimension(R.dimen.content_audio_detail_detail_padding),
                (int) ResourceUtils.getDimension(R.dimen.content_audio_detail_detail_padding));
    }

    @Override
    public int getTotalNumberStringId() {
        // A plurals resource, so the total-chapters text can change form with the count.
        return R.plurals.content_ebook_detail_tab_total;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Runs after super.initViews, so the base has created downloadButton before it is hidden.
        ViewUtils.setVisibility(downloadButton, View.GONE);
    }

    @Override
    public void onItemClick(int position) {
        ChapterInfo item = chapters.get(position);
        // An order is placed only when the chapter is unpurchased and its pay type equals 1; every
        // other chapter goes to openTemporaryEBook.
        if (!item.isPurchase() && 1 == item.getChapterPayType()) {
            presenter.doOrder(item);
        } else {
            openTemporaryEBook(getActivity());
        }
    }

    @Override
    public void setLimitFree(boolean limitFree) {
        // Only logs the flag under the fragment's tag; no view is changed.
        Logger.i(getTag(), "isLimitFree:" + limitFree);
    }

    /**
     * activity为空时记录告警
     *
     * @param activity activity
     */
    public static void openTemporaryEBook(Activity activity) {
        if (activity == null) {
            Logger.w("Content_EBookChapterFragment", "openTemporaryEBook activity is null");
            return;
        }
    }

    @Override
    public void scrollToTop() {

    }
}
