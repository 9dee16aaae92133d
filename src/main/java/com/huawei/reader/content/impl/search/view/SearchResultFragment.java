/*
 * A fragment that wraps a SearchResultView and passes search, filter and lifecycle calls on to it.
 * The view is created on the first onCreateView and kept afterwards; later calls detach it from
 * its old container and return it again. A search or filter request that arrives before the view
 * exists is stored in a field and replayed once the view is built. The flags resumed and
 * getUserVisibleHint together decide when the view is paused or resumed. While the view is
 * attached to a ViewPager, a page listener refreshes its visible area each time the pager settles.
 */
package com.huawei.reader.content.impl.search.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.huawei.reader.content.impl.search.SearchContentActivity;
import com.huawei.reader.hrwidget.base.BaseFragment;
import com.huawei.reader.listen.R;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PlayerResultCodeHelper;
import unnamed.ResUtils;
import unnamed.ResultCallback12;
import unnamed.SearchContract;
import unnamed.StringUtils;
import com.huawei.reader.common.life.TraversalManager;
import unnamed.VipResources;

public class SearchResultFragment extends BaseFragment implements SearchContract {
    private static final String TAG = "Content_SearchResultFragment";

    public SearchResultView resultView;

    public String pendingKeyword;

    public ResultCallback12<Boolean> searchCallback;

    /**
     * Null means no filter request arrived before the view existed; otherwise it holds the last
     * requested value, which onCreateView applies.
     */
    public Boolean pendingFilterVisible = null;

    /**
     * True between onResume and onPause. Combined with the user visible hint, it decides whether
     * visibility and pager events reach the view.
     */
    public boolean resumed;

    public boolean sdkHostSearch;

    /**
     * Left empty and returning null because the view is built and returned by the onCreateView
     * override below.
     */
    @Nullable
    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void setListeners(View view) {

    }

    @Override
    public void initData(View view) {

    }

