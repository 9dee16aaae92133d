/*
 * Hosts a pager with one listening channel and ties the scroll of the current page to a header
 * that collapses and expands. onCreateView builds the views and the adapter, and it computes
 * topOffset and touchSlop. Each time a page becomes current, bindTabLinkage finds that page's
 * ILibraryTabLinkageItem and, after a 50 ms delay, attaches a scroll listener. The listener moves
 * contentLayout and channelViewPager and updates tabSpread. Lifecycle calls and back presses go to
 * the adapter's current fragment, while configuration changes go to every channel's fragment.
 * playTrendsView is registered with AudioPlayEntryUtils and removed again when the view is
 * re-created or the fragment is destroyed.
 */
package com.torbedor.iReader.ui.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.extend.swipeRefreshLayout.NumbSwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.View.box.MultiBlurRelativeLayout;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookLibrary.model.Channel;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.adapter.ChannelPagerAdapter;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.InterceptScrollViewPager;
import com.torbedor.iReader.ui.view.LibraryFrameLayout;
import com.torbedor.iReader.ui.view.widget.ILibraryTabLinkageItem;
import com.torbedor.iReader.ui.view.widget.OnScrollChangedListener;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;

import java.util.ArrayList;

import unnamed.AudioPlayEntryUtils;
import unnamed.BookSoundLibraryPresenter;
import unnamed.ChannelFragmentClient;
import unnamed.HotWordSearchHelper;

public class BookSoundLibraryFragment extends BaseFragment<BookSoundLibraryPresenter> {

    public static final String TAG = "BookSLibraryFragment";

    public LibraryFrameLayout contentLayout;
    public MultiBlurRelativeLayout blurLayout;
    public TextView searchInput;

    public InterceptScrollViewPager channelViewPager;
    public ChannelPagerAdapter pagerAdapter;

    /**
     * Only read by getVerticalOffset; the locals of the same name in bindTabLinkage shadow this
     * field rather than writing it.
     */
    public int verticalOffset = 0;
    /**
     * Distance in pixels that the header collapses by: the title bar height, plus the status bar
     * height when the status bar is transparent. With 144 and 72 it is 216.
     */
    public int topOffset;
    /**
     * True while contentLayout sits at offset 0 (header shown), false once it has been moved to
     * topOffset.
     */
    public boolean tabSpread = true;
    /**
     * Minimum size of the listener's t value, in either direction, before a collapse or expand is
     * considered.
     */
    public float touchSlop;
    public PlayTrendsView playTrendsView;
    /**
     * Scrollable item of the current page; its listener is cleared before another item replaces
     * it.
     */
    public ILibraryTabLinkageItem tabLinkageItem;
    /**
     * Looked up only when mIsShowHwBlur is set; scroll events are ignored while it is refreshing.
     */
    public NumbSwipeRefreshLayout swipeRefreshLayout;

    /**
     * The presenter is created with the instance, so it exists before any lifecycle callback runs.
     */
    public BookSoundLibraryFragment() {
        setPresenter(new BookSoundLibraryPresenter(this));
    }

