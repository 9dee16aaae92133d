/*
 * Hosts tabs whose content is a fragment placed in a container frame, while each tab's own TabHost
 * content is an empty placeholder view. setup with a Context and FragmentManager must be called
 * before tabs are added; it builds the default layout when none was inflated. Each tab is kept as
 * a TabInfo, and every change of tab goes through onTabChanged into doTabChanged, which hides the
 * previous fragment and adds, attaches or shows the new one in a single transaction, creating
 * fragments only when first needed. Fragment transactions run only while attached; on attach,
 * fragments that already exist are matched again by tag and the current one is shown. The host
 * also saves the current tag, rebuilds fragments on refresh and forwards push messages to the
 * tabs.
 */
package com.huawei.reader.content.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import unnamed.CatalogVisibilityListener;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.RefreshListener2;
import unnamed.ScrollableTab;
import unnamed.StringUtils;
import unnamed.TabIdAware;

/**
 * 以fragment作为标签页内容的TabHost
 *
 */
public class ReadFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private static final String TAG = "ReaderCommon_ReadFragmentTabHost";

    /**
     * Tabs in the order they were added; lookups by tag return the first match.
     */
    private final ArrayList<TabInfo> tabInfos = new ArrayList<>();

    private Context context;

    private FragmentManager fragmentManager;

    /**
     * Fragments are added into the view with this id; it comes from the inflatedId attribute or
     * from the three-argument setup.
     */
    private int containerId;

    /**
     * Outside listener; the TabHost's own listener is always this host, so the outside listener is
     * called from onTabChanged.
     */
    private TabHost.OnTabChangeListener tabChangeListener;

    private FrameLayout frameLayout;

    /**
     * Told the current tag after every tab change and after attach.
     */
    private ScrollableTab readTabChangeListener;

    /**
     * Tab whose fragment is showing; doTabChanged compares against it to skip a switch to the same
     * tab.
     */
    private TabInfo currentTabInfo;

    /**
     * One-shot flag, used up on the next switch to a tab whose fragment already exists.
     */
    private boolean pendingUpdate = false;

    /**
     * Gates fragment transactions; changes made while detached are applied in onAttachedToWindow.
     */
    private boolean attached;

    public ReadFragmentTabHost(Context context) {
        super(context, null);
        initAttributes(context, null);
    }

    public ReadFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Reads the platform inflatedId attribute as the container id, giving 0 when it is absent.
        int[] intArray = new int[]{android.R.attr.inflatedId};
        TypedArray typedArray = context.obtainStyledAttributes(attrs, intArray, 0, 0);
        containerId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        // Calls the super version because this class's override only stores an outside listener.
        super.setOnTabChangedListener(this);
    }

    @Override
    @Deprecated
    public void setup() {
        throw new IllegalStateException("Must call setup() that takes a Context and FragmentManager");
    }

    /**
     * The tab layout must exist before super.setup(), which looks up the tabs and tabcontent views
     * by their platform ids.
     */
    public void setup(Context context, FragmentManager manager) {
        ensureTabLayout(context);
        super.setup();
        this.context = context;
        fragmentManager = manager;
        ensureContentFrame();
    }

    /**
     * 把tabhost设置成fragmentLayout
     *
     * @param context 上下文信息
     * @param manager Fragment管理类
     * @param containerViewId 布局id
     */
    public void setup(Context context, FragmentManager manager, int containerViewId) {
        ensureTabLayout(context);
        super.setup();
        this.context = context;
        fragmentManager = manager;
        // If ensureTabLayout has just built the frame, it carries the old container id, so the id
        // is set again to the given one.
        containerId = containerViewId;
        ensureContentFrame();
        frameLayout.setId(containerViewId);
        // Views without an id do not have their state saved, so a default id lets the current tag
        // survive recreation.
        if (getId() == View.NO_ID) {
            setId(android.R.id.tabhost);
        }
    }

    /**
     * Throws if no view with the container id exists, since fragments would have nowhere to go.
     */
    private void ensureContentFrame() {
        if (frameLayout == null) {
            frameLayout = (FrameLayout) findViewById(containerId);
            if (frameLayout == null) {
                throw new IllegalStateException("No tab content FrameLayout found for id " + containerId);
            }
        }
    }

    /**
     * Builds a vertical column: a tab strip that wraps its content, a zero-size tabcontent frame
     * that TabHost requires, and a container frame that takes the rest of the height through
     * weight 1.
     */
    private void ensureTabLayout(Context context) {
        if (null == findViewById(android.R.id.tabs)) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            addView(linearLayout, new FrameLayout.LayoutParams(-1, -1));
            TabWidget tabWidget = new TabWidget(context);
            tabWidget.setId(android.R.id.tabs);
            tabWidget.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.addView(tabWidget, new LinearLayout.LayoutParams(-1, -2, 0.0f));
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setId(android.R.id.tabcontent);
            linearLayout.addView(frameLayout, new LinearLayout.LayoutParams(0, 0, 0.0f));
            this.frameLayout = new FrameLayout(context);
            this.frameLayout.setId(containerId);
            linearLayout.addView(this.frameLayout, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        }
    }

    public void addTab(@NonNull TabHost.TabSpec spec, @NonNull Class<?> cls, @Nullable Bundle args) {
        // The real content is a fragment, so the TabHost only gets an empty view.
        spec.setContent(new ReadFragmentTabHost.PlaceholderTabContentFactory(context));
        String tag = spec.getTag();
        TabInfo tabInfo = new TabInfo(tag, cls, args);
        // Once attached, a fragment left with the same tag is reused and hidden so it does not
        // show before its tab is selected.
        if (attached) {
            tabInfo.fragment = fragmentManager.findFragmentByTag(tag);
            if (tabInfo.fragment != null && !tabInfo.fragment.isDetached()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.hide(tabInfo.fragment);
                ft.commitAllowingStateLoss();
            }
        }
        // Added before addTab(spec), because adding the first tab can select it and call
        // onTabChanged, which must find this entry.
        tabInfos.add(tabInfo);
        addTab(spec);
    }

    /**
     * Removes every tab and its entry so the tabs can be added again. The fragments stay in the
     * fragment manager; addTab finds them again by tag.
     */
    public void clearTabs() {
        tabInfos.clear();
        // Clearing the current tab lets the next selection be handled as a real change.
        currentTabInfo = null;
        clearAllTabs();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        String currentTab = getCurrentTabTag();
        if (fragmentManager == null) {
            Logger.w(TAG, "onAttachedToWindow:mFragmentManager is null");
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        int count = tabInfos.size();
        for (int i = 0; i < count; i++) {
            TabInfo tab = tabInfos.get(i);
            // Matches each tab to a fragment the manager already holds, for example after
            // recreation, showing only the current tab's.
            tab.fragment = fragmentManager.findFragmentByTag(tab.tag);
            if (tab.fragment != null) {
                if (tab.tag.equals(currentTab)) {
                    currentTabInfo = tab;
                    if (ft != null) {
                        ft.show(tab.fragment);
                    }
                } else if (ft != null) {
                    ft.hide(tab.fragment);
                }
            }
        }
        attached = true;
        // Shows or creates the current tab's fragment in the same transaction as the hides above.
        ft = doTabChanged(currentTab, ft);
        if (ft != null) {
            ft.commitAllowingStateLoss();
            // Runs the transaction at once so the fragments exist before the listener is told.
            fragmentManager.executePendingTransactions();
        }
        if (readTabChangeListener != null) {
            readTabChangeListener.onClick(getCurrentTabTag());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        Logger.i(TAG, "onTabChanged:tab id is " + tabId);
        // Before attach only the listeners are told; the fragment switch happens in
        // onAttachedToWindow.
        if (attached) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction = doTabChanged(tabId, fragmentTransaction);
            if (fragmentTransaction != null) {
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(tabId);
        }
        if (readTabChangeListener != null) {
            readTabChangeListener.onClick(tabId);
        }
    }

    @Nullable
    private FragmentTransaction doTabChanged(@Nullable String tabId,
                                             FragmentTransaction fragmentTransaction) {
        // Example: switching from A to B when B has no fragment yet hides A, instantiates B's
        // class with its args and adds it under tag B; switching to the current tab returns the
        // transaction unchanged.
        TabInfo tabInfo = findTabInfo(tabId);
        if (fragmentTransaction == null) {
            Logger.w(TAG, "doTabChanged:ft ist null");
            return null;
        }
        if (currentTabInfo != tabInfo) {
            if (currentTabInfo != null) {
                if (currentTabInfo.fragment != null) {
                    currentTabInfo.fragment.setUserVisibleHint(false);
                    fragmentTransaction.hide(currentTabInfo.fragment);
                }
            }
            if (tabInfo != null) {
                if (tabInfo.clazz != null) {
                    if (tabInfo.fragment == null) {
                        tabInfo.fragment = Fragment.instantiate(context,
                                tabInfo.clazz.getName(), tabInfo.args);
                        Logger.i(TAG, ("create new fragment is" + tabInfo.clazz.getName()));
                        fragmentTransaction.add(containerId, tabInfo.fragment, tabInfo.tag);
                        tabInfo.fragment.setUserVisibleHint(true);
                    } else {
                        tabInfo.fragment.setUserVisibleHint(true);
                        // A detached fragment has no view, so it is attached; otherwise it is only
                        // hidden and needs show.
                        if (tabInfo.fragment.isDetached()) {
                            fragmentTransaction.attach(tabInfo.fragment);
                        } else {
                            fragmentTransaction.show(tabInfo.fragment);
                        }
                        Logger.i(TAG, "fragment is_" + tabInfo.clazz.getName());
                        Logger.i(TAG, "fragment change. fragment state: isDetached_" + tabInfo.fragment.isDetached());
                        Logger.i(TAG, "fragment state: isVisible_" + tabInfo.fragment.isVisible());
                        Logger.i(TAG, "fragment state: isInLayout_" + tabInfo.fragment.isInLayout());
                        Logger.i(TAG, "fragment state: isHidden_" + tabInfo.fragment.isHidden());
                        // Passes tab_id and tab_name to a TabIdAware fragment only when both keys
                        // exist; the flag is cleared in any case.
                        if (pendingUpdate) {
                            if (tabInfo.fragment instanceof TabIdAware
                                    && tabInfo.args != null
                                    && tabInfo.args.containsKey("tab_id")
                                    && tabInfo.args.containsKey("tab_name")) {
                                ((TabIdAware) tabInfo.fragment).setTabId(tabInfo.args.getString("tab_id"),
                                        tabInfo.args.getString("tab_name"));
                            }
                            pendingUpdate = false;
                        }
                    }
                }
            }
            currentTabInfo = tabInfo;
        }
        return fragmentTransaction;
    }

    public void setOnReadTabChangeListener(ScrollableTab readTabChangeListener) {
        this.readTabChangeListener = readTabChangeListener;
    }

    @Override
    public void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
        tabChangeListener = listener;
    }

    @Nullable
    private TabInfo findTabInfo(String tag) {
        int count = tabInfos.size();
        for (int i = 0; i < count; i++) {
            TabInfo tabInfo = tabInfos.get(i);
            if (tabInfo.tag.equals(tag)) {
                return tabInfo;
            }
        }
        return null;
    }

    /**
     * Gives the TabHost a zero-size view for each tab.
     */
    private static class PlaceholderTabContentFactory implements TabContentFactory {
        final Context context;

        PlaceholderTabContentFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View placeholderView = new View(context);
            placeholderView.setMinimumWidth(0);
            placeholderView.setMinimumHeight(0);
            return placeholderView;
        }
    }

    static final class TabInfo {
        @NonNull
        public final String tag;

        @NonNull
        public final Class<?> clazz;

        @Nullable
        public final Bundle args;

        /**
         * Null until the fragment is created or found in the manager by tag.
         */
        Fragment fragment;

        TabInfo(@NonNull String tag, @NonNull Class<?> clazz, @Nullable Bundle args) {
            this.tag = tag;
            this.clazz = clazz;
            this.args = args;
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        ReadFragmentTabHost.SavedState ss = new ReadFragmentTabHost.SavedState(superState);
        // Only the current tab tag is saved; fragments keep their own state through the manager.
        ss.currentTag = getCurrentTabTag();
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State not written by this class is passed straight to the super class.
        if (!(state instanceof ReadFragmentTabHost.SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        ReadFragmentTabHost.SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Selecting the saved tag goes through onTabChanged like any other change.
        setCurrentTabByTag(ss.currentTag);
    }

    static class SavedState extends BaseSavedState {
        String currentTag;

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public String toString() {
            return ("FragmentTabHost.SavedState{"
                    + (Integer.toHexString(System.identityHashCode(this)) + " curTab=" + currentTag)) + "}";
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(currentTag);
        }

        /**
         * Rebuilds a SavedState from a parcel through the Parcel constructor below.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        SavedState(Parcel in) {
            super(in);
            // Read in the same order writeToParcel writes it.
            currentTag = in.readString();
        }
    }

    /**
     * 查询fragment
     *
     * @param theme theme value
     * @return 查询到的fragment
     */
    public Fragment getMethodFragment(String theme) {
        // Returns null for a blank or unknown tag, or when that tab's fragment has not been
        // created yet.
        if (StringUtils.isNotBlank(theme)) {
            for (TabInfo tabInfo : tabInfos) {
                if (theme.equals(tabInfo.tag)) {
                    return tabInfo.fragment;
                }
            }
        }
        return null;
    }

    /**
     * 刷新信息
     */
    public void refreshFragment() {
        // Replaces every tab fragment held by the manager with a new instance of the same class,
        // args and tag, hiding all but the current tab's; tabs whose fragment is not in the
        // manager are skipped.
        List<Fragment> fragments = fragmentManager.getFragments();
        String currentTab = getCurrentTabTag();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (TabInfo tabInfo : tabInfos) {
            if (!fragments.contains(tabInfo.fragment)) {
                continue;
            }
            transaction.remove(tabInfo.fragment);
            // The old fragment is told to refresh after its removal is queued, before it is
            // replaced.
            if (tabInfo.fragment instanceof RefreshListener2) {
                ((RefreshListener2) tabInfo.fragment).onRefresh();
            }
            tabInfo.fragment = Fragment.instantiate(context, tabInfo.clazz.getName(), tabInfo.args);
            transaction.add(containerId, tabInfo.fragment, tabInfo.tag);
            if (StringUtils.isEqual(tabInfo.tag, currentTab)) {
                tabInfo.fragment.setUserVisibleHint(true);
            } else {
                transaction.hide(tabInfo.fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        // Selects the same tab again after the rebuild.
        setCurrentTabByTag(currentTab);
    }

    /**
     * 将推送消息刷新分发给各标签页的fragment
     */
    public void refreshWidgetWithSoundAndStore(int type, @NonNull String category, @NonNull String mainId, @NonNull String vicesId) {
        Logger.i(TAG, "refreshWidgetWithSoundAndStore");
        // Only tabs whose fragment implements the listener get the message; tabs without a
        // fragment are skipped.
        for (TabInfo tabInfo : tabInfos) {
            if (tabInfo.fragment instanceof CatalogVisibilityListener) {
                ((CatalogVisibilityListener) tabInfo.fragment).onPushMsgRefresh(type, category, mainId, vicesId);
            }
        }
    }

    /**
     * Sets the one-shot flag read by doTabChanged.
     */
    public void setUpdate(boolean updating) {
        pendingUpdate = updating;
    }
}
