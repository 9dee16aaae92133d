/*
 * Builds one BookDetailFrameLayout per pager page from a list of books, and reports a huge page
 * count so swiping wraps around the list. Every page forwards its detail clicks to the shared
 * detailClickListener, which turns them into onDismiss on the listener set through
 * setIDismissListener.
 */
package com.torbedor.iReader.bookshelf.ui.bookDetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import unnamed.BookInfo4;

public class BookDetailPagerAdapter extends PagerAdapter {
    public Context context;
    public ArrayList<BookInfo4> books;

    public interface OnDismissListener {
        void onDismiss();
    }

    public OnDismissListener dismissListener = null;

    public BookDetailPagerAdapter(Context context, ArrayList<BookInfo4> books) {
        this.books = books;
        this.context = context;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;

    }

    /**
     * Returning POSITION_NONE makes notifyDataSetChanged drop and rebuild every page. The
     * theme-change handler in GalleryBookDetailHelper relies on this to redraw the details.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    /**
     * No books give no pages and exactly one book gives one page. Otherwise the count is Integer.MAX_VALUE so swiping seems
     * endless, and instantiateItem folds the position back with modulo.
     */
    @Override
    public int getCount() {
        if (books == null) {
            return 0;
        } else {
            int pageCount = books.size();
            if (pageCount <= 1) {
                return pageCount;
            } else {
                return Integer.MAX_VALUE;
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int pos) {
        // Folds the virtual position back into the list. With 3 books, position 1073741824 maps to
        // 1073741824 % 3 = 1. Each call builds a fresh view, which destroyItem later removes; the
        // view itself is the key that isViewFromObject compares.
        int subPos = (pos) % books.size();
        BookInfo4 item = books.get(subPos);
        BookDetailFrameLayout detailView = new BookDetailFrameLayout(context, (long) item.rowId);
        detailView.setClickListener(detailClickListener);
        container.addView(detailView);
        return detailView;
    }

    public void setIDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Turns any page's detail click into a dismiss, but only when a dismiss listener has been set.
     */
    public BookDetailFrameLayout.OnDetailClickListener detailClickListener = new BookDetailFrameLayout.OnDetailClickListener() {
        @Override
        public void onClick() {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    };
}
