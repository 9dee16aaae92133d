/*
 * Supplies the pages of a ViewPager with one page per Channel, building each channel's fragment by
 * hand rather than through a FragmentManager. Each fragment is cached in the channel's
 * mFragmentClient, so a later instantiation can reuse it. instantiateItem builds or reuses the
 * fragment, drives its create-side lifecycle calls, attaches its view and tags the view with the
 * channel. destroyItem uses that tag to either detach the view or tear the fragment down while
 * keeping its saved state. setPrimaryItem starts and resumes the selected page's fragment, pauses
 * and stops the previous one, and clears that channel's first-visit flag. The offset, appBarHeight
 * and appBarCollapseOffset fields are shared by every page and turned into each page view's top
 * padding by applyChannelPadding.
 */
package com.torbedor.iReader.ui.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentHostCallback;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookLibrary.model.Channel;
import com.torbedor.iReader.bookLibrary.model.ChannelManager;
import com.torbedor.iReader.online.ui.OnlineCoverView;
import com.torbedor.iReader.online.ui.ProgressWebView;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.modules.lightglance.LightGlanceConn;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.BookLibraryFragment;
import com.torbedor.iReader.ui.fragment.DFFHomeFragment;
import com.torbedor.iReader.ui.fragment.LoadPluginFragment;
import com.torbedor.iReader.ui.fragment.WebFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.CoverFragmentManager;
import com.torbedor.iReader.ui.fragment.base.WrapNoSaveStateFrameLayout;
import com.torbedor.iReader.ui.listener.DFFMViewListener;
import com.torbedor.iReader.ui.view.CustomNestedScrollView;
import com.torbedor.iReader.ui.view.InterceptScrollViewPager;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.ChannelFragmentClient;
import unnamed.MainPageData;
import unnamed.PageRouter;
import unnamed.SensorsTracker;

public class ChannelPagerAdapter extends PagerAdapter {

    public CustomNestedScrollView scrollView;
    /**
     * True below KitKat; then page views are always added and removed with addView/removeView
     * instead of being attached and detached, and the forceLayout passes in notifyDataSetChanged
     * and registerDataSetObserver are skipped.
     */
    public boolean legacySdk;
    /**
     * Fragment of the page last passed to setPrimaryItem; it is the one paused and stopped when
     * another page becomes primary.
     */
    public BaseFragment currentFragment;
    /**
     * Installed as each channel fragment's mParentFragment and parent callback; when it is a
     * BookLibraryFragment its vertical offset seeds each fragment's mFloatOffset.
     */
    public BaseFragment parentFragment;

    public CoverFragmentManager coverFragmentManager;
    public DFFMViewListener     dffmViewListener;
    /**
     * Shared, mutable list; each Channel's mFragmentClient caches the fragment built for it, so a
     * page that was only detached is reused by the next instantiateItem.
     */
    public ArrayList<Channel>   channels;
    /**
     * Appended to each web channel URL as the value of the pca query parameter.
     */
    public String               pcaValue         = "channel-visit";
    /**
     * Held weakly and fetched again from PluginRely whenever it is null or its referent has been
     * collected.
     */
    public WeakReference<LightGlanceConn> lightGlanceRef = null;
    /**
     * Called at the end of instantiateItem for every position that gets past the activity check,
     * whether or not a fragment was produced.
     */
    public InstantiateItemCallback instantiateListener;

    //华为全媒体聚合频道ID
    public static final String HWQYD_CHANNEL_ID = "HWQYD2024";

    //频道内容的顶部偏移
    public int offset = 0;
    public int appBarHeight = 0; // AppBarLayout的总高度
    public int appBarCollapseOffset = 0; // AppBarLayout的折叠进度偏移值

    /**
     * Its measured size is used by layoutFragmentView; if setViewPager was not called before a
     * page with saved state is instantiated, that layout step throws and is silently skipped.
     */
    public ViewPager viewPager;

    public ChannelPagerAdapter(CoverFragmentManager coverFragmentManager, ArrayList<Channel> channels, CustomNestedScrollView customScrollView, BaseFragment parentFragment) {
        // Decided once here; KITKAT is API level 19, so any device below it takes the legacy
        // add/remove paths.
        legacySdk = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
        this.parentFragment = parentFragment;
        this.channels = channels;
        this.coverFragmentManager = coverFragmentManager;
        this.scrollView = customScrollView;
    }

