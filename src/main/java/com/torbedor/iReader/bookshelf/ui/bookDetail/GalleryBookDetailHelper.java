/*
 * Builds the book detail gallery. It copies the selected books from BookShelfEditManager, fills in
 * missing shelf orders per category from the database, and sorts the books with
 * PointOrderComparator. They are shown in a looping ZYViewPager with a page counter. The start
 * page is the last selected book, placed near the middle of the virtual page range so the user can
 * swipe either way. Dismiss requests from pages go to the listener set by setDissmissListener, and
 * onThemeChanged recolours the counter and title and rebuilds the pages.
 */
package com.torbedor.iReader.bookshelf.ui.bookDetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

import unnamed.BookInfo4;
import unnamed.BookShelfEditManager;
import unnamed.PointOrderComparator;

public class GalleryBookDetailHelper implements OnThemeChangedListener {
    public ViewGroup contentView;
    public static final String INITIAL_PAGE_TEXT = "1";
    /**
     * Set the first time a page other than the start page is selected, so the browse event is
     * logged at most once per helper.
     */
    public boolean userPaged = false;

    /**
     * Calls dismissListener without a null check, so setDissmissListener must be called before any
     * detail can be clicked.
     */
    public BookDetailPagerAdapter.OnDismissListener pageDismissListener = new BookDetailPagerAdapter.OnDismissListener() {
        @Override
        public void onDismiss() {
            dismissListener.onDismiss();
        }
    };
    public BookDetailPagerAdapter.OnDismissListener dismissListener = null;

    public GalleryBookDetailHelper(Context mContext) {
        setup(mContext);
    }

    /**
     * Returns the index of the book whose row ID matches the last selected ID. With no selection
     * (-1) or no match, it returns the last index. An empty list gives -1, and a null list gives
     * 0.
     */
    private int getInitialPosition(ArrayList<BookInfo4> books) {
        long lastId = BookShelfEditManager.getInstance().getLastSelectId();
        if (books == null) {
            return 0;
        }
        if (lastId == -1) {
            int size = books.size();
            return size - 1;
        } else {
            for (int i = 0; i < books.size(); i++) {
                BookInfo4 item = books.get(i);
                if (item.rowId == lastId) {
                    return i;
                }
            }
            return books.size() - 1;
        }
    }

    private void setup(Context mContext) {
        // The same array is shared by setup and the page-change listener and is handed to
        // PagerTextView. Index 0 holds the current page and index 1 the total.
        final String[] pagerTextStr = new String[]{INITIAL_PAGE_TEXT, null};
        LinkedList<BookInfo4> linkList = BookShelfEditManager.getInstance().getLinkList();
        final ArrayList<BookInfo4> books = new ArrayList<>();
        books.addAll(linkList);
        // Books whose shelfItemOrder is -1 or 100000000 take their category's shelf order from the
        // database. classOrderMap caches one query per category, so ten such books in two
        // categories cost two queries. Orders are filled in before the sort.
        HashMap<String, Long> classOrderMap = new HashMap<String, Long>();
        for (BookInfo4 books0 : books) {
            if (books0 == null || !(books0.shelfItemOrder == -1 || books0.shelfItemOrder == 100000000L)) {
                continue;
            }
            if (classOrderMap.containsKey(books0.category)) {
                books0.shelfItemOrder = classOrderMap.get(books0.category);
            } else {
                long _shelfItemOrder = DBAdapter.getInstance().queryShelfOrderByClass(books0.category);
                books0.shelfItemOrder = _shelfItemOrder;
                classOrderMap.put(books0.category, _shelfItemOrder);
            }
        }
        Collections.sort(books, new PointOrderComparator());
        LayoutInflater inflater = LayoutInflater.from(mContext);
        LinearLayout linear = (LinearLayout) inflater.inflate(R.layout.book_detail_gallary_view, null);
        final ZYViewPager pager = (ZYViewPager) linear.findViewById(R.id.book_detail_view_pager);
        final PagerTextView pagerTextView = (PagerTextView) linear.findViewById(R.id.pagerTextView);
        TextView tabTitleView = (TextView) linear.findViewById(R.id.bookdetail_title);
        // 标题设置中粗体
        UiUtil.setHwChineseMediumFonts(tabTitleView);
        contentView = linear;

        final int initialPosition = getInitialPosition(books);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Maps the virtual page back to a list index and shows it one-based. Index 0
                // appears as 1.
                final int pos = position % books.size();
                pagerTextStr[0] = String.valueOf(pos + 1);
                pagerTextView.setPagerText(pagerTextStr);
                pagerTextView.postInvalidate();
                //浏览更多~
                if (pos != initialPosition && userPaged == false) {
                    BEvent.event("check_more_detail");
                    userPaged = true;
                }
            }
        });

        BookDetailPagerAdapter adapter = new BookDetailPagerAdapter(mContext, books);
        adapter.setIDismissListener(pageDismissListener);

        pager.setAdapter(adapter);


        // The counter starts at the initial book over the total, before any page is selected.
        pagerTextStr[0] = String.valueOf(initialPosition + 1);
        pagerTextStr[1] = String.valueOf(books.size());
        pagerTextView.setPagerText(pagerTextStr);

        if (books.size() > 0) {
            // Starts near the middle of the Integer.MAX_VALUE pages, at a position whose remainder
            // is initialPosition. For example, with 3 books and initialPosition 2: (1073741823 -
            // 2) / 3 * 3 + 2 = 1073741822, and 1073741822 % 3 = 2.
            pager.setCurrentItem((Integer.MAX_VALUE / 2 - initialPosition) / books.size() * books.size() + initialPosition);
        } else {
            // With no books, initialPosition is -1 and the adapter reports no pages.
            pager.setCurrentItem(initialPosition);
        }
    }


    public ViewGroup getContentView() {
        if (contentView == null) {
            return null;
        }
        return contentView;
    }

    /**
     * Recolours the counter and title, then asks the adapter to refresh. Because getItemPosition
     * returns POSITION_NONE, every page is rebuilt and picks up the new theme colours.
     */
    @Override
    public void onThemeChanged(boolean isReboot) {
        if (contentView != null) {
            PagerTextView pagerTextView = contentView.findViewById(R.id.pagerTextView);
            if (pagerTextView != null) {
                pagerTextView.onThemeChanged(isReboot);
            }
            TextView textView = contentView.findViewById(R.id.bookdetail_title);
            if (textView != null) {
                textView.setTextColor(Util.getColor(R.color.color_common_text_primary));
            }
            ZYViewPager mViewPager = contentView.findViewById(R.id.book_detail_view_pager);
            if (mViewPager != null) {
                mViewPager.clearDisappearingChildren();
                mViewPager.getAdapter().notifyDataSetChanged();
            }
        }
    }

    public void setDissmissListener(BookDetailPagerAdapter.OnDismissListener listener) {
        this.dismissListener = listener;
    }

}
