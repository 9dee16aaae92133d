package com.torbedor.iReader.online.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.online.ui.booklist.detail.BookListDetailFragment;
import com.torbedor.iReader.ui.fragment.WebFragment;
import com.torbedor.iReader.ui.fragment.base.WrapNoSaveStateFrameLayout;

/**
 * Screen that shows an H5 page (extra "url") in a WebFragment, or a book list (extra "bookListId",
 * BookListNavigator) in a BookListDetailFragment. Subclasses give their own layout
 * in setContentView() and set mviewPager to the view that holds the page.
 */
public class ActivityOnline extends ActivityBase {
    /** Set when the history of the page's web view is to be cleared on the next load (ProgressWebView). */
    public static boolean h;

    public ViewGroup mviewPager;
    public WebFragment mWebFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        Bundle extras = getSafeIntent().getExtras();
        String bookListId = extras == null ? null : extras.getString("bookListId");
        if (!TextUtils.isEmpty(bookListId)) {
            getCoverFragmentManager().startFragment(BookListDetailFragment.newInstance(bookListId), mviewPager);
            return;
        }
        String url = getPageUrl(extras);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        Bundle args = extras == null ? new Bundle() : new Bundle(extras);
        args.putString(WebFragment.KEY_URL, url);
        mWebFragment = WebFragment.newInstance(args);
        getCoverFragmentManager().startFragment(mWebFragment, mviewPager);
    }

    /** The page to show: the "url" extra. */
    public String getPageUrl(Bundle extras) {
        return extras == null ? null : extras.getString("url");
    }

    /** Gives the screen its content; the default is one frame that holds the page. */
    public void setContentView() {
        WrapNoSaveStateFrameLayout root = new WrapNoSaveStateFrameLayout(this);
        setContentView(root);
        mviewPager = root;
    }

    /** Turns the back gesture of the screen on or off. */
    public void setActivityGestureEnable(boolean enableGuesture) {
        setGuestureEnable(enableGuesture);
    }
}