    /**
     * 频道页面创建后的回调
     */
    public interface InstantiateItemCallback {
        /**
         * Receives the adapter position that was just instantiated.
         */
        void onInstantiateItem(int position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With no current activity no page is created and the listener is not notified.
        if (APP.getCurrActivity() == null) {
            return null;
        }
        BaseFragment fragment = null;

        // channels.get(position) is not range-checked; position must be below getCount.
        if (channels != null && channels.get(position) != null) {
            ChannelFragmentClient clientT = channels.get(position).mFragmentClient;
            Bundle savedFragmentState = null;

            // A cached fragment comes with the state bundle kept for it; when the cached fragment
            // is non-null the whole creation block is skipped and only its existing view is
            // attached, though layoutFragmentView still runs with that bundle.
            if (clientT != null) {
                fragment = clientT.getFragment();
                savedFragmentState = clientT.getSaveState();
            }
            if (fragment == null) {
                try {
                    // The YS_xiangting channel gets a DFFHomeFragment with name, id and position
                    // added to its arguments; every other channel goes through the URL path below.
                    if ("YS_xiangting".equals(channels.get(position).id)) {
                        fragment = DFFHomeFragment.newInstance();
                        ((DFFHomeFragment) fragment).setDFFMViewListener(dffmViewListener);
                        Bundle bundle = fragment.getArguments();
                        if (bundle == null){
                            bundle = new Bundle();
                        }
                        bundle.putString("channelName", channels.get(position).getName());
                        bundle.putString("key", channels.get(position).id);
                        bundle.putInt("position", position);
                        fragment.setArguments(bundle);
                    } else {
                        String url = channels.get(position).url;
                        Bundle bundle = new Bundle();
                        bundle.putInt("page_style", 2);
                        bundle.putBoolean("isShowTitle", false);
                        bundle.putBoolean("loadDataOnVisible", true);
                        // The appendURLParam result is joined with "&pca=" plus pcaValue, so with
                        // the default value the URL ends in "&pca=channel-visit".
                        bundle.putString("url", URL.appendURLParam(url) + "&pca=" + pcaValue);
                        bundle.putInt("position", position);
                        bundle.putString("fromPage", SensorsTracker.getFromPage());
                        bundle.putString("pageType", SensorsTracker.getPageType());
                        bundle.putString("channelName",  channels.get(position).getName());
                        // Native channels first ask PageRouter for a plugin fragment built from
                        // the same URL and bundle; when that yields null, or the channel is not
                        // native, a WebFragment is created instead.
                        if (channels.get(position).isNative) {
                            fragment = PageRouter.getPluginFragment(url, bundle);
                        }

                        if (fragment == null) {
                            if (DeviceInfor.isShowHwBlur()){
                                bundle.putBoolean("enable_hardware", true);
                            }
                            fragment = WebFragment.newInstance(bundle);
                        }
                    }
                    // From here the fragment is attached by hand: a host and parent are installed,
                    // then onAttach, onCreate, onCreateView, onViewCreated and onActivityCreated
                    // are called in that order.
                    fragment.setCoverFragmentManager(coverFragmentManager);

                    // One host callback over the cover manager's context and handler, returning a
                    // null host object, is given to both the fragment and its child fragment
                    // manager under the name mHost.
                    FragmentHostCallback host = new FragmentHostCallback(coverFragmentManager.getContext(), coverFragmentManager.getHandler(), 0) {
                        @Override
                        public Object onGetHost() {
                            return null;
                        }
                    };

                    Util.setField(fragment, "mHost", host);
                    Util.setField(fragment.getChildFragmentManager(), "mHost", host);
                    Util.setField(fragment, "mParentFragment", parentFragment);
                    // DFFHomeFragment receives an onAttach(Context) call here in addition to the
                    // onAttach(Activity) call below.
                    if(fragment instanceof DFFHomeFragment){
                        ((DFFHomeFragment) fragment).onAttach(coverFragmentManager.getContext());
                    }
                    Util.setFragmentManagerViewModel(fragment.getChildFragmentManager());
                    // The float offset is the negated parent offset, e.g. a vertical offset of 40
                    // gives mFloatOffset -40.
                    if(parentFragment != null && parentFragment instanceof BookLibraryFragment){
                        fragment.mFloatOffset = -((BookLibraryFragment)parentFragment).getVerticalOffset();
                    }
                    fragment.onAttach((Activity) coverFragmentManager.getContext());
                    // Only plugin fragments get these flags; the offset and AppBar height are
                    // copies taken now, so later setOffset or setAppBarHeight calls do not reach
                    // an existing plugin page through its arguments.
                    if (fragment instanceof LoadPluginFragment) {
                        Bundle bundle = fragment.getArguments();
                        if (bundle == null) {
                            bundle = new Bundle();
                            fragment.setArguments(bundle);
                        }
                        bundle.putBoolean("TYPE", true);
                        Channel channel = channels.get(position);
                        boolean needOffset = channel != null && "ch_short_drama".equals(channel.id);
                        bundle.putBoolean("IS_VIDEO_CHANNEL", needOffset); //标识短剧视频频道
                        if (needOffset) {
                            bundle.putInt("CHANNEL_OFFSET", this.offset); //传递频道的偏移高度
                            bundle.putInt("APPBAR_HEIGHT", this.appBarHeight); // 传递AppBar高度
                        }
                    }
                    // savedFragmentState is null for a channel never built before, and is the
                    // bundle kept by destroyItem when a torn-down fragment is rebuilt.
                    fragment.onCreate(savedFragmentState);
                    View fragmentView = null;
                    LayoutInflater inflater = LayoutInflater.from(coverFragmentManager.getContext());
                    // onCreateView is called with no container, so this adapter gives the returned
                    // view no parent.
                    View cacheView = fragment.onCreateView(inflater, null, null);

                    // For web channels the page view is the ProgressWebView, not whatever
                    // onCreateView returned, and it is taken out of its current parent so it can
                    // be wrapped.
                    if (fragment instanceof WebFragment) {
                        cacheView = ((WebFragment) fragment).getProgressWebView();
                        if (cacheView.getParent() != null) {
                            ((ViewGroup) cacheView.getParent()).removeView(cacheView);
                        }
                    }

                    // The view is wrapped in WrapNoSaveStateFrameLayout and the wrapper is what
                    // gets stored under mView; without a view, mView is left untouched.
                    if (cacheView != null) {
                        cacheView.setBackgroundDrawable(null);
                        if (cacheView.getParent() != null) {
                            ((ViewGroup) cacheView.getParent()).removeView(cacheView);
                        }
                        fragmentView = WrapNoSaveStateFrameLayout.wrap(cacheView);
                        Util.setField(fragment, "mView", fragmentView);
                    } else {
                        fragmentView = null;
                    }
                    // Marks the page as a preview until setPrimaryItem calls setPreView(false)
                    // when it becomes the selected page.
                    fragment.setPreView(true);
                    fragment.onViewCreated(fragmentView, savedFragmentState);
                    fragment.onActivityCreated(savedFragmentState);
                    fragment.setParentCallbak(parentFragment);

                    // A fresh client replaces the old one, so of the earlier saved state only the
                    // "map" entry is carried over; the rest of the bundle served only the creation
                    // calls above.
                    channels.get(position).mFragmentClient = new ChannelFragmentClient(fragment);
                    if(savedFragmentState != null){
                        Serializable serializable = savedFragmentState.getSerializable("map");
                        if(serializable != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("map", serializable);
                            channels.get(position).mFragmentClient.setSaveState(bundle);
                        }
                    }
                } catch (Exception e) {
                    // A failure partway through leaves the fragment possibly half built; the
                    // exception is only logged, and the view check below decides whether anything
                    // is attached.
                    LOG.e(e);
                }
            }

            // Reached for both newly built and cached fragments.
            View view = (fragment != null) ? fragment.getView() : null;

            if (view != null) {
                // Padding is applied before attaching, so the page appears with the current top
                // offset.
                applyChannelPadding(view, position);

                // A view still held by another parent is removed first, since a view can have only
                // one parent.
                if (fragment.getView().getParent() != null) {
                    ((ViewGroup) (fragment.getView().getParent())).removeView(fragment.getView());
                }

                // A new view, or one with a pending layout request, is added normally; otherwise
                // the laid-out view is re-attached with attachViewToParent, which skips the layout
                // request addView would make, and both views are invalidated so they redraw.
                if (legacySdk || fragment.getView().isLayoutRequested()) {
                    container.addView(fragment.getView());
                } else {
                    ((InterceptScrollViewPager) container).attachViewToParent(fragment.getView(), -1,
                            fragment.getView().getLayoutParams());
                    ViewCompat.postInvalidateOnAnimation(container);
                    ViewCompat.postInvalidateOnAnimation(fragment.getView());
                }

                // destroyItem reads this tag to find which channel owns the view; the tag is
                // cleared at the end of destroyItem.
                fragment.getView().setTag(R.id.booklibrary_viewpager_adapter_item, channels.get(position));
                // Only measures and lays out when there is saved state to restore.
                layoutFragmentView(fragment, savedFragmentState);
            }
        }
        if (instantiateListener != null) {
            instantiateListener.onInstantiateItem(position);
        }
        // The returned key is the page view itself, which matches isViewFromObject's identity
        // check; it is null when no view was built.
        return (fragment != null) ? fragment.getView() : null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A view no longer in this container is left as it is, including its tag.
        View view = (View) object;
        if (container.indexOfChild(view) == -1) {
            return;
        }
        if (view.getParent() != null) {
            // The tag gives the channel; owner is the fragment currently cached for it, which
            // after replaceFragment may not be the one that made this view.
            Channel channel = (Channel) view.getTag(R.id.booklibrary_viewpager_adapter_item);
            BaseFragment owner = (channel != null && channel.mFragmentClient != null)
                    ? channel.mFragmentClient.getFragment() : null;
            if (owner != null && owner.getView() == view) {
                // The view is removed outright on legacy devices or when the fragment allows
                // recycling; otherwise it is only detached, keeping fragment and layout for a
                // cheap re-attach in instantiateItem.
                if (legacySdk || channel.mFragmentClient.getFragment().canRecyle()) {
                    container.removeView(view);
                    //低于4.2的系统，或者允许回收时，销毁fragment
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ||
                            channel.mFragmentClient.getFragment().canRecyle()) {
                        BaseFragment fragment = channel.mFragmentClient.getFragment();
                        if (fragment instanceof WebFragment) {
                            WebFragment webFragment = (WebFragment)fragment;
                            if (webFragment.getWebView() != null) {
                                webFragment.getWebView().clearScrollContainersListener();
                            }
                        }
                        // The previous "map" entry is read before setInitialSavedState replaces
                        // the stored state, then put back if the new state lacks it; e.g. an old
                        // bundle holding map M and a new state without a map ends as the new state
                        // plus map M.
                        Bundle bundle = channel.mFragmentClient.getSaveState();
                        Serializable map = null;
                        if (bundle != null) {
                            map = bundle.getSerializable("map");
                        }
                        channel.mFragmentClient.setInitialSavedState(fragment); // 保存fragment的状态，并保留原有的map数据
                        if (map != null) {
                            Bundle saveState = channel.mFragmentClient.getSaveState();
                            if (saveState != null && saveState.getSerializable("map") == null) {
                                saveState.putSerializable("map", map);
                            }
                        }
                        // Teardown runs detach, pause, stop, destroy view, destroy in that order;
                        // clearChannelData uses the same order.
                        fragment.onDetach();
                        fragment.onPause();
                        fragment.onStop();
                        fragment.onDestroyView();
                        fragment.onDestroy();
                    }
                    // With the fragment dropped, the next instantiateItem for this channel builds
                    // a new one from the kept state.
                    channel.mFragmentClient.setfragment(null);
                } else {
                    // Focus is cleared before detaching, so the container does not keep a focused
                    // child that is no longer attached.
                    container.clearChildFocus(view);
                    ((InterceptScrollViewPager) container).detachViewFromParent(view);
                    ViewCompat.postInvalidateOnAnimation(container);
                    ViewCompat.postInvalidateOnAnimation(view);
                }
            } else if (owner != null) {
                // The channel now holds another fragment, so only this stale view is removed.
                container.removeView(view);
            }

        } else {
            container.clearChildFocus(view);
            ((InterceptScrollViewPager) container).detachViewFromParent(view);
            ViewCompat.postInvalidateOnAnimation(container);
            ViewCompat.postInvalidateOnAnimation(view);
        }
        // With the tag cleared, a later destroyItem for the same view finds no channel.
        view.setTag(R.id.booklibrary_viewpager_adapter_item, null);
    }

