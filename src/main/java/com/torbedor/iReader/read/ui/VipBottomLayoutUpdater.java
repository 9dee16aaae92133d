/*
 * Runnable that shows, configures or removes the fragment's VIP bottom bar for one ad item. It
 * does nothing when the bar's visibility already matches the request. Otherwise it creates the bar
 * on demand, chooses visibility from the item's isSvip flag and the fragment's state, then fills
 * the texts and button. When hiding, it detaches the bar from its parent. All shared state is read
 * and written through BookBrowserFragment's static accessors.
 */
package com.torbedor.iReader.read.ui;

import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.core.serializedEpub.bean.AdListItem;
import com.torbedor.iReader.ui.view.ReadVipBottomLayout;

// VIP底部布局更新任务类
public class VipBottomLayoutUpdater implements Runnable {
    // 主阅读Fragment
    public final BookBrowserFragment fragment;
    // 是否显示
    public final boolean isShow;
    // 广告条目
    public final AdListItem adItem;

    public VipBottomLayoutUpdater(BookBrowserFragment fragment, boolean isShow, AdListItem adItem) {
        this.fragment = fragment;
        this.isShow = isShow;
        this.adItem = adItem;
    }

    @Override
    public void run() {
        // The early return compares actual visibility with isShow, so a hidden request for an
        // already hidden bar and a show request for a visible bar both do nothing.
        if (BookBrowserFragment.getVipBottomLayout(fragment) != null && (BookBrowserFragment.getVipBottomLayout(fragment).getVisibility() == View.VISIBLE) == (this.isShow)) {
            return;
        }
        // Showing needs both an ad item and the fragment's overlay view; without either, the code
        // falls to the hide branch.
        if (this.isShow && this.adItem != null && BookBrowserFragment.getOverlayView(fragment) != null) {
            if (BookBrowserFragment.getVipBottomLayout(fragment) == null) {
                // The bar is built lazily with the fragment's activity, on the first request to
                // show it.
                BookBrowserFragment.setVipBottomLayout(fragment, new ReadVipBottomLayout(fragment.getActivity()));
            }
            if (this.adItem.isSvip == 1) {
                // An isSvip value of 1 always shows the bar and hides the borrow bar, so the two
                // never appear together.
                BookBrowserFragment.getVipBottomLayout(fragment).setVisibility(View.VISIBLE);
                if (BookBrowserFragment.getBorrowBottomLayout(fragment) != null) {
                    BookBrowserFragment.getBorrowBottomLayout(fragment).setVisibility(View.GONE);
                }
            } else if (!BookBrowserFragment.isRelayoutNeeded(fragment) || BookBrowserFragment.getExpireTime(fragment) > 0 || fragment.bookProvider.getChapterCatalogIndex() + 1 == 0 || !fragment.isTokenExpireTime()) {
                // For other items, the bar shows if any one condition holds: no relayout needed, a
                // positive expire time, a catalog index of -1, or a token that is not expired.
                BookBrowserFragment.getVipBottomLayout(fragment).setVisibility(View.VISIBLE);
            } else {
                // When none of those hold, the bar is hidden and detached, and the method returns
                // before any text or listener is set.
                BookBrowserFragment.getVipBottomLayout(fragment).setVisibility(View.GONE);
                if (BookBrowserFragment.getVipBottomLayout(fragment).getParent() != null) {
                    ((ViewGroup) BookBrowserFragment.getVipBottomLayout(fragment).getParent()).removeView(BookBrowserFragment.getVipBottomLayout(fragment));
                    return;
                }
                return;
            }
            // Layout is refreshed and the VIP state recorded before content is filled, so the
            // bar's type (SVIP or not) matches the item.
            BookBrowserFragment.refreshLayout3(fragment);
            BookBrowserFragment.setVipLayoutState(fragment, this.adItem.isSvip == 1, false);
            BookBrowserFragment.getVipBottomLayout(fragment).titleView.setText(this.adItem.mTitle);
            BookBrowserFragment.getVipBottomLayout(fragment).subtitleView.setText(this.adItem.mSubtitle);
            BookBrowserFragment.getVipBottomLayout(fragment).showVipLayoutType(this.adItem.isSvip == 1);
            // The click listener gets this updater, so it can read the same fragment and ad item.
            BookBrowserFragment.getVipBottomLayout(fragment).button.setOnClickListener(new AdClickListener(this));
        } else if (BookBrowserFragment.getVipBottomLayout(fragment) != null) {
            // Removing from the parent before setting GONE means the next show starts from a
            // detached bar.
            if (BookBrowserFragment.getVipBottomLayout(fragment).getParent() != null) {
                ((ViewGroup) BookBrowserFragment.getVipBottomLayout(fragment).getParent()).removeView(BookBrowserFragment.getVipBottomLayout(fragment));
            }
            BookBrowserFragment.getVipBottomLayout(fragment).setVisibility(View.GONE);
        }
    }
}