    /**
     * Every null on the path from adapter to page view ends the method silently, leaving the
     * previous item bound.
     */
    private void bindTabLinkage(int position) {
        Fragment fragment;
        if (pagerAdapter != null && pagerAdapter.getChannelList() != null && pagerAdapter.getChannelList().get(position) != null) {
            if (pagerAdapter.getChannelList().get(position).mFragmentClient != null) {
                fragment = pagerAdapter.getChannelList().get(position).mFragmentClient.getFragment();
                if (fragment != null) {
                    if (tabLinkageItem != null) {
                        // Detaching first stops the old page's scrolling from still moving the
                        // header after a page switch.
                        tabLinkageItem.setOnScrollChangedListener(null);
                        tabLinkageItem = null;
                    }
                    View view = fragment.getView();
                    tabLinkageItem = findTabLinkageItem((ViewGroup)view);
                    if (mIsShowHwBlur) {
                        swipeRefreshLayout = findSwipeRefreshLayout((ViewGroup)view);
                    }
                    if (tabLinkageItem != null) {
                        // Posted through getHandler, which prefers the current page fragment's
                        // handler; the null check inside covers tabLinkageItem being cleared
                        // during the delay.
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (tabLinkageItem == null) {
                                    return;
                                }

                                // Half of the item's scroll is compared with topOffset. With
                                // scroll 300 and topOffset 216: 150 < 216, so the pager offset
                                // becomes 66. With scroll 500: 250 is clamped to 216, giving
                                // offset 0.
                                final int verticalOffset = tabLinkageItem.getCustomScrollY() / 2;
                                tabSpread = contentLayout.tabIsSpread();
                                if (tabSpread) {
                                    channelViewPager.setIsCanSpread(true);
                                    channelViewPager.setOffset(topOffset - (verticalOffset > topOffset ? topOffset : verticalOffset));
                                } else {
                                    // When the header is collapsed and the item is scrolled less
                                    // than topOffset, spreading is disabled, so the re-expand
                                    // branch in the listener cannot fire for it.
                                    if (verticalOffset < topOffset) {
                                        channelViewPager.setIsCanSpread(false);
                                    } else {
                                        channelViewPager.setIsCanSpread(true);
                                    }
                                }
                                tabLinkageItem.setOnScrollChangedListener(new OnScrollChangedListener() {
                                    @Override
                                    public void onScrollChanged(ILibraryTabLinkageItem view, int l, int t) {
                                        // Skipping events during a pull-to-refresh keeps the
                                        // header from moving with the refresh gesture.
                                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                                            return;
                                        }
                                        // Recomputed from the item on every event, so the mapping
                                        // matches the initial one above.
                                        int verticalOffset = view.getCustomScrollY() / 2;
                                        // && binds tighter than ||, so this re-expands only a
                                        // collapsed header. It does so either when l and t are
                                        // both -1, or when the scroll is within topOffset and
                                        // spreading is allowed. The early return leaves the pager
                                        // offset untouched for this event.
                                        if ((l == -1 && t == -1
                                                || verticalOffset < topOffset && channelViewPager.isCanSpread())
                                                && !tabSpread) {
                                            tabSpread = true;
                                            contentLayout.setOffset(0);
                                            return;
                                        }

                                        // The pager offset follows the scroll, shrinking from
                                        // topOffset to 0 as the halved scroll grows to topOffset.
                                        if (channelViewPager.isCanSpread()) {
                                            int offset = topOffset - (verticalOffset > topOffset ? topOffset : verticalOffset);
                                            channelViewPager.setOffset(offset);
                                        }
                                        // A positive t beyond the slop collapses the header once
                                        // the halved scroll reaches topOffset. Below that, it
                                        // keeps the header expanded, but only if spreading is
                                        // allowed.
                                        if (t > 0 && t > touchSlop) {
                                            if (verticalOffset >= topOffset) {
                                                contentLayout.setOffset(topOffset);
                                                channelViewPager.setIsCanSpread(true);
                                                tabSpread = false;
                                            } else {
                                                if (channelViewPager.isCanSpread()) {
                                                    contentLayout.setOffset(0);
                                                    tabSpread = true;
                                                }
                                            }
                                        } else if (t < 0 && t < -touchSlop) {
                                            if (verticalOffset >= topOffset) {
                                                contentLayout.setOffset(0);
                                                tabSpread = true;
                                                channelViewPager.setIsCanSpread(true);
                                            }
                                        }
                                    }
                                });
                            }
                        }, 50);
                    }
                }
            }
        }
    }

    /**
     * ViewPager does not call onPageSelected for the initial item, so binding when the current
     * item is instantiated covers the first page.
     */
    private void initPageCallback() {
        pagerAdapter.setOnInstantiateItemCallBack(new ChannelPagerAdapter.InstantiateItemCallback() {
            @Override
            public void onInstantiateItem(int position) {
                if (position == channelViewPager.getCurrentItem()) {
                    bindTabLinkage(position);
                }
            }
        });
    }

    @Override
    public Handler getHandler() {
        if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
            return pagerAdapter.getCurrentFragment().getHandler();
        } else {
            return super.getHandler();
        }
    }

    public int getVerticalOffset() {
        return verticalOffset;
    }

    @Override
    public boolean onBackPress() {
        if (pagerAdapter.getCurrentFragment() != null) {
            return pagerAdapter.getCurrentFragment().onBackPress();
        }

        return super.onBackPress();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (pagerAdapter == null) {
            return;
        }
        ArrayList<Channel> channeList = pagerAdapter.getChannelList();
        if (channeList == null || channeList.size() == 0) {
            return;
        }
        for (int i = 0; i <= channeList.size() - 1; i++) {
            Channel channel = channeList.get(i);
            if (channel != null) {
                ChannelFragmentClient fragmentClient = channel.mFragmentClient;
                if (fragmentClient != null && (fragmentClient.getFragment() != null)) {
                    fragmentClient.getFragment().onConfigurationChanged(newConfig);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sound_booklibrary, container, false);
        contentLayout = (LibraryFrameLayout)rootView.findViewById(R.id.sound_content);
        blurLayout = (MultiBlurRelativeLayout)rootView.findViewById(R.id.sound_ll_search_input_view);
        searchInput = (TextView)rootView.findViewById(R.id.sound_et_search_input_view);
        // On re-creation, the entry view from the earlier onCreateView is unregistered before the
        // new one is looked up.
        if (playTrendsView != null) {
            AudioPlayEntryUtils.removeView(playTrendsView);
        }
        playTrendsView = (PlayTrendsView)rootView.findViewById(R.id._sound_audio_playentry_booklibrary);
        // Registered here. A view from an earlier onCreateView is removed first, and the last one
        // is removed in onDestroy.
        AudioPlayEntryUtils.addView(playTrendsView);
        HotWordSearchHelper.getInstance().addViewHotWordSearch(searchInput, null, 2);
        // Without blur the search bar gets a plain white background.
        if (!mIsShowHwBlur) {
            blurLayout.setBackgroundColor(Color.WHITE);
        }
        channelViewPager = (InterceptScrollViewPager)rootView.findViewById(R.id.sound_channel_viewpager);
        // The pager always starts with this single native channel; its URL gets a style parameter
        // appended.
        Channel channel = new Channel();
        channel.name = "听书";
        channel.isNative = true;
        channel.url = URL.URL_ONLINE_LISTEN + "&style=1";
        ArrayList<Channel> channels = new ArrayList<Channel>();
        channels.add(channel);
        pagerAdapter = new ChannelPagerAdapter(getCoverFragmentManager(), channels, null, this);
        channelViewPager.setAdapter(pagerAdapter);
        channelViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //ViewPager消费掉上下滚动的事件

                channelViewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onPageSelected(int position) {
                bindTabLinkage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // WebView timers are paused during any drag or settle and resumed only when the
                // pager is idle.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    APP.resumeWebViewTimers();
                } else {
                    APP.pauseWebViewTimers();
                }
            }
        });
        pagerAdapter.setViewPager(channelViewPager);

        // Keeps one page on each side of the current one alive.
        channelViewPager.setOffscreenPageLimit(1);
        boolean tansBar = ((ActivityBase)getActivity()).isTransparentStatusBarAble();
        // getStatusBarHeight is added only when the activity uses a transparent status bar,
        // matching the blur bar's top margin set below.
        topOffset = getResources().getDimensionPixelSize(R.dimen.titlebar_height) + (tansBar ? Util.getStatusBarHeight() : 0);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Starting at topOffset matches a scroll of 0 in the listener's mapping, topOffset - 0.
        channelViewPager.setOffset(topOffset);
        // The top padding is zeroed because the offset is applied through setOffset instead.
        channelViewPager.setPadding(channelViewPager.getPaddingLeft(), 0, channelViewPager.getPaddingRight(), channelViewPager.getPaddingBottom());
        initPageCallback();
        // Places the search bar below a transparent status bar.
        if (tansBar && blurLayout.getLayoutParams() != null) {
            ((FrameLayout.LayoutParams)blurLayout.getLayoutParams()).topMargin = Util.getStatusBarHeight();
        }
        ((ViewGroup)rootView).setClipToPadding(false);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters the last entry view so AudioPlayEntryUtils does not keep it after the
        // fragment is gone.
        AudioPlayEntryUtils.removeView(playTrendsView);
        super.onDestroy();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (((ActivityBase)getActivity()).isTransparentStatusBarAble()) {
            if (blurLayout != null && blurLayout.getLayoutParams() != null) {
                ((FrameLayout.LayoutParams)blurLayout.getLayoutParams()).topMargin = Util.getStatusBarHeight();
            }
        }
        if (HwPadHelper.IS_PAD) {
            if (pagerAdapter == null) {
                return;
            }
            ArrayList<Channel> channeList = pagerAdapter.getChannelList();
            if (channeList == null || channeList.size() == 0) {
                return;
            }
            for (int i = 0; i <= channeList.size() - 1; i++) {
                Channel channel = channeList.get(i);
                if (channel != null) {
                    ChannelFragmentClient fragmentClient = channel.mFragmentClient;
                    if (fragmentClient != null && (fragmentClient.getFragment() != null)) {
                        fragmentClient.getFragment().onMultiWindowModeChanged(isInMultiWindowMode);
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
            pagerAdapter.getCurrentFragment().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
            pagerAdapter.getCurrentFragment().onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
            pagerAdapter.getCurrentFragment().onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
            pagerAdapter.getCurrentFragment().onStop();
        }
    }

    @Override
    public void onThemeChanged(boolean useDayTheme) {
        super.onThemeChanged(useDayTheme);
        // playTrendsView is set in onCreateView, so this relies on the view having been created.
        playTrendsView.setAnimColor(ThemeManager.getInstance().getColor(R.color.bookshelf_icon_selector));
    }

    @Override
    public void replaceFragment(BaseFragment X, BaseFragment Y) {
        super.replaceFragment(X, Y);
        if (pagerAdapter != null) {
            pagerAdapter.replaceFragment(X, Y);
        }
    }

    /**
     * Depth-first search in child order that returns the first match. A matching view is returned
     * without searching inside it.
     */
    private ILibraryTabLinkageItem findTabLinkageItem(ViewGroup vg) {
        if (vg == null) {
            return null;
        }

        for (int i = 0; i < vg.getChildCount(); i++) {
            View view = vg.getChildAt(i);
            if (view instanceof ILibraryTabLinkageItem) {
                return (ILibraryTabLinkageItem)view;
            } else if (view instanceof ViewGroup) {
                ILibraryTabLinkageItem item = findTabLinkageItem((ViewGroup)view);
                if (item != null) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Same depth-first search as findTabLinkageItem, but for the first refresh layout.
     */
    private NumbSwipeRefreshLayout findSwipeRefreshLayout(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return null;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof NumbSwipeRefreshLayout) {
                return (NumbSwipeRefreshLayout) view;
            } else if (view instanceof ViewGroup) {
                NumbSwipeRefreshLayout refreshLayout = findSwipeRefreshLayout((ViewGroup) view);
                if (refreshLayout != null) {
                    return refreshLayout;
                }
            }
        }

        return null;
    }

    /**
     * Does nothing before onCreateView has set blurLayout; otherwise it adds or removes the blur
     * target view.
     */
    public void switchMultiBlurLayout(boolean isOn) {
        if (blurLayout == null) {
            return;
        }

        if (isOn) {
            blurLayout.addBlurTargetView();
        } else {
            blurLayout.removeBlurTargetView();
        }
    }
}