    public void clearChannelData() {
        // Tears down the fragments of the list stored under "channel_more" in ChannelManager's
        // final data, which need not be the list this adapter holds; setChannelList calls it
        // before swapping lists.
        ArrayList<Channel> channels = (ArrayList<Channel>) ChannelManager.getInstance().getFinalData().get("channel_more");
        if (channels != null) {
            int count = channels.size();
            for (int i = 0; i < count; ++i) {
                Channel channel = channels.get(i);
                ChannelFragmentClient client = channel.mFragmentClient;
                if (client != null) {
                    if (client.getFragment() != null && client.getFragment() instanceof WebFragment) {
                        if (((WebFragment) client.getFragment()).getWebView() != null) {
                            ((WebFragment) client.getFragment()).getWebView().clearScrollContainersListener();
                        }
                    }
                    // Only clients that still hold a fragment are removed; a client whose fragment
                    // is already null stays on the channel with its saved state.
                    if (client.getFragment() != null) {
                        client.getFragment().onDetach();
                        client.getFragment().onPause();
                        client.getFragment().onStop();
                        client.getFragment().onDestroyView();
                        client.getFragment().onDestroy();
                        channel.mFragmentClient = null;
                    }
                }
            }
        }
    }

    private void layoutFragmentView(BaseFragment fragment, Bundle savedFragmentState) {
        // A page without saved state is left to ViewPager's normal layout pass.
        if (savedFragmentState == null) {
            return;
        }

        try {
            int parentWidth = viewPager.getMeasuredWidth();
            int parentHeight = viewPager.getMeasuredHeight();

            // Exact specs force the page to the pager's measured size, e.g. a 1080 by 1920 pager
            // yields a 1080 by 1920 view laid out at (0,0), so onViewStateRestored runs against a
            // view that already has its final size.
            int childWidthSpec = View.MeasureSpec.makeMeasureSpec(parentWidth,
                    View.MeasureSpec.EXACTLY);
            int childHeightSpec = View.MeasureSpec.makeMeasureSpec(parentHeight,
                    View.MeasureSpec.EXACTLY);

            ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
            fragment.getView().setLayoutParams(lp);
            fragment.getView().measure(childWidthSpec, childHeightSpec);

            fragment.getView().layout(0, 0, fragment.getView().getMeasuredWidth(),
                    fragment.getView().getMeasuredHeight());
            fragment.onViewStateRestored(savedFragmentState);
        } catch (Throwable e) {
        }
    }

