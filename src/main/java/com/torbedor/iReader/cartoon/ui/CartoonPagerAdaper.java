/*
 * Backs a ViewPager of comic pages with a list that can be bracketed by head and tail sentinel
 * pages, so the pager can show a page before the first loaded chapter and after the last one. A
 * caller usually calls addHeadAndTail first, then grows the list with addPrePaint and
 * addNextPaint, which insert between the sentinels. Later it calls removeHead or removeTail once
 * no chapter lies beyond that end. instantiateItem reuses views that destroyItem pushed onto
 * mRecycledViews. Sentinel positions load the neighbouring chapter id, while real pages load their
 * image, report to the shelf manager and fetch danmu. setPrimaryItem tracks which view is on
 * screen.
 */
package com.torbedor.iReader.cartoon.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.huawei.hwireader.R;
import com.torbedor.iReader.cartoon.view.CartoonPageView;
import com.torbedor.iReader.cartoon.view.ZoomImageView;
import com.torbedor.iReader.read.Config.ConfigMgr;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;

import unnamed.CartoonChapter.CartoonPage;
import unnamed.CartoonShelfManager;
import unnamed.CartoonUtil;
import unnamed.PaintWindow;

/**
 * 页面视图Adapter
 */
public class CartoonPagerAdaper extends PagerAdapter implements PaintWindow {
    /**
     * Pages shown by the pager. When sentinels are present, headItem (pageIndex Integer.MIN_VALUE)
     * sits at index 0 and tailItem (Integer.MAX_VALUE) at the last index, with real pages between
     * them.
     */
    public List<CartoonPage> pages;
    public Observable mObservable;
    public CartoonPage headItem;
    public CartoonPage tailItem;
    /**
     * Views destroyItem detached, reused by instantiateItem; push and poll both work at the front,
     * so the most recently destroyed view is reused first.
     */
    public LinkedList<View> mRecycledViews = new LinkedList<View>();
    public Context context;
    public CartoonPageView mCurrentPageView;
    public CartoonPageView.ReloadListener reloadListener;
    public CartoonShelfManager cartoonReader;

    public CartoonPagerAdaper(Context context, CartoonShelfManager cartoonReader, CartoonPageView.ReloadListener reloadListener) {
        this.context = context;
        this.reloadListener = reloadListener;
        this.cartoonReader = cartoonReader;
        pages = new ArrayList<>();
        // Sentinel pages have no chapter. Every method tells them apart from real pages by these
        // extreme pageIndex values, so a real page must never use either number.
        headItem = new CartoonPage(null);
        headItem.pageIndex = Integer.MIN_VALUE;
        tailItem = new CartoonPage(null);
        tailItem.pageIndex = Integer.MAX_VALUE;
    }

    @Override
    public int getLastChapterId() {
        // Skips a trailing tail sentinel: [head, page(ch5), page(ch6), tail] gives 6, while [head,
        // tail] falls back to head, fails the check and gives -1.
        if (null != pages && pages.size() > 0) {
            CartoonPage target = pages.get(pages.size() - 1);
            if (target.pageIndex == Integer.MAX_VALUE && pages.size() > 1) {
                target = pages.get(pages.size() - 2);
            }
            if (target.pageIndex != Integer.MIN_VALUE && target.pageIndex != Integer.MAX_VALUE && target.chapter != null) {
                return target.chapter.mChapID;
            }
        }
        return -1;
    }

    @Override
    public int getFirstChapterId() {
        // Mirrors getLastChapterId from the front: [head, tail] picks tail, fails the check and
        // returns -1.
        if (null != pages && pages.size() > 0) {
            CartoonPage target = pages.get(0);
            if (target.pageIndex == Integer.MIN_VALUE && pages.size() > 1) {
                target = pages.get(1);
            }
            if (target.pageIndex != Integer.MIN_VALUE && target.pageIndex != Integer.MAX_VALUE && target.chapter != null) {
                return target.chapter.mChapID;
            }
        }
        return -1;
    }

    @Override
    public void addPrePaint(List<CartoonPage> cartoonPages) {
        // Does nothing on an empty list, so addHeadAndTail or setData must have filled it first;
        // inserting at 1 keeps the head sentinel at index 0.
        if (cartoonPages != null && pages != null && pages.size() > 0) {
            if (pages.get(0).pageIndex == Integer.MIN_VALUE) {
                pages.addAll(1, cartoonPages);
            } else {
                pages.addAll(0, cartoonPages);
            }
        }
    }

    @Override
    public void addNextPaint(List<CartoonPage> cartoonPages) {
        if (cartoonPages != null && pages != null && pages.size() > 0) {
            // Inserting at size - 1 keeps the tail sentinel last: [head, p, tail] gets the new
            // pages at index 2.
            if (pages.get(pages.size() - 1).pageIndex == Integer.MAX_VALUE) {
                pages.addAll(pages.size() - 1, cartoonPages);
            } else {
                pages.addAll(cartoonPages);
            }
        }
    }

    @Override
    public void addHeadAndTail() {
        if (pages == null) {
            pages = new ArrayList<>();
        }
        // Drops every real page, leaving exactly [head, tail].
        pages.clear();
        pages.add(headItem);
        pages.add(tailItem);
    }

    @Override
    public void removeHead() {
        // Removes index 0 only when it is the head sentinel, so calling it twice is harmless.
        if (pages != null && pages.size() > 0
                && pages.get(0).pageIndex == Integer.MIN_VALUE) {
            pages.remove(0);
        }
    }

