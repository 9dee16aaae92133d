package com.torbedor.iReader.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.extend.swipeRefreshLayout.NumbSwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hwireader.R;
import com.huawei.ui.view.slidingTab.ZySubTabListener;
import com.huawei.ui.view.slidingTab.ZySubTabWidget;
import com.torbedor.iReader.View.box.MultiBlurRelativeLayout;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookLibrary.model.Channel;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.adapter.ChannelPagerAdapter;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.InterceptScrollViewPager;
import com.torbedor.iReader.ui.view.LibraryFrameLayout;
import com.torbedor.iReader.ui.view.widget.ILibraryTabLinkageItem;

import java.util.ArrayList;

import unnamed.HotWordSearchHelper;
import unnamed.LibraryTabPresenter;

/**
 * The bookstore tab: a search bar and a strip of the channels' names over a pager with one page
 * per channel of the user's channel list (LibraryTabPresenter fills it from the server). The
 * header collapses as the current channel's page scrolls (BookLibraryScrollTask /
 * BookLibraryScrollListener use the static accessors below); each tab keeps its own scroll position.
 */
public class BookLibraryFragment extends BaseFragment<LibraryTabPresenter> {
    public static final String TAG = "BookLibraryFragment";
    private static final String VIDEO_CHANNEL_PLUGIN = "pluginwebdiff_drama";

    public LibraryFrameLayout contentLayout;
    public MultiBlurRelativeLayout blurLayout;
    public TextView searchInput;
    public InterceptScrollViewPager channelViewPager;
    /** One tab per channel; a tap shows its page, a page shown selects its tab. */
    public ZySubTabWidget channelStrip;
    public ChannelPagerAdapter pagerAdapter;
    public ILibraryTabLinkageItem tabLinkageItem;
    public NumbSwipeRefreshLayout swipeRefreshLayout;

    /** Height of the collapsible header, and the scroll distance after which it collapses. */
    public int headerHeight;
    public int scrollThreshold;
    public int verticalOffset;
    public boolean tabSpread = true;
    /** The halved scroll of each tab (saveTabScrollY). */
    public final ArrayList<Integer> tabScrollY = new ArrayList<Integer>();

    public BookLibraryFragment() {
        setPresenter(new LibraryTabPresenter(this));
    }

    // ------------------------------------------------------------------ accessors of the scroll task

    public static ILibraryTabLinkageItem getCurrentLinkageItem(BookLibraryFragment fragment) {
        return fragment.tabLinkageItem;
    }

    public static NumbSwipeRefreshLayout getRefreshLayout(BookLibraryFragment fragment) {
        return fragment.swipeRefreshLayout;
    }

    public static int getHeaderHeight(BookLibraryFragment fragment) {
        return fragment.headerHeight;
    }

    public static int getScrollThreshold(BookLibraryFragment fragment) {
        return fragment.scrollThreshold;
    }

    public static InterceptScrollViewPager getHeaderView(BookLibraryFragment fragment) {
        return fragment.channelViewPager;
    }

    public static LibraryFrameLayout getTabLayout(BookLibraryFragment fragment) {
        return fragment.contentLayout;
    }

    public static boolean isTabSpread(BookLibraryFragment fragment) {
        return fragment.tabSpread;
    }

    public static void setTabSpread(BookLibraryFragment fragment, boolean spread) {
        fragment.tabSpread = spread;
    }

    public static void setScrollY(BookLibraryFragment fragment, int scrollY) {
        fragment.verticalOffset = scrollY;
    }

    public static void setHeaderOffset(BookLibraryFragment fragment, int offset) {
        fragment.channelViewPager.setOffset(offset);
    }

    public static void saveTabScrollY(BookLibraryFragment fragment, int position, int scrollY) {
        while (fragment.tabScrollY.size() <= position) {
            fragment.tabScrollY.add(0);
        }
        fragment.tabScrollY.set(position, scrollY);
    }

    /** Moves the search bar with the header (translation is 0 when spread, -header when collapsed). */
    public static void updateHeaderTranslation(BookLibraryFragment fragment, int translation) {
        if (fragment.blurLayout != null) {
            fragment.blurLayout.setTranslationY(Math.min(0, Math.max(-fragment.headerHeight, translation)));
        }
    }

    public int getVerticalOffset() {
        return verticalOffset;
    }

