/*
 * Shows search results in two tabbed pages, books first and audio second, on top of a loading,
 * error and data status layout. The constructor gets one search contract per page from a service,
 * removes search fragments the activity's fragment manager already holds, and attaches a pager
 * adapter over the contracts' fragments. search() saves the keyword, checks the network, shows
 * loading, and runs the query on one contract chosen by firstSearch. When a result arrives, the
 * pager moves to that contract's page. Page changes then pause and resume the two contracts and
 * replay the saved keyword through trySearch. Lifecycle and scroll calls go to the contract whose
 * index matches the pager's current page.
 */
package com.huawei.reader.content.impl.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.huawei.reader.content.impl.common.view.DataStatusLayout;
import com.huawei.reader.content.search.ISearchFragmentService;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CountryManager;
import unnamed.NetworkUtils2;
import unnamed.ServiceLoader;
import unnamed.ResultCallback11;
import unnamed.ResultCallback12;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.SearchContract;
import unnamed.SearchView2;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.SubTab;
import unnamed.SubTabChangeListener;

/**
 * Page index 0 always means the book contract and any other index means audio, in both the tab
 * widget and the pager.
 */
public class SearchResultLayout extends DataStatusLayout implements SearchView2 {
    private static final String TAG = "Content_SearchResultLayout";

    public final HwSubTabWidget subTabWidget;
    public final ViewPager viewPager;

    /**
     * A value of 0 makes search() query the book contract first; any other value picks audio.
     */
    public int firstSearch;
    /**
     * Every forwarding method checks both contracts for null and logs and drops the call if either
     * one is missing.
     */
    public SearchContract bookSearchResultSupport;
    public SearchContract audioSearchResultSupport;

    /**
     * The last keyword given to search(); onPageSelected replays it on the newly selected page
     * when it is non-empty.
     */
    public String keyword;

    public SearchResultLayout(Context context) {
        this(context, null);
    }