    @Override
    public String getPageId() {
        return "5";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only once. onDestroyView keeps the field, so later calls take the
        // reuse branch.
        if (resultView == null) {
            resultView = new SearchResultView(inflater.getContext()) {

                // Removing the listener before adding it means that attaching again leaves the
                // listener registered only once on the pager.
                @Override
                public void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    ViewParent parent = getParent();
                    if (parent instanceof ViewPager) {
                        ViewPager parentpager = (ViewPager) parent;
                        parentpager.removeOnPageChangeListener(pageChangeListener);
                        parentpager.addOnPageChangeListener(pageChangeListener);
                    }
                }

                // The listener is removed before the superclass call, while getParent still
                // returns the pager.
                @Override
                public void onDetachedFromWindow() {
                    ViewParent parent = getParent();
                    if (parent instanceof ViewPager) {
                        ((ViewPager) parent).removeOnPageChangeListener(pageChangeListener);
                    }
                    super.onDetachedFromWindow();
                }
            };
            Bundle arguments = getArguments();
            if (arguments != null) {
                // A missing book_type argument falls back to 1. With no arguments at all,
                // setBookType is not called.
                resultView.setBookType(arguments.getInt("book_type", 1));
            }

            resultView.setSdkHostSearch(sdkHostSearch);

            // A search requested before the view existed runs now with its saved callback.
            // Clearing pendingKeyword stops it from running a second time.
            if (pendingKeyword != null) {
                resultView.search(pendingKeyword, searchCallback);
                pendingKeyword = null;
            }
            if (pendingFilterVisible != null) {
                setFilterVisible(pendingFilterVisible);
            }
        } else {
            // A reused view may still belong to its previous container, and a view can have only
            // one parent, so it is removed before being returned again.
            ViewParent parent = resultView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(resultView);
            }
        }
        resultView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Activity topActivity = TraversalManager.getInstance().getTopActivity();
        // The background color is applied unless the top activity is exactly
        // SearchContentActivity; a null top activity also gets the color.
        if (topActivity == null || topActivity.getClass() != SearchContentActivity.class) {
            resultView.setBackgroundColor(ResUtils.getColor(VipResources.getVipColorRes(
                    R.color.reader_a1_background_color)));
        }
        return resultView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (resultView != null) {
            // Only the running search is cancelled; resultView is kept so the next onCreateView
            // can reuse it.
            resultView.cancelSearch();
        }
    }

    @Override
    public void onPagePaused() {
        onPause();
    }

    @Override
    public void onPageResumed() {
        onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The top activity is cleared on pause and set to the hosting activity on resume. The view
        // itself is paused or resumed only when the user visible hint says the page is shown.
        PlayerResultCodeHelper.getInstance().setTopActivity(null);
        resumed = false;
        if (resultView != null && getUserVisibleHint()) {
            resultView.onPagePaused();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerResultCodeHelper.getInstance().setTopActivity(getActivity());
        resumed = true;
        if (resultView != null && getUserVisibleHint()) {
            resultView.onPageResumed();
            // This runs on every visible resume, so the background color is applied here even when
            // the host is SearchContentActivity.
            resultView.setBackgroundColor(ResUtils.getColor(VipResources.getVipColorRes(
                    R.color.reader_a1_background_color)));
        }
    }

    @Override
    public void scrollToTop() {
        if (resultView != null) {
            resultView.scrollToTop();
        }
    }

    @Override
    public void search(String key, @Nullable ResultCallback12<Boolean> localSearchCallback) {
        String error;
        // An empty key, or one longer than 128 characters, is only logged, and the callback is not
        // called. For example, a 129-character key logs "search key is too long:129".
        if (StringUtils.isEmpty(key)) {
            error = "search key is empty";
        } else if (key.length() > 128) {
            error = "search key is too long:" + key.length();
        } else {
            if (resultView != null) {
                resultView.search(key, localSearchCallback);
            } else {
                // view not created yet: keep the request until onCreateView
                searchCallback = localSearchCallback;
                pendingKeyword = key;
            }
            return;
        }
        Logger.w(TAG, error);
    }

    public void setBookType(int bookType) {
        if (resultView != null) {
            resultView.setBookType(bookType);
        }
    }

    public void setFilterVisible(boolean isVisible) {
        if (resultView != null) {
            resultView.setPaymentTypeTabVisible(isVisible);
        } else {
            Logger.i(TAG, "searchResultLayout is null");
            pendingFilterVisible = isVisible;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // While resumed, a change of the hint pauses or resumes the view at once. While not
        // resumed nothing happens here, and onResume checks the hint later.
        if (resultView != null && resumed) {
            if (isVisibleToUser) {
                resultView.onPageResumed();
            } else {
                resultView.onPagePaused();
            }
        }
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (resultView != null) {
            resultView.addOnScrollListener(listener);
        }
    }

    @Override
    public void cancelSearch() {
        if (resultView != null) {
            resultView.cancelSearch();
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Returns the kept resultView instead of the superclass's view, so it can be non-null even
     * after onDestroyView.
     */
    @Override
    public View getView() {
        return resultView;
    }

    public boolean isPaymentTypeTabVisible() {
        return resultView != null && resultView.isPaymentTypeTabVisible();
    }

    @Override
    public void trySearch(String keyword) {
        if (resultView != null) {
            resultView.trySearch(keyword);
        }
    }

    public void setSdkHostSearch(boolean sdkHostSearch) {
        this.sdkHostSearch = sdkHostSearch;
    }

    // refreshes exposure areas once the parent ViewPager settles
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // The refresh is skipped while the fragment is paused or its page is not visible to
            // the user.
            if (state == ViewPager.SCROLL_STATE_IDLE && resumed && getUserVisibleHint()) {
                resultView.refreshVisibleInWindowRect("ViewPager change");
            }
        }
    };
}
