/*
 * Wraps a SearchResultLayout as an ISearchResultView that can sit alone or inside a ViewPager. The
 * layout is built on the first onCreateView and reused on later ones. A search key or filter
 * setting given before it exists is kept in a pending field and applied when it is created. The
 * layout is paused and resumed only when the fragment is resumed and its user-visible hint is set.
 * When the layout is attached to a ViewPager, a listener refreshes its visible rect each time
 * paging settles.
 */
package com.huawei.reader.content.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.hrwidget.base.BaseFragment;

import com.huawei.reader.common.life.TraversalManager;
import unnamed.ListenSdkUtils;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.content.service.PlayerManager;
import unnamed.ResourceUtils;
import com.huawei.reader.content.api.ISearchResultView;
import unnamed.StringUtils;

public class SearchResultFragment extends BaseFragment implements ISearchResultView {

    // Refreshes the visible rect once the enclosing ViewPager settles.
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int i) {
            // State 0 is SCROLL_STATE_IDLE, so the refresh happens only after paging stops and
            // only while this page is resumed and visible to the user.
            if (i == 0 && SearchResultFragment.this.isPageResumed && SearchResultFragment.this.getUserVisibleHint()) {
                SearchResultFragment.this.searchResultLayout.refreshVisibleInWindowRect("ViewPager change");
            }
        }
    };

    /**
     * Set true in onResume and false in onPause; setUserVisibleHint and the pager listener act
     * only while it is true.
     */
    public boolean isPageResumed;

    public SearchResultLayout searchResultLayout;

    /**
     * Filled by search while the layout is null, then searched and cleared in onCreateView.
     */
    public String pendingSearchKey;

    /**
     * Filled by setFilterVisible while the layout is null and applied in onCreateView.
     */
    public Boolean pendingFilterVisible;

    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        SearchResultLayout searchResultLayout = this.searchResultLayout;
        if (searchResultLayout != null) {
            searchResultLayout.addOnScrollListener(onScrollListener);
        }
    }

    @Override
    public void cancelSearch() {
        SearchResultLayout searchResultLayout = this.searchResultLayout;
        if (searchResultLayout != null) {
            searchResultLayout.cancelSearch();
        }
    }

    @Override
    public View getViewInstance() {
        // Returns getView, so it is null until onCreateView has run.
        return getView();
    }

    public boolean isPaymentTypeTabVisible() {
        SearchResultLayout searchResultLayout = this.searchResultLayout;
        if (searchResultLayout != null) {
            return searchResultLayout.isPaymentTypeTabVisible();
        }
        return false;
    }

    @Override
    public View inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return null;
    }

    @Override
    public void initViews(View view) {
    }

    @Override
    public void initData(View view) {
    }

    @Override
    public void setListeners(View view) {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The first call builds the layout; later calls reuse it and detach it from its old
        // parent, because a view can have only one parent.
        if (this.searchResultLayout == null) {
            this.searchResultLayout = new SearchResultLayout(layoutInflater.getContext()) {
                @Override
                public void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    ViewParent parent = getParent();
                    if (parent instanceof ViewPager) {
                        ViewPager viewPager = (ViewPager) parent;
                        // Removing before adding keeps a single registration when the layout is
                        // attached more than once.
                        viewPager.removeOnPageChangeListener(SearchResultFragment.this.pageChangeListener);
                        viewPager.addOnPageChangeListener(SearchResultFragment.this.pageChangeListener);
                    }
                }

                @Override
                public void onDetachedFromWindow() {
                    ViewParent parent = getParent();
                    if (parent instanceof ViewPager) {
                        ((ViewPager) parent).removeOnPageChangeListener(SearchResultFragment.this.pageChangeListener);
                    }
                    super.onDetachedFromWindow();
                }
            };
            // Pending values are applied right after creation, so calls made before the view
            // existed still take effect.
            this.searchResultLayout.setSearchResult(true);
            String str = this.pendingSearchKey;
            if (str != null) {
                this.searchResultLayout.search(str);
                this.pendingSearchKey = null;
            }
            Boolean bool = this.pendingFilterVisible;
            if (bool != null) {
                setFilterVisible(bool);
            }
        } else {
            ViewParent parent = this.searchResultLayout.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.searchResultLayout);
            }
        }
        // Value -1 is MATCH_PARENT for both width and height.
        this.searchResultLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // The background color is set unless this is the listen SDK or SearchContentActivity is
        // the top activity, since that activity sets the same base color.
        if (!ListenSdkUtils.isListenSDK()) {
            Activity topActivity = TraversalManager.getInstance().getTopActivity();
            if (topActivity == null || topActivity.getClass() != SearchContentActivity.class) {
                this.searchResultLayout.setBackgroundColor(ResourceUtils.getColor(R.color.reader_a1_background_color));
            }
        }
        return this.searchResultLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SearchResultLayout searchResultLayout = this.searchResultLayout;
        if (searchResultLayout != null) {
            // Only the running search is cancelled; the layout is kept for the next onCreateView.
            searchResultLayout.cancelSearch();
        }
    }

    @Override
    public void onPagePaused() {
        // Lets a host pause or resume the page directly through the fragment's own lifecycle
        // methods.
        onPause();
    }

    @Override
    public void onPageResumed() {
        onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the player's top activity on pause; onResume sets it back to the hosting
        // activity.
        PlayerManager.getInstance().setTopActivity(null);
        this.isPageResumed = false;
        if (this.searchResultLayout != null && getUserVisibleHint()) {
            this.searchResultLayout.onPagePaused();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerManager.getInstance().setTopActivity(getActivity());
        this.isPageResumed = true;
        if (this.searchResultLayout != null && getUserVisibleHint()) {
            this.searchResultLayout.onPageResumed();
        }
    }

    @Override
    public void scrollToTop() {
    }

    // Keys arriving before the layout exists are kept until onCreateView.
    @Override
    public void search(String str) {
        // Empty keys and keys longer than 128 characters are dropped with a warning; a
        // 129-character key never reaches the layout.
        if (StringUtils.isEmpty(str)) {
            Logger.w("Content_SearchResultFragment", "search key is empty");
        } else if (str.length() > 128) {
            Logger.w("Content_SearchResultFragment", "search key is too long:" + str.length());
        } else {
            SearchResultLayout searchResultLayout = this.searchResultLayout;
            if (searchResultLayout != null) {
                searchResultLayout.search(str);
            } else {
                this.pendingSearchKey = str;
            }
        }
    }

    @Override
    public void searchScrollToTop() {
        SearchResultLayout searchResultLayout = this.searchResultLayout;
        if (searchResultLayout != null) {
            searchResultLayout.searchScrollToTop();
        }
    }

    public void setFilterVisible(boolean z) {
        SearchResultLayout searchResultLayout = this.searchResultLayout;
        if (searchResultLayout != null) {
            searchResultLayout.setPaymentTypeTabVisible(z);
        } else {
            Logger.i("Content_SearchResultFragment", "searchResultLayout is null");
            // Buffered until the layout is built; onCreateView then calls this method again.
            this.pendingFilterVisible = Boolean.valueOf(z);
        }
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        SearchResultLayout searchResultLayout = this.searchResultLayout;
        // Does nothing while the layout is missing or the page is paused; becoming visible
        // refreshes the visible rect before resuming, and becoming hidden pauses the layout.
        if (searchResultLayout != null && this.isPageResumed) {
            if (z) {
                searchResultLayout.refreshVisibleInWindowRect("UserVisibleHint change");
                this.searchResultLayout.onPageResumed();
                return;
            }
            searchResultLayout.onPagePaused();
        }
    }
}