    public SearchResultLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.content_search_layout, this);
        subTabWidget = findViewById(R.id.hw_sub_tab_widget);
        viewPager = findViewById(R.id.view_pager);
        changeBackgroundColor(R.color.content_page_foreground);
        SubTabChangeListener subTabChangeListener = new SubTabListener();
        // The tabs are added book then audio so that tab positions match page indices; only the
        // first tab starts selected.
        subTabWidget.addSubTab(subTabWidget.newSubTab(ResourceUtils.getString(R.string.content_search_book_normal_type),
                subTabChangeListener, null), true);
        subTabWidget.addSubTab(subTabWidget.newSubTab(ResourceUtils.getString(R.string.content_search_book_audio_type),
                subTabChangeListener, null), false);
        // If no service is registered, no contracts are set and the pager never gets an adapter,
        // so it shows no pages.
        ISearchFragmentService iSearch = ServiceLoader.getService(ISearchFragmentService.class);
        if (iSearch != null) {
            bookSearchResultSupport = iSearch.getBookFragment();
            audioSearchResultSupport = iSearch.getAudioFragment();
            List<Fragment> fragments = new ArrayList<>();
            // Null contracts are left out, so the pager may hold fewer than two pages.
            if (bookSearchResultSupport != null) {
                fragments.add(bookSearchResultSupport.getFragment());
            }
            if (audioSearchResultSupport != null) {
                fragments.add(audioSearchResultSupport.getFragment());
            }
            // The adapter is attached only when the context is a FragmentActivity; with any other
            // context the pager stays empty.
            if (context instanceof FragmentActivity) {
                FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
                List<Fragment> fragmentList = fragmentManager.getFragments();
                if (CollectionUtils.isNotEmpty(fragmentList)) {
                    // drop stale search fragments restored by the fragment manager
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    for (Fragment f : fragmentList) {
                        if (f instanceof SearchContract) {
                            ft.remove(f);
                        }
                    }
                    // Unlike commit(), this does not throw when the activity has already saved its
                    // state, so building the view does not fail in that window.
                    ft.commitAllowingStateLoss();
                }
                SearchPageAdapter adapter = new SearchPageAdapter(
                        ((FragmentActivity) context).getSupportFragmentManager(), fragments);
                viewPager.setAdapter(adapter);
                // The adapter also listens to page changes, so swipes keep the tab indicator and
                // the contracts' pause and resume state in step.
                viewPager.addOnPageChangeListener(adapter);
            }
        }
    }

    @Override
    public void cancelSearch() {
        if (bookSearchResultSupport == null || audioSearchResultSupport == null) {
            Logger.e(TAG, "cancelSearch: null == bookSearchResultSupport || null == audioSearchResultSupport");
            return;
        }
        bookSearchResultSupport.cancelSearch();
        audioSearchResultSupport.cancelSearch();
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public void onPagePaused() {
        if (bookSearchResultSupport == null || audioSearchResultSupport == null) {
            Logger.e(TAG, "onPagePaused: null == bookSearchResultSupport || null == audioSearchResultSupport");
            return;
        }
        // The pager's current index picks the contract, for example index 1 sends the call to
        // audio.
        SearchContract searchContract = (viewPager.getCurrentItem() == 0) ? bookSearchResultSupport : audioSearchResultSupport;
        searchContract.onPagePaused();
    }

    @Override
    public void onPageResumed() {
        if (bookSearchResultSupport == null || audioSearchResultSupport == null) {
            Logger.e(TAG, "onPageResumed: null == bookSearchResultSupport || null == audioSearchResultSupport");
            return;
        }
        SearchContract searchContract = (viewPager.getCurrentItem() == 0) ? bookSearchResultSupport : audioSearchResultSupport;
        searchContract.onPageResumed();
    }

    @Override
    public void scrollToTop() {
        if (bookSearchResultSupport == null || audioSearchResultSupport == null) {
            Logger.e(TAG, "scrollToTop: null == bookSearchResultSupport || null == audioSearchResultSupport");
            return;
        }
        SearchContract searchContract = (viewPager.getCurrentItem() == 0) ? bookSearchResultSupport : audioSearchResultSupport;
        searchContract.scrollToTop();
    }

    @Override
    public void search(String keyword, @Nullable ResultCallback12<Boolean> resultCallback) {
        if (bookSearchResultSupport == null || audioSearchResultSupport == null) {
            Logger.e(TAG, "search: null == bookSearchResultSupport || null == audioSearchResultSupport");
            return;
        }
        this.keyword = keyword;
        // The offline check applies only in a service country; the error view's retry click calls
        // search again with the same keyword and callback.
        if (CountryManager.getInstance().isInServiceCountry() && !NetworkUtils2.isNetworkConn()) {
            onNetError(v -> retrySearch(keyword, resultCallback));
            return;
        }
        onLoading();
        SearchContract searchContract1;
        SearchContract searchContract2;
        // For example, after setFirstSearch(1) the audio contract is queried and the book contract
        // is only cancelled.
        if (firstSearch == 0) {
            searchContract1 = bookSearchResultSupport;
            searchContract2 = audioSearchResultSupport;
        } else {
            searchContract1 = audioSearchResultSupport;
            searchContract2 = bookSearchResultSupport;
        }
        // Both contracts are cancelled so that a request still running in either tab cannot land
        // after the new one; the other tab is searched later through trySearch when its page is
        // selected.
        searchContract1.cancelSearch();
        searchContract2.cancelSearch();
        // The lambda keeps the chosen contract so the pager can move to that contract's page once
        // its result arrives.
        searchContract1.search(keyword, result -> showTabForResult(searchContract1, result));
    }

    @Override
    public void setBookType(int type) {

    }

    /**
     * Takes effect on the next search() call, so it must be set before searching.
     */
    public void setFirstSearch(int firstSearch) {
        this.firstSearch = firstSearch;
    }

    @Override
    public void setVisibility(int visibility) {
        // Only a real change is forwarded: VISIBLE resumes the current page's contract, and
        // INVISIBLE or GONE pauses it.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                onPageResumed();
            } else {
                onPagePaused();
            }
        }
    }

    private void showTabForResult(@NonNull SearchContract item, Boolean isEmpty) {
        onDataShow();
        // Moving to a different page fires onPageSelected, which resumes that contract and calls
        // trySearch with the saved keyword.
        viewPager.setCurrentItem((item == bookSearchResultSupport) ? 0 : 1);
    }

    private void retrySearch(String keyword, ResultCallback12<Boolean> resultCallback) {
        search(keyword, resultCallback);
    }

    /**
     * Turns tab clicks into pager moves, relying on each tab's position being equal to its page
     * index.
     */
    public class SubTabListener implements SubTabChangeListener {
        @Override
        public void onSubTabSelected(SubTab tab, FragmentTransaction ft) {
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onSubTabUnselected(SubTab tab, FragmentTransaction ft) {
        }

        @Override
        public void onSubTabReselected(SubTab tab, FragmentTransaction ft) {
        }
    }

    /**
     * Serves the fixed fragment list from the constructor, in order, and also listens to its own
     * pager's page events.
     */
    public class SearchPageAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        public final List<Fragment> fragments;

        public SearchPageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Moves the tab indicator in step with the swipe, so it sits partway between two tabs
            // while the finger drags.
            subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            if (bookSearchResultSupport == null || audioSearchResultSupport == null) {
                Logger.e(TAG, "onPageSelected: null == bookSearchResultSupport || null == audioSearchResultSupport");
                return;
            }
            // For example, position 1 selects the audio tab, pauses books, resumes audio, and then
            // runs audio.trySearch(keyword) if a keyword is set.
            subTabWidget.setSubTabSelected(position);
            if (position == 0) {
                bookSearchResultSupport.onPageResumed();
                audioSearchResultSupport.onPagePaused();
                // With no keyword saved yet (null or empty), the page is only resumed and no query
                // is sent.
                if (!StringUtils.isNotEmpty(keyword)) {
                    return;
                }
                bookSearchResultSupport.trySearch(keyword);
            } else {
                bookSearchResultSupport.onPagePaused();
                audioSearchResultSupport.onPageResumed();
                if (!StringUtils.isNotEmpty(keyword)) {
                    return;
                }
                audioSearchResultSupport.trySearch(keyword);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // do nothing
        }

    }
}