    @Override
    public void removeTail() {
        if (pages != null && pages.size() > 0) {
            if (pages.get(pages.size() - 1).pageIndex == Integer.MAX_VALUE) {
                pages.remove(pages.size() - 1);
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setData(List<CartoonPage> pages) {
        if (pages == null) {
            return;
        }
        // Keeps the caller's list itself, so later add and remove calls change that same list;
        // null is ignored and the old list stays.
        this.pages = pages;
    }

    @Override
    public List<CartoonPage> getData() {
        return pages;
    }

    @Override
    public int getSize() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public int indexOfPage(int chapId, int pageNum) {
        if (pages != null && pages.size() > 0) {
            // Linear scan that returns the first match; sentinels never match because their
            // chapter is null.
            for (int i = 0, size = pages.size(); i < size; ++i) {
                CartoonPage page = pages.get(i);
                if (page.pageIndex == pageNum && page.chapter != null
                        && page.chapter.mChapID == chapId) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public CartoonPage get(int position) {
        int size = getSize();
        // Out-of-range positions give null rather than throwing.
        if (position >= 0 && position < size) {
            return pages.get(position);
        }
        return null;
    }

    @Override
    public void clearData() {
        if (null != pages && pages.size() > 0) {
            pages.clear();
        }
    }

    public CartoonPageView getCurrentPageView() {
        return mCurrentPageView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        CartoonPageView pageView = null;
        if (object instanceof CartoonPageView) {
            pageView = (CartoonPageView) object;
        }
        // The pager calls this repeatedly for the same item, so the work runs only when the
        // primary view changes; visibility is toggled only while the container is shown, but the
        // current view is recorded either way.
        if (pageView != mCurrentPageView) {
            if (mCurrentPageView != null && container.isShown()) {
                mCurrentPageView.updateVisibleOnScreen(false);
            }
            if (pageView != null && container.isShown()) {
                pageView.updateVisibleOnScreen(true);
            }
            mCurrentPageView = pageView;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View convertView = (View) object;
        // The list may have shrunk since the view was created, so the page is released only when
        // the position still exists.
        if (getCount() > position) {
            CartoonPage page = pages.get(position);
            if (page != null) {
                page.release();
            }
        }
        if (convertView instanceof CartoonPageView) {
            ((CartoonPageView) convertView).releaseDanmu();
        }
        container.removeView(convertView);
        // Stored for reuse by instantiateItem instead of being discarded.
        mRecycledViews.push(convertView);
    }

    public int getItemPosition(int position, Object object) {
        // Positions inside the list report the item as unchanged and all others as removed.
        if (position >= 0 && position < getCount()) {
            return POSITION_UNCHANGED;
        }
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is registered with mObservable only when it is created, so
        // setLoadingAnimObservable must run before views are made for them to get
        // loading-animation updates.
        CartoonPageView pageView = (CartoonPageView) mRecycledViews.poll();
        if (pageView == null) {
            pageView = new CartoonPageView(context);
            pageView.setReloadListener(reloadListener);
            if (null != mObservable) {
                mObservable.addObserver(pageView);
            }
        }
        CartoonPage page = pages.get(position);
        // The retry click and refreshPage read the page back from this tag.
        pageView.setTag(R.id.tag_key, page);
        if (page.pageIndex == Integer.MIN_VALUE) {
            // The head sentinel loads the chapter before the first real one: first chapter 5 gives
            // 4, and with no real pages -1 gives -2.
            pageView.loadChapter(getFirstChapterId() - 1);
            container.addView(pageView);
            return pageView;
        }
        if (page.pageIndex == Integer.MAX_VALUE) {
            pageView.loadChapter(getLastChapterId() + 1);
            container.addView(pageView);
            return pageView;
        }
        // cartoonReader must be non-null from here on, because real pages always reach toPostion.
        pageView.loadPage(page, false);
        container.addView(pageView);
        cartoonReader.toPostion(page, 11);
        // A new item starts as off screen; setPrimaryItem turns it on once it becomes current.
        pageView.updateVisibleOnScreen(false);
        fetchPageDanmuInfo(page, pageView);
        return pageView;
    }

    public void fetchPageDanmuInfo(CartoonPage page, CartoonPageView pageView) {
        if (page == null || pageView == null)
            return;
        ((ZoomImageView) pageView.getCartoonImageView()).bindDanmuController(page.getDanmuController());
        page.fetchPageDanmuInfo(ConfigMgr.getInstance().getReadConfig().isCartoonDanmuOpened());
    }

    @Override
    public int getCount() {
        return null == pages ? 0 : pages.size();
    }

    public void setLoadingAnimObservable(Observable mObservable) {
        this.mObservable = mObservable;
    }

    public void setCartoonReader(CartoonShelfManager cartoonReader) {
        this.cartoonReader = cartoonReader;
    }

    /**
     * 尝试刷新仍在加载的页面
     * @return 刷新尾页返回true
     */
    public boolean refreshPage(int position, Object object) {
        // Acts only when the page tagged on the view is still loading. The page now at position is
        // loaded into the view and retagged, except at the last index where the tail sentinel
        // sits. Example: after addNextPaint, the tail view's position holds a real page, so the
        // view is filled with it and true is returned because its old tag was the tail.
        if (object == null) {
            return false;
        }
        CartoonPageView pageView = (CartoonPageView) object;
        CartoonPage target = (CartoonPage) pageView.getTag(R.id.tag_key);
        if (!CartoonUtil.isLoadingPage(target)) {
            return false;
        }
        int count = getCount();
        if (position >= 0 && position < count - 1) {
            CartoonPage page = pages.get(position);
            if (page != null && page.chapter != null) {
                pageView.loadPage(page, false);
                pageView.setTag(R.id.tag_key, page);
                cartoonReader.toPostion(page, 11);
            }
        }
        if (target != null && target.pageIndex == Integer.MAX_VALUE) {
            return true;
        }
        return false;
    }
}
