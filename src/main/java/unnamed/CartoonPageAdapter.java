/*
 * Feeds a list view with cartoon pages and keeps optional sentinel entries at both ends: a head
 * with pageIndex Integer.MIN_VALUE and a tail with Integer.MAX_VALUE. Sentinel rows fill the
 * screen and load the chapter before the first or after the last real chapter. Real rows take
 * their page's size and are reported to pageTracker. addNextPaint inserts before the tail and
 * addPrePaint after the head, so the sentinels stay at the ends until removeHead or removeTail
 * drops them. Chapter ids are read from the first and last real pages, with the sentinels skipped.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.cartoon.view.CartoonPageView;
import com.torbedor.iReader.cartoon.view.ZoomImageView;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import unnamed.CartoonChapter.CartoonPage;

public class CartoonPageAdapter extends BaseAdapter implements PaintWindow {
    /**
     * The head has no chapter, and its pageIndex alone marks it; addHeadAndTail reuses this same
     * object.
     */
    public CartoonPage headSentinel;
    public CartoonPage tailSentinel;
    public List<CartoonPage> pages;
    public Context context;
    public CartoonShelfManager pageTracker;
    public CartoonPageView.ReloadListener reloadListener;
    /**
     * Only views created after this is set are added as observers; views that already exist are
     * not registered.
     */
    public Observable loadingAnimObservable;

    public CartoonPageAdapter(Context context, CartoonShelfManager manager,
                              CartoonPageView.ReloadListener reloadListener) {
        this.context = context;
        this.pageTracker = manager;
        this.reloadListener = reloadListener;
        this.pages = new ArrayList<>();
        this.headSentinel = new CartoonPage(null);
        this.headSentinel.pageIndex = Integer.MIN_VALUE;
        this.tailSentinel = new CartoonPage(null);
        this.tailSentinel.pageIndex = Integer.MAX_VALUE;
    }

    public long getItemId(int position) {
        return (long) position;
    }
    public Object getItem(int position) {
        // Out-of-range positions yield null instead of throwing.
        if (position < 0 || position >= getCount())
            return null;
        return pages.get(position);
    }

    @Override
    public int getCount() {
        if (pages == null)
            return 0;
        return pages.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        int height;
        boolean drawDivider;
        CartoonPageView view = null;
        // A new view is built only when there is no recycled one, and its reload listener and
        // gesture setting are applied once here.
        if (convertView == null) {
            view = new CartoonPageView(context);
            view.setReloadListener(this.reloadListener);
            view.setGestureEnable(false);
            if (this.loadingAnimObservable != null)
                this.loadingAnimObservable.addObserver(view);
        } else {
            view = (CartoonPageView) convertView;
        }
        CartoonPage cartoonPage = pages.get(position);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Recycled views keep their params. A new view gets list-view params, whose width and
        // height are then overwritten below.
        if (params == null) {
            params = new AbsListView.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
        }
        // The page is stored on the view under tag_key, so the view can later be mapped back to
        // its page.
        view.setTag(R.id.tag_key, cartoonPage);
        int type = cartoonPage.pageIndex;
        switch (type) {
            case Integer.MIN_VALUE:
                // If there is no real page, getFirstChapterId gives -1, so the chapter passed here
                // is -2.
                view.loadChapter(getFirstChapterId() - 1);
                params.width = DeviceInfor.DisplayWidth(context);
                height = DeviceInfor.DisplayHeight(context);
                params.height = height;
                break;
            case Integer.MAX_VALUE:
                view.loadChapter(getLastChapterId() + 1);
                params.width = DeviceInfor.DisplayWidth(context);
                height = DeviceInfor.DisplayHeight(context);
                params.height = height;
                break;
            default:
                params.width = cartoonPage.width;
                height = cartoonPage.height;
                params.height = height;
                // A chapter's first page (pageIndex 1) gets a divider unless it is in the first
                // row, and the row grows by 8dp to make room for it.
                if (cartoonPage.pageIndex == 1 && position != 0) {
                    params.height += Util.dipToPixel2(this.context, 8);
                    drawDivider = true;
                } else {
                    drawDivider = false;
                }
                // The page is handed to pageTracker after loadPage, and its danmu controller is
                // then bound to the image view.
                view.loadPage(cartoonPage, drawDivider);
                this.pageTracker.toPostion(cartoonPage, 11);
                ZoomImageView imageView = (ZoomImageView) view.getCartoonImageView();
                imageView.bindDanmuController(cartoonPage.getDanmuController());
                break;
        }
        return view;
    }

    @Override
    public void addHeadAndTail() {
        if (pages == null)
            pages = new ArrayList<CartoonPage>();
        pages.clear();
        pages.add(this.headSentinel);
        pages.add(this.tailSentinel);
    }

    @Override
    public void addNextPaint(List<CartoonPage> list) {
        // Does nothing when the list is empty, so addHeadAndTail or setData must come first.
        // Example: [head, p1, tail] plus [p2, p3] gives [head, p1, p2, p3, tail].
        if (list != null && this.pages != null && this.pages.size() > 0) {
            if (this.pages.get(this.pages.size() - 1).pageIndex == Integer.MAX_VALUE)
                this.pages.addAll(this.pages.size() - 1, list);
            else
                this.pages.addAll(list);
        }
    }

    @Override
    public void addPrePaint(List<CartoonPage> list) {
        if (list != null && this.pages != null && this.pages.size() > 0) {
            // Example: [head, p5, tail] plus [p3, p4] gives [head, p3, p4, p5, tail]; without a
            // head the new pages go to index 0.
            if (this.pages.get(0).pageIndex == Integer.MIN_VALUE)
                this.pages.addAll(1, list);
            else
                this.pages.addAll(0, list);
        }
    }

    @Override
    public void clearData() {
        // Clears the sentinels as well, so addHeadAndTail is needed before further inserts.
        if (this.pages != null && this.pages.size() > 0)
            this.pages.clear();
    }

    @Override
    public CartoonPage get(int position) {
        int size = getSize();
        if (position < 0 || position >= size)
            return null;
        return this.pages.get(position);
    }

    @Override
    public int getFirstChapterId() {
        if (this.pages != null && this.pages.size() > 0) {
            CartoonPage page = this.pages.get(0);
            // Steps past the head. If the list is only [head], the head stays selected and the
            // type check below returns -1.
            if (page.pageIndex == Integer.MIN_VALUE && this.pages.size() > 1)
                page = this.pages.get(1);
            int type = page.pageIndex;
            if (type != Integer.MIN_VALUE && type != Integer.MAX_VALUE && page.chapter != null)
                return page.chapter.mChapID;
        }
        return -1;
    }

    @Override
    public List<CartoonPage> getData() {
        return this.pages;
    }

    @Override
    public int getLastChapterId() {
        if (this.pages != null && this.pages.size() > 0) {
            CartoonPage page = this.pages.get(this.pages.size() - 1);
            // Steps back past the tail. If the list is only [tail], the type check below returns
            // -1.
            if (page.pageIndex == Integer.MAX_VALUE && this.pages.size() > 1)
                page = this.pages.get(this.pages.size() - 2);
            int type = page.pageIndex;
            if (type != Integer.MIN_VALUE && type != Integer.MAX_VALUE && page.chapter != null)
                return page.chapter.mChapID;
        }
        return -1;
    }

    @Override
    public int getSize() {
        if (this.pages == null)
            return 0;
        return this.pages.size();
    }

    @Override
    public int indexOfPage(int chapId, int pageIdx) {
        if (this.pages != null && this.pages.size() > 0) {
            int size = this.pages.size();
            for (int i = 0; i < size; ++i) {
                CartoonPage page = this.pages.get(i);
                // Pages are matched on pageIndex against pageIdx and on the chapter id. The first match
                // wins, and -1 means not found.
                if (page.pageIndex == pageIdx && page.chapter != null && page.chapter.mChapID == chapId)
                    return i;
            }
        }
        return -1;
    }

    @Override
    public void removeHead() {
        if (this.pages != null && this.pages.size() > 0) {
            if (this.pages.get(0).pageIndex == Integer.MIN_VALUE)
                this.pages.remove(0);
        }
    }

    @Override
    public void removeTail() {
        if (this.pages != null && this.pages.size() > 0) {
            if (this.pages.get(this.pages.size() - 1).pageIndex == Integer.MAX_VALUE)
                this.pages.remove(this.pages.size() - 1);
        }
    }

    @Override
    public void setData(List<CartoonPage> pages) {
        if (pages == null)
            return;
        // Keeps the caller's list itself, so later changes to it show up in the adapter; null
        // leaves the current list in place.
        this.pages = pages;
    }

    public void setLoadingAnimObservable(Observable observable) {
        this.loadingAnimObservable = observable;
    }
}