    public ArrayList<Channel> getChannelList() {
        return channels;
    }

    @Override
    public int getCount() {
        // Zero when no list is set.
        return (channels != null) ? channels.size() : 0;
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * 是对于已经删除的页或者移动的页，需要进行的处理
     */
    @Override
    public int getItemPosition(Object object) {

        // object 是一个view
        for (int i = 0; i < channels.size(); i++) {
            // Channels without a built fragment are skipped.
            if (channels.get(i).mFragmentClient == null
                    || channels.get(i).mFragmentClient.getFragment() == null) {
                continue;
            }
            BaseFragment fragment = channels.get(i).mFragmentClient.getFragment();

            // A key that is still some channel fragment's view keeps its place via the base class
            // (POSITION_UNCHANGED); any other view, such as one whose fragment was swapped by
            // replaceFragment, gets POSITION_NONE, so ViewPager destroys it and instantiates that
            // page again.
            if (fragment.getView() == object) {
                return super.getItemPosition(object);
            }
        }

        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position at or beyond the list size gets an empty title.
        if (channels != null && position < channels.size()) {
            return channels.get(position).getName();
        }
        return "";
    }

    public String getPageTitleIconUrl(int position) {
        if (channels != null && position >= 0 && position < channels.size()) {
            return channels.get(position).getPic();
        } else {
            return "";
        }
    }

    public String getPageTitleLabel(int position) {
        if (channels != null && position >= 0 && position < channels.size()) {
            Channel channel = channels.get(position);
            String key = channel.id;
            // The preference key is the channel id and defaults to true, so the label shows until
            // clearFirstVisitFlag stores false for that id.
            boolean firstVisit = SPHelper.getInstance().getBoolean(key, true);
            if (firstVisit) {
                return channel.getTag();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * tab选择事件预处理
     */
    private void handleChannelSelected(int position, BaseFragment fragment) {
        // 获取channel 信息
        if (channels == null || position < 0 || position >= channels.size()) {
            return;
        }
        Channel channel = channels.get(position);
        if (channel == null) {
            return;
        }
        String channelId = channel.id;
        // 根据channel id处理不同场景
        if ("ch_drama".equals(channelId) || "ch_short_drama".equals(channelId)) {
            // Read before setPrimaryItem calls clearFirstVisitFlag, so the first selection of a
            // tagged drama channel reports true to the tracker.
            boolean firstVisit = SPHelper.getInstance().getBoolean(channelId, true);
            LOG.D("DramaFreeAdAB", "设置首次进入短剧频道时间");
            //记录首次进入短剧频道的时间
            if (MainPageData.INSTANCE.getDramaPageStarttime() <= 0) {
                MainPageData.INSTANCE.setDramaPageStarttime(System.currentTimeMillis());
            }
            boolean hasTag = !TextUtils.isEmpty(channel.getTag());
            // 短剧频道埋点
            SensorsTracker.trackClickFreqContent(channel.getName(), firstVisit && hasTag);
        } else {
            // Every other channel only gets setNavigationCommon on its fragment.
            fragment.setNavigationCommon();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Keys are page views, so identity comparison is enough.
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // Before notifying, each built page view is marked with forceLayout so its next layout
        // pass measures it again; skipped on legacy devices.
        if (!legacySdk && channels != null) {
            int count = channels.size();
            for (int i = 0; i < count; ++i) {
                Channel channel = channels.get(i);
                ChannelFragmentClient client = channel.mFragmentClient;
                if (client != null && client.getFragment() != null) {
                    if (client.getFragment().getView() != null) {
                        channels.get(i).mFragmentClient.getFragment().getView().forceLayout();
                    }
                }
            }
        }

        super.notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Same forceLayout pass as in notifyDataSetChanged, done when an observer such as the
        // ViewPager registers.
        if (!legacySdk && channels != null) {
            int count = channels.size();
            for (int i = 0; i < count; ++i) {
                Channel channel = channels.get(i);
                ChannelFragmentClient client = channel.mFragmentClient;
                if (client != null && client.getFragment() != null) {
                    if (client.getFragment().getView() != null) {
                        channels.get(i).mFragmentClient.getFragment().getView().forceLayout();
                    }
                }
            }
        }

        super.registerDataSetObserver(observer);
    }

    public void replaceFragment(BaseFragment oldFragment, BaseFragment newFragment) {
        // Only the first channel whose client holds oldFragment is updated; if none matches
        // nothing changes and no notification is sent.
        for (int position = 0; position < channels.size(); position++) {
            Channel channel = channels.get(position);
            ChannelFragmentClient clientT = channel.mFragmentClient;
            if (clientT == null) {
                continue;
            }
            BaseFragment baseFragment = clientT.getFragment();
            if (oldFragment == baseFragment) {
                // The client keeps its saved state; only the fragment reference changes.
                clientT.setfragment(newFragment);
                newFragment.setCoverFragmentManager(coverFragmentManager);

                // Same host and parent setup as in instantiateItem, but the new fragment is
                // created with null saved state.
                FragmentHostCallback host = new FragmentHostCallback(coverFragmentManager.getContext(), coverFragmentManager.getHandler(), 0) {
                    @Override
                    public Object onGetHost() {
                        return null;
                    }
                };

                Util.setField(newFragment, "mHost", host);
                Util.setField(newFragment.getChildFragmentManager(), "mHost", host);
                Util.setField(newFragment, "mParentFragment", parentFragment);
                Util.setFragmentManagerViewModel(newFragment.getChildFragmentManager());
                //赋值一遍偏移值
                if(parentFragment != null && parentFragment instanceof BookLibraryFragment){
                    newFragment.mFloatOffset = -((BookLibraryFragment)parentFragment).getVerticalOffset();
                }
                newFragment.onAttach((Activity) coverFragmentManager.getContext());
                newFragment.onCreate(null);
                LayoutInflater inflater = LayoutInflater.from(coverFragmentManager.getContext());
                ViewGroup viewGroup = null;
                // The old view's parent is passed to onCreateView as the container, so the new
                // view is inflated against the same parent.
                if (oldFragment.getView() != null && oldFragment.getView().getParent() instanceof ViewGroup) {
                    viewGroup = (ViewGroup) oldFragment.getView().getParent();
                }
                View cacheView = newFragment.onCreateView(inflater, viewGroup, null);
                // An OnlineCoverView is replaced by its progress web view, detached from its
                // parent; unlike instantiateItem, the view is not wrapped in
                // WrapNoSaveStateFrameLayout.
                if (cacheView instanceof OnlineCoverView) {
                    cacheView = ((OnlineCoverView) cacheView).getProgressWebView();
                    if (cacheView.getParent() != null) {
                        ((ViewGroup) cacheView.getParent()).removeView(cacheView);
                    }
                }

                Util.setField(newFragment, "mView", cacheView);
                newFragment.onViewCreated(cacheView, null);
                newFragment.onActivityCreated(null);
                //赋值一遍偏移值
                if(parentFragment != null && parentFragment instanceof BookLibraryFragment){
                    newFragment.mFloatOffset = -((BookLibraryFragment)parentFragment).getVerticalOffset();
                }
                // The old view now matches no channel fragment, so getItemPosition returns
                // POSITION_NONE for it; destroyItem then removes it as a stale view and
                // instantiateItem attaches the new fragment's view.
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void setChannelList(ArrayList<Channel> channels) {
        // Tears down fragments from the ChannelManager list before the new list is installed; no
        // data-set notification is sent here.
        clearChannelData();
        this.channels = channels;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        BaseFragment fragment = null;
        ProgressWebView view;
        // A ProgressWebView key yields its web view's fragment; other keys fall back to the
        // fragment cached for the channel at this position.
        if (object instanceof ProgressWebView && (view = (ProgressWebView) object).getWebView() != null) {
            fragment = view.getWebView().getFragment();
        } else if (channels != null && channels.size() > 0 && channels.get(position) != null) {
            ChannelFragmentClient client = channels.get(position).mFragmentClient;
            if (client != null) {
                fragment = client.getFragment();
            }
        }

        // Padding is re-applied whenever a page is reported as primary, even if it already was.
        if (fragment != null && fragment.getView() != null) {
            applyChannelPadding(fragment.getView(), position);
        }

        // Lifecycle calls happen only on a change of primary page and only while the container is
        // shown; currentFragment is updated even when hidden, so a page selected while hidden is
        // not started here.
        if (fragment != currentFragment) {
            if (currentFragment != null && container.isShown()) {
                currentFragment.onPause();
                currentFragment.onStop();
            }

            if (fragment != null && container.isShown()) {
                // The light glance connection is fetched lazily and given the simple class name of
                // the fragment about to start.
                if (lightGlanceRef == null || lightGlanceRef.get() == null) {
                    lightGlanceRef = new WeakReference<>(PluginRely.provideLightGlance());
                }
                if (lightGlanceRef != null && lightGlanceRef.get() != null) {
                    lightGlanceRef.get().canLoadData(fragment.getClass().getSimpleName());
                }
                // Start and resume surround setPreView(false); handleChannelSelected must run
                // before clearFirstVisitFlag so it still sees the first-visit flag.
                fragment.onStart();
                fragment.setPreView(false);
                fragment.onResume();
                // 短剧频道首次进入标识处理
                handleChannelSelected(position, fragment);
                // 清除首次进入标识
                clearFirstVisitFlag(position);
            }

            currentFragment = fragment;
            // Drops views still animating out of the container.
            container.clearDisappearingChildren();

        }
    }

    /**
     * 清除首次进入标识
     */
    private void clearFirstVisitFlag(int position) {
        if (channels == null || position < 0 || position >= channels.size()) {
            return;
        }
        Channel channel = channels.get(position);
        if (channel == null) {
            return;
        }
        String tag = channel.tag;
        String channelid = channel.id;
        boolean firstVisit = SPHelper.getInstance().getBoolean(channelid, true);
        // The flag is cleared only for channels with a non-empty tag; untagged channels keep the
        // default true.
        if (!TextUtils.isEmpty(tag) && firstVisit) {
            SPHelper.getInstance().setBoolean(channelid, false);
        }
    }

    public void setDFFMViewListener(DFFMViewListener listener) {
        dffmViewListener = listener;
    }

    /**
     * Unlike the AppBar setters, this refreshes no existing page; the new value reaches a page
     * only when applyChannelPadding next runs for it.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOnInstantiateItemCallBack(InstantiateItemCallback callback) {
        this.instantiateListener = callback;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * 设置AppBar的高度，用于padding计算
     */
    public void setAppBarHeight(int height) {
        // A larger collapse offset is clamped down to the new height, e.g. height 120 with offset
        // 150 gives offset 120, and then every built page is refreshed.
        this.appBarHeight = height;
        // 当前偏移超过了高度时截断，并刷新所有频道的padding
        if (this.appBarCollapseOffset > this.appBarHeight) {
            this.appBarCollapseOffset = this.appBarHeight;
        }
        refreshChannelPadding();
    }

    /**
     * 设置AppBar的折叠进度偏移值
     */
    public void setAppBarCollapseOffset(int offset) {
        // 参数校验（保证偏移值合法）
        int targetOffset = offset;
        // The offset is clamped to the range 0 to appBarHeight, e.g. -5 becomes 0 and 200 with
        // height 150 becomes 150; with height 0 only the lower bound applies.
        if (targetOffset < 0) {
            targetOffset = 0;
        }
        // 只要AppBar高度有效，折叠偏移值就不能超过它
        if (this.appBarHeight > 0 && targetOffset > this.appBarHeight) {
            targetOffset = this.appBarHeight;
        }

        // 无变化时不执行后续逻辑
        if (this.appBarCollapseOffset == targetOffset) {
            return;
        }

        this.appBarCollapseOffset = targetOffset;

        // 遍历所有已创建的Channel，更新其Padding
        refreshChannelPadding();
    }

    /**
     * 刷新所有已创建页面的Padding
     */
    private void refreshChannelPadding() {
       // Only channels whose fragment has a view are updated; the others get their padding when
       // instantiateItem or setPrimaryItem applies it.
       if (this.channels == null) return;

        for (int i = 0; i < this.channels.size(); i++) {
            Channel channel = this.channels.get(i);
            if (channel == null) continue;

            ChannelFragmentClient client = channel.mFragmentClient;
            if (client == null || client.getFragment() == null || client.getFragment().getView() == null) {
                continue; // Fragment未初始化/无视图，跳过
            }

            View targetView = client.getFragment().getView();
            applyChannelPadding(targetView, i);
        }
    }

    /**
     * 计算并应用频道页面的顶部padding：
     * - 短剧频道为0
     * - 聚合、短剧类频道为基础偏移
     * - 其他频道为基础偏移 + (AppBar总高度 - 当前折叠偏移值)
     * 与现有 paddingTop 不一致时才更新。
     */
    private void applyChannelPadding(View v, int index) {
        // A negative index is not checked here; callers pass positions from 0.
        if (v == null || this.channels == null || index >= channels.size()) return;

        String channelId = this.channels.get(index).id;
        boolean isShortDrama = "ch_short_drama".equals(channelId);
        boolean isYuanSheng = HWQYD_CHANNEL_ID.equals(channelId)
                || "hw_duanju".equals(channelId)
                || "ch_drama".equals(channelId)
                || "ch_short_drama".equals(channelId);

        float origin;

        // ch_short_drama also matches isYuanSheng, so checking it first is what gives it 0; e.g.
        // offset 20, height 150 and collapse 50 give other channels 20 + 150 - 50 = 120, the
        // listed channels 20, short drama 0, and other channels 20 once fully collapsed.
        if (isShortDrama) {
            origin = 0;
        } else if (isYuanSheng) {
            origin = offset;
        } else {
            origin = offset + this.appBarHeight - this.appBarCollapseOffset;
        }

        // All inputs are ints, so the cast drops no fraction.
        int toppx = (int) origin;

        // Equal values are skipped, which avoids a redundant setPadding and the relayout it
        // requests.
        if (v.getPaddingTop() != toppx) {
            v.setPadding(v.getPaddingLeft(), toppx, v.getPaddingRight(), v.getPaddingBottom());
        }
    }
}
