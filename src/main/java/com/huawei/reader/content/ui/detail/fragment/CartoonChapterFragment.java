/*
 * Chapter list for an electronic comic's detail page, built on BaseChapterFragment. It creates a
 * CartoonChapterAdapter and a CartoonChapterPresenter, both given the chapters list and this
 * fragment. The fragment is the adapter's item-click listener: tapping a chapter either places an
 * order through the presenter or calls openTemporaryECartoon with the current activity. The
 * download button is hidden after base view setup, and the limit-free flag is only logged.
 */
package com.huawei.reader.content.ui.detail.fragment;

import android.app.Activity;
import android.view.View;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.adapter.CartoonChapterAdapter;
import com.huawei.reader.content.ui.detail.fragment.base.BaseChapterFragment;
import com.huawei.reader.content.view.bookdetail.DividerItemDecoration;
import com.huawei.reader.http.bean.ChapterInfo;

import unnamed.CartoonChapterPresenter;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.OnItemClickListener;
import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 电子漫画章节详情Fragment
 *
 */
public class CartoonChapterFragment
        extends BaseChapterFragment<CartoonChapterPresenter, CartoonChapterAdapter>
        implements OnItemClickListener {
    @Override
    public String getTagName() {
        return "Content_CartoonChapterFragment";
    }

    @Override
    public CartoonChapterAdapter createAdapter() {
        // The adapter reports clicks to this fragment, and onItemClick uses the position it
        // receives directly as an index into chapters.
        return new CartoonChapterAdapter(getContext(), chapters, this);
    }

    @Override
    public CartoonChapterPresenter createPresenter() {
        return new CartoonChapterPresenter(this, chapters);
    }

    @Override
    public DividerItemDecoration getItemDecoration() {
        // Divider thickness comes from reader_divider_line_height; the two float insets are
        // truncated to int. The third argument uses a comic-specific margin where the e-book list
        // uses the padding again.
        return new DividerItemDecoration(ResourceUtils
                .getDimensionPixelSize(R.dimen.reader_divider_line_height),
                (int) ResourceUtils.getDimension(R.dimen.content_audio_detail_detail_padding),
                (int) ResourceUtils.getDimension(R.dimen.content_cartoon_chapter_divider_margin));
    }

    @Override
    public int getTotalNumberStringId() {
        // A plurals resource, so the total-chapters text can change form with the count.
        return R.plurals.content_cartoon_detail_tab_total;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Runs after super.initViews, so downloadButton has already been set up by the base before
        // it is hidden.
        ViewUtils.setVisibility(downloadButton, View.GONE);
    }

    @Override
    public void onItemClick(int position) {
        ChapterInfo item = chapters.get(position);
        // An order is placed only when the chapter is unpurchased and its pay type equals 1. Any
        // other case, for example a purchased chapter with pay type 1, goes to
        // openTemporaryECartoon.
        if (!item.isPurchase() && 1 == item.getChapterPayType()) {
            presenter.doOrder(item);
        } else {
            openTemporaryECartoon(getActivity());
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
    public static void openTemporaryECartoon(Activity activity) {
        if (activity == null) {
            Logger.w("Content_CartoonChapterFragment", "openTemporaryECartoon activity is null");
            return;
        }
    }

    @Override
    public void scrollToTop() {

    }
}