    // ------------------------------------------------------------------ view

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sound_booklibrary, container, false);
        contentLayout = (LibraryFrameLayout) rootView.findViewById(R.id.sound_content);
        blurLayout = (MultiBlurRelativeLayout) rootView.findViewById(R.id.sound_ll_search_input_view);
        searchInput = (TextView) rootView.findViewById(R.id.sound_et_search_input_view);
        HotWordSearchHelper.getInstance().addViewHotWordSearch(searchInput, null, 1);
        if (!mIsShowHwBlur) {
            blurLayout.setBackgroundColor(Color.WHITE);
        }
        channelViewPager = (InterceptScrollViewPager) rootView.findViewById(R.id.sound_channel_viewpager);
        channelStrip = (ZySubTabWidget) rootView.findViewById(R.id.sound_channel_strip);
        channelStrip.setZySubTabListener(new ZySubTabListener() {
            @Override
            public void onSubTabReselected(CharSequence tabId, int position) {
            }

            @Override
            public void onSubTabSelected(CharSequence tabId, int position) {
                ArrayList<Channel> channels = pagerAdapter.getChannelList();
                int last = channelViewPager.getCurrentItem();
                if (position == last || channels == null || position >= channels.size()) {
                    return;
                }
                mPresenter.clickHWEvent(channels.get(position).id, String.valueOf(position));
                mPresenter.clickLightReadEvent(channels.get(position),
                        last < channels.size() ? channels.get(last) : null, position, last);
                channelViewPager.setCurrentItem(position, true);
            }

            @Override
            public void onSubTabUnselected(CharSequence tabId, int position) {
            }
        });
        pagerAdapter = new ChannelPagerAdapter(getCoverFragmentManager(), new ArrayList<Channel>(), null, this);
        channelViewPager.setAdapter(pagerAdapter);
        channelViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                channelViewPager.getParent().requestDisallowInterceptTouchEvent(true);
                channelStrip.setSubTabScrollingOffsets(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                channelStrip.setSubTabSelected(position);
                bindTabLinkage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    APP.resumeWebViewTimers();
                } else {
                    APP.pauseWebViewTimers();
                }
            }
        });
        pagerAdapter.setViewPager(channelViewPager);
        channelViewPager.setOffscreenPageLimit(1);
        boolean transBar = ((ActivityBase) getActivity()).isTransparentStatusBarAble();
        headerHeight = getResources().getDimensionPixelSize(R.dimen.titlebar_height) + (transBar ? Util.getStatusBarHeight() : 0);
        scrollThreshold = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        channelViewPager.setOffset(headerHeight);
        channelViewPager.setPadding(channelViewPager.getPaddingLeft(), 0, channelViewPager.getPaddingRight(), channelViewPager.getPaddingBottom());
        if (transBar && blurLayout.getLayoutParams() != null) {
            ((FrameLayout.LayoutParams) blurLayout.getLayoutParams()).topMargin = Util.getStatusBarHeight();
        }
        ((ViewGroup) rootView).setClipToPadding(false);
        return rootView;
    }

    /** Links the header to the page at position once its view exists. */
    private void bindTabLinkage(int position) {
        ArrayList<Channel> channels = pagerAdapter == null ? null : pagerAdapter.getChannelList();
        if (channels == null || position < 0 || position >= channels.size() || channels.get(position) == null
                || channels.get(position).mFragmentClient == null) {
            return;
        }
        Fragment fragment = channels.get(position).mFragmentClient.getFragment();
        if (fragment == null) {
            return;
        }
        if (tabLinkageItem != null) {
            tabLinkageItem.setOnScrollChangedListener(null);
        }
        tabLinkageItem = findLinkageItem((ViewGroup) fragment.getView());
        swipeRefreshLayout = findRefreshLayout((ViewGroup) fragment.getView());
        if (tabLinkageItem != null && getHandler() != null) {
            getHandler().postDelayed(new BookLibraryScrollTask(this, position), 50);
        }
    }

    private static ILibraryTabLinkageItem findLinkageItem(ViewGroup group) {
        if (group == null) {
            return null;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof ILibraryTabLinkageItem) {
                return (ILibraryTabLinkageItem) view;
            }
            if (view instanceof ViewGroup) {
                ILibraryTabLinkageItem found = findLinkageItem((ViewGroup) view);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static NumbSwipeRefreshLayout findRefreshLayout(ViewGroup group) {
        if (group == null) {
            return null;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof NumbSwipeRefreshLayout) {
                return (NumbSwipeRefreshLayout) view;
            }
            if (view instanceof ViewGroup) {
                NumbSwipeRefreshLayout found = findRefreshLayout((ViewGroup) view);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public Handler getHandler() {
        if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null
                && pagerAdapter.getCurrentFragment().getHandler() != null) {
            return pagerAdapter.getCurrentFragment().getHandler();
        }
        return super.getHandler();
    }

    // ------------------------------------------------------------------ channels (LibraryTabPresenter)

    /** Shows the channels and selects the page at index. */
    public void updateChannelView(ArrayList<Channel> channels, int index, boolean smooth) {
        if (pagerAdapter == null || channels == null) {
            return;
        }
        pagerAdapter.setChannelList(channels);
        pagerAdapter.notifyDataSetChanged();
        // the strip is refilled without telling its listener (that is for the user's taps)
        ZySubTabListener tapListener = channelStrip.getZySubTabListener();
        channelStrip.setZySubTabListener(null);
        channelStrip.removeAllSubTabs();
        for (int i = 0; i < channels.size(); i++) {
            channelStrip.addSubTab(channels.get(i).getName(), channels.get(i).getPic(), 0, false);
        }
        channelStrip.setSubTabSelected(index >= 0 && index < channels.size() ? index : getPageIndex());
        channelStrip.setZySubTabListener(tapListener);
        if (index >= 0 && index < channels.size()) {
            channelViewPager.setCurrentItem(index, smooth);
            bindTabLinkage(index);
        }
    }

    public int getPageIndex() {
        return channelViewPager == null ? 0 : channelViewPager.getCurrentItem();
    }

    /** Goes to the channel named by the arguments ("url"), if there is one. */
    public void jumpOtherPage() {
        Bundle args = getArguments();
        String url = args == null ? null : args.getString("url");
        if (TextUtils.isEmpty(url) || pagerAdapter == null || pagerAdapter.getChannelList() == null) {
            return;
        }
        ArrayList<Channel> channels = pagerAdapter.getChannelList();
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i) != null && url.equals(channels.get(i).url)) {
                channelViewPager.setCurrentItem(i, false);
                return;
            }
        }
    }

    /** Selects the channel of the given id (and, when url is given, shows that page in it). */
    public void selectChannel(String channelId, String subChannelKey, String url, boolean smooth) {
        if (pagerAdapter == null || pagerAdapter.getChannelList() == null) {
            return;
        }
        ArrayList<Channel> channels = pagerAdapter.getChannelList();
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel != null && channelId != null && channelId.equals(channel.id)) {
                if (!TextUtils.isEmpty(url)) {
                    channel.url = url;
                    pagerAdapter.notifyDataSetChanged();
                }
                channelViewPager.setCurrentItem(i, smooth);
                return;
            }
        }
    }

    /** Again on the tab: the page goes back to its top and the header spreads. */
    public void scrollToTop() {
        if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
            pagerAdapter.getCurrentFragment().onSmoothScrollToTop();
        }
        tabSpread = true;
        if (contentLayout != null) {
            contentLayout.setOffset(0);
        }
        if (channelViewPager != null) {
            channelViewPager.setOffset(headerHeight);
        }
    }

    /** The tab became visible: the current page is linked to the header again. */
    public void switchSelectedChannle() {
        if (channelViewPager != null) {
            bindTabLinkage(channelViewPager.getCurrentItem());
        }
    }

    // ------------------------------------------------------------------ video channel

    public boolean isCurrentPageVideoChannel() {
        if (pagerAdapter == null || pagerAdapter.getChannelList() == null || channelViewPager == null) {
            return false;
        }
        int index = channelViewPager.getCurrentItem();
        ArrayList<Channel> channels = pagerAdapter.getChannelList();
        if (index < 0 || index >= channels.size() || channels.get(index) == null) {
            return false;
        }
        String url = channels.get(index).url;
        return url != null && url.contains(VIDEO_CHANNEL_PLUGIN);
    }

    /** The video channel runs full bleed: the search bar fades out as progress goes to 1. */
    public void applyVideoChannelTransition(float progress) {
        if (blurLayout != null) {
            blurLayout.setAlpha(1f - Math.max(0f, Math.min(1f, progress)));
        }
    }

    public void resetVideoChannelState() {
        applyVideoChannelTransition(0f);
    }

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

    @Override
    public boolean onBackPress() {
        if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
            return pagerAdapter.getCurrentFragment().onBackPress();
        }
        return super.onBackPress();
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
    public void replaceFragment(BaseFragment x, BaseFragment y) {
        super.replaceFragment(x, y);
        if (pagerAdapter != null) {
            pagerAdapter.replaceFragment(x, y);
        }
    }
}
