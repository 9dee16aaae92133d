/*
 * Hosts a three-page message center with a push page, a reminder page and a system-notice page,
 * built by hand in onCreateView and shown in a pager under a sliding tab strip. Pages report count
 * changes through changed(), which updates the toolbar's mark-all-read icon and the tab red
 * points. A long press on the reminder or notice page starts edit mode. Edit mode locks paging,
 * overlays a top bar and a bottom bar, and tracks check state in editState through a listener set
 * on that page; exitEditMode undoes each step. onViewCreated then binds tab listeners, opens the
 * first tab, clears push data and refreshes the other pages.
 */
package com.torbedor.iReader.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentHostCallback;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.message.adapter.MessagePagerAdapter;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.thirdplatform.push.LauncherBadge;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.ThemeUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.booklibrary.SlidingCenterTabStrip;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.widget.MessageBottomNavigationLayout;
import com.torbedor.iReader.widget.MessageTopEditLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.MessageRedPointManager;
import unnamed.PushDataStore;

public class MessageFragment extends BaseFragment implements MessageBaseFragment.MsgCountListener, OnThemeChangedListener, MessageBaseFragment.LongClickListener {

    /**
     * Values of editState. The check-count listener picks one after every change, and the bottom
     * bar's select button reads it to decide whether its next press checks all or unchecks all.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_SELECT_ALL = 1;
    public static final int STATE_CANCEL_ALL = 2;
    public static final int STATE_PARTIAL_CHECKED = 3;
    /**
     * Inflated once and kept, so later onCreateView calls return it without rebuilding the pages.
     */
    public View rootView;

    public View headerView;

    public RelativeLayout rootLayout;
    public SlidingCenterTabStrip tabStrip;
    public MessageViewPager viewPager;
    /**
     * Pages in tab order: index 0 push, 1 reminder, 2 system notice. Pager positions and the
     * red-point tab indexes in checkRedHat all rely on this order.
     */
    public List<MessageBaseFragment> fragments;

    public MessagePagerAdapter pagerAdapter;

    public MessageTopEditLayout topEditLayout;
    public MessageBottomNavigationLayout bottomEditLayout;

    public int editState;
    /**
     * Created in assembleToolbar; onThemeChanged re-tints the read-all image only once this
     * exists.
     */
    public Menu readAllMenu;

    /////////////////////////////////////////////EditMode/////////////////////////////////////////////////

    private void showClearConfirmDialog(final MessageBaseFragment fragment) {
        String define = APP.getString(R.string.clear_message);
        String tip = APP.getString(R.string.message_clear_tip);
        // Button id 1 closes with no action, id 11 lets the page clear its messages, and any other
        // id also does nothing.
        APP.showDialog(define, tip, new IDefaultFooterListener() {

            public void onEvent(int buttonId, Object data) {
                if (buttonId == 1) {
                    return;
                }
                if (buttonId == 11) {
                    fragment.onClearClick();
                }
            }
        }, null);
    }

    private void clearPushData2() {
        // Runs from onViewCreated, so opening the message center drops the stored push data and
        // the launcher badge's push data.
        PushDataStore.getInstance().clearPushData(false);
        LauncherBadge.getInstance().clearAllPushData();
    }

    private void enterEditMode(final MessageBaseFragment fragment) {
        // Paging is locked so the bars and checks stay tied to this page; exitEditMode unlocks it
        // as its last step.
        viewPager.setCanScroll(false);
        // Both bars must exist before the listener below is set, because it writes to
        // topEditLayout without a null check.
        addTopEditLayout(fragment, fragment.getPageTitle(), fragment.getMessageTotalCount());
        addBottomEditLayout(fragment);

        fragment.setCheckListener(new MessageBaseFragment.CheckCountListener() {
            @Override
            public void onCheckCountChange(int type, int checkCount, int totalCount) {
                // Stops a count callback that arrives after the bars were removed.
                if (bottomEditLayout == null) {
                    return;
                }

                if (checkCount < 1) {
                    editState = STATE_NONE;
                    topEditLayout.setCountText(0);
                    bottomEditLayout.setSelect(false);
                    bottomEditLayout.setDelEnable(false);
                } else {
                    // The top bar shows totalCount, capped: 1500 messages show as 999, and 40 show
                    // as 40.
                    int countText = totalCount <= 999 ? totalCount : 999;
                    topEditLayout.setCountText(countText);
                    // Reached only with at least one check and a total of 0; the select button
                    // stays on and delete stays off.
                    if (totalCount == 0) {
                        editState = STATE_SELECT_ALL;
                        bottomEditLayout.setSelect(true);
                        bottomEditLayout.setDelEnable(false);
                    } else if (checkCount == totalCount) {
                        editState = STATE_CANCEL_ALL;
                        bottomEditLayout.setSelect(false);
                        bottomEditLayout.setDelEnable(true);
                    } else {
                        editState = STATE_PARTIAL_CHECKED;
                        bottomEditLayout.setSelect(true);
                        bottomEditLayout.setDelEnable(true);
                    }
                }
            }
        });

        // Edit status is switched on last, once the bars and the listener are ready for the first
        // count change.
        fragment.setEditStatus(true);
    }

    private void exitEditMode(MessageBaseFragment fragment) {
        // The listener is dropped before the bars are removed, so no count change lands on a
        // half-removed edit mode.
        fragment.setEditStatus(false);
        fragment.setCheckListener(null);
        removeTopEditLayout();
        removeBottomEditLayout();
        viewPager.setCanScroll(true);
    }

    private void initCurrentTab() {
        // checkRedHat updates the red points and returns 0, so this refreshes the first page
        // directly. The else branch would jump to another tab without animation and record it as
        // the scroll index.
        int targetIndex = checkRedHat();
        if (targetIndex == 0) {
            fragments.get(0).onAutoRefresh();
        } else {
            viewPager.setCurrentItem(targetIndex, false);
            viewPager.setScrollIndex(targetIndex);
        }
    }

    private void bindTabListeners() {
        tabStrip.setDelegateTabClickListener(new SlidingCenterTabStrip.OnTabClickListener() {

            @Override
            public void onTabClick(int position) {
                // The "tg" value is the position plus one, added as ints before the string join:
                // tab 0 sends "1", and tab 2 sends "3".
                viewPager.setScrollIndex(position);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("tg", position + 1 + "");

                BEvent.event("newsTab", map);
                // Clicking the tab already shown only logs the event; any other tab makes the
                // pager scroll to it.
                if (viewPager != null && viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position, true);
                }
            }
        });

        tabStrip.setDelegatePageListener(new ViewPager.OnPageChangeListener() {
            int currentPosition;

            @Override
            public void onPageSelected(int position) {
                // Each page refreshes as it is selected; initCurrentTab refreshes the opening page
                // itself.
                fragments.get(position).onAutoRefresh();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void resetNavigationBarColor() {
        Activity fa = getActivity();
        // Runs after the bottom edit bar is removed and restores the common navigation-bar color.
        // It is skipped when there is no activity or window.
        if (fa != null && fa.getWindow() != null) {
            SystemBarUtil.setNavigationBarColor(fa.getWindow(), Util.getColor(R.color.color_common_navigation_bar), true);
        }
    }

    private void refreshNonPushFragments() {
        if (fragments != null) {
            for (MessageBaseFragment fragment : fragments) {
                // Refreshes the reminder and system-notice pages; the push page at index 0 is
                // refreshed in initCurrentTab instead.
                if (!(fragment instanceof PushMsgFragment)) {
                    fragment.onAutoRefresh();
                }
            }
        }
    }

    private void showMarkReadGuide() {
        // Returns quietly when the pages, the pager, the current page or the toolbar are missing.
        // Any error from the guide is logged, so resume carries on.
        if (fragments == null || viewPager == null) {
            return;
        }
        MessageBaseFragment mbf = fragments.get(viewPager.getCurrentItem());
        if (mbf == null || mToolbar == null) {
            return;
        }
        ImageView view = (ImageView) mToolbar.findViewById(R.id.menu_message_has_been_read);
        if (view != null) {
            try {
                mbf.showGuideView(view, "guide_msg_center_mark_read");
            } catch (Exception e) {
                LOG.e(e.getMessage());
            }
        }
    }

    public void addBottomEditLayout(final MessageBaseFragment fragment) {
        // The same height becomes the pager's bottom margin, so the last list rows stay above the
        // bar; removeBottomEditLayout sets that margin back to 0.
        int height = getResources().getDimensionPixelSize(R.dimen.bottom_navigation_bar_height);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomEditLayout = new MessageBottomNavigationLayout(getActivity());
        bottomEditLayout.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 2 deletes the checked messages. Tag 1 is the select button, whose action
                // follows editState; STATE_NONE makes it do nothing.
                int tag = (int) v.getTag();
                if (tag == 2) {
                    fragment.deleteCheckedMsg();
                } else if (tag == 1) {
                    if (editState != STATE_NONE) {
                        if (editState == STATE_SELECT_ALL) {
                            fragment.checkedAll();
                        } else if (editState == STATE_CANCEL_ALL) {
                            fragment.cancelCheckedAll();
                        } else if (editState == STATE_PARTIAL_CHECKED) {
                            fragment.checkedAll();
                        }
                    }
                }
            }
        });
        rootLayout.addView(bottomEditLayout, lp);
        RelativeLayout.LayoutParams vpLp = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        vpLp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.bottom_navigation_bar_height);
        viewPager.setLayoutParams(vpLp);
    }

    public void addTopEditLayout(final MessageBaseFragment fragment, String typeName, int count) {
        topEditLayout = new MessageTopEditLayout(getActivity());
        topEditLayout.addSubTitleTextView(typeName, count);
        topEditLayout.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view without a tag maps to -1 and is ignored; only tag 1 leaves edit mode.
                int tag = (v.getTag() == null) ? -1 : (int) v.getTag();
                if (tag == 1) {
                    exitEditMode(fragment);
                }
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        boolean isImersive = getIsImmersive();
        // In immersive mode the bar is pushed down by the status bar height, so it is not drawn
        // under it.
        lp.topMargin = isImersive ? Util.getStatusBarHeight() : 0;
        rootLayout.addView(topEditLayout, lp);
    }

    @Override
    public void assembleToolbar() {
        mToolbar.setNavigationIconMutate(R.drawable.titlebar_navi_back_icon);
        mToolbar.setTitle(R.string.msg_center);
        mToolbar.setPadding(0, mToolbar.getPaddingTop(), 0, mToolbar.getPaddingRight());

        //添加一键已读菜单
        readAllMenu = new Menu<ImageView>() {
            @Override
            public ImageView getMenuView() {
                ImageView imageView = new ImageView(getActivity());
                // In dark mode the icon is tinted with the A8_FFFFFF color over its own pixels;
                // onThemeChanged repeats this on each theme switch.
                imageView.setColorFilter(Util.isDarkMode() ?
                        new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
                imageView.setId(R.id.menu_message_has_been_read);
                // A 48dp square touch area, with the icon centered and never scaled up.
                imageView.setLayoutParams(new ViewGroup.LayoutParams(Util.dipToPixel2(getActivity(), 48), Util.dipToPixel2(getActivity(), 48)));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(R.drawable.menu_message_read_all_selector);
                imageView.setContentDescription("标记全部已读");
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageFragment.this.markAllAsRead();
                    }
                });
                return imageView;
            }
        };

        if (mToolbar != null && mToolbar.getTitleView() != null) {
            // Accessibility selection moves to the title one second after the toolbar is
            // assembled.
            mToolbar.getTitleView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Util.accessibilitySelect(mToolbar.getTitleView());
                }
            }, 1000);
        }

        mToolbar.addMenu(readAllMenu);
        mToolbar.onThemeChanged(true);
    }

    /**
     * 更新一键删除按钮的状态
     */
    public void bindTitleClearButtonStatus(boolean enable) {
        if (mToolbar == null) {
            return;
        }

        // The enable argument counts only when fragments is null. Otherwise the unread total of
        // all pages decides: 0 + 2 + 3 = 5 gives the enabled icon, and all zeros give the disabled
        // one.
        if (fragments != null) {
            int unReadNumber = 0;
            for (MessageBaseFragment fragment : fragments) {
                unReadNumber += fragment.getMessageUnReadCount();
            }
            enable = unReadNumber > 0;
        }

        ImageView readAllView = (ImageView) mToolbar.findViewById(R.id.menu_message_has_been_read);
        if (readAllView != null) {
            readAllView.setImageDrawable(enable ? Util.getDrawable(R.drawable.message_read_all_icon) : Util.getDrawable(R.drawable.message_read_all_icon_disabled));
        }
    }

    @Override
    public void changed(boolean onOff) {
        // Page count callback: the icon is updated from the unread totals, then the tab red
        // points.
        bindTitleClearButtonStatus(onOff);
        checkRedHat();
    }

    public int checkRedHat() {
        int systemMsg = 0;//系统消息
        if (fragments != null) {
            for (MessageBaseFragment fragment : fragments) {
                // Takes the unread count of the first system-notice page and stops; with no such
                // page the value stays 0.
                if (fragment instanceof MessageSysNotifiFragment) {
                    systemMsg = fragment.getMessageUnReadCount();
                    break;
                }
            }
        }
        int remindMsg = MessageRedPointManager.getInstance().getMsgNum("remind");//互动提醒
        // Tab 2 is the system-notice page and tab 1 the reminder page. The reminder dot comes from
        // the stored "remind" count, not from the page.
        tabStrip.setShowTabRedPoint(2, systemMsg > 0 ? true : false);
        tabStrip.setShowTabRedPoint(1, remindMsg > 0 ? true : false);
        tabStrip.invalidate();
        // Always 0, so initCurrentTab stays on the first tab.
        return 0;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result = false;
        switch (msg.what) {
            // Code 910031 resets the saved message count to 0 and redraws the dots; every other
            // code goes to the base class.
            case 910031:
                MessageRedPointManager.getInstance().saveMsgNum(0);
                checkRedHat();
                result = true;
                break;
        }

        return result ? result : super.handleMessage(msg);
    }

    @Override
    public boolean onBackPress() {
        // getCurrentItem indexes fragments directly, so pager positions and list positions must
        // stay aligned.
        MessageBaseFragment fragment = fragments.get(viewPager.getCurrentItem());

        if (fragment == null) {
            return true;
        }

        // The first back press only leaves edit mode; a later one reaches the base class.
        if (fragment.isEdit()) {
            exitEditMode(fragment);
            return true;
        }

        return super.onBackPress();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Every page gets the change; the reminder page uses it to recompute its list margins.
        if (fragments != null && fragments.size() > 0) {
            for (MessageBaseFragment fragment : fragments) {
                fragment.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.message_activity, container, false);
            rootLayout = (RelativeLayout) rootView.findViewById(R.id.message_root);

            headerView = rootView.findViewById(R.id.ll_header);
            headerView.setBackgroundDrawable(ThemeUtil.getTitleBarBackground());

            tabStrip = (SlidingCenterTabStrip) rootView.findViewById(R.id.message_strip);
            tabStrip.bindType(1);
            tabStrip.setTabPaddingLeftRight(getResources().getDimensionPixelSize(R.dimen.msg_center_sliding_tab_strip_text_padding));
            tabStrip.setTabDefaultColor(ThemeManager.getInstance().getColor(R.color.sliding_tab_title_text_color));

            viewPager = (MessageViewPager) rootView.findViewById(R.id.message_viewpager);
            fragments = new ArrayList<>();

            // This order sets the tab positions and must match the tab indexes used in
            // checkRedHat.
            fragments.add(new PushMsgFragment());
            fragments.add(new MessageRemindFragment());
            fragments.add(new MessageSysNotifiFragment());

            // Each page gets this fragment as parent and a host built over the activity and this
            // fragment's handler. It is then driven by direct calls through onAttach, onCreate,
            // onCreateView, onViewCreated and onActivityCreated, in that order. The view it
            // creates is stored as the page's view before onViewCreated runs.
            for (MessageBaseFragment msgBaseFragment : fragments) {
                msgBaseFragment.setCoverFragmentManager(getCoverFragmentManager());
                Util.setField(msgBaseFragment, "mParentFragment", this);
                FragmentHostCallback fhc = new FragmentHostCallback(getActivity(), getHandler(), 0) {

                    @Override
                    public Object onGetHost() {
                        return null;
                    }
                };
                Util.setField(msgBaseFragment, "mHost", fhc);
                Util.setField(msgBaseFragment.getChildFragmentManager(), "mHost", fhc);
                Util.setFragmentManagerViewModel(msgBaseFragment.getChildFragmentManager());

                msgBaseFragment.onAttach(getActivity());

                msgBaseFragment.onCreate(savedInstanceState);

                LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
                View mInnerView = msgBaseFragment.onCreateView(mLayoutInflater, viewPager, savedInstanceState);
                Util.setField(msgBaseFragment, "mView", mInnerView);

                msgBaseFragment.onViewCreated(mInnerView, savedInstanceState);

                msgBaseFragment.onActivityCreated(savedInstanceState);

                msgBaseFragment.setOnMsgCountChanged(this);
                // Long press, and so edit mode, is wired only for the reminder and system-notice
                // pages.
                if (!(msgBaseFragment instanceof PushMsgFragment)) {
                    msgBaseFragment.setOnLongClickListener(this);
                }
            }

            // The adapter and the strip are connected only after every page has its view.
            pagerAdapter = new MessagePagerAdapter(fragments);
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);

        }
        return rootView;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(int position) {
        // Edit mode starts on the page in view, and the item at position becomes its first checked
        // entry.
        MessageBaseFragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment == null)
            return;
        enterEditMode(fragment);
        fragment.checkedByPosition(position, true);
    }

    public void onReadAllMessage() {
        if (fragments != null) {
            for (MessageBaseFragment fragment : fragments) {
                fragment.readAllMessage();
            }
        }
    }

    public void removeBottomEditLayout() {
        if (bottomEditLayout != null) {
            BookSHUtil.removeView(bottomEditLayout);
            // Nulling the field lets the count listener's null check stop writes to a detached
            // bar.
            bottomEditLayout = null;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            lp.bottomMargin = 0;
            viewPager.setLayoutParams(lp);
            resetNavigationBarColor();
        }

    }

    public void removeTopEditLayout() {
        if (topEditLayout != null) {
            BookSHUtil.removeView(topEditLayout);
            topEditLayout = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guide is attempted on every resume and anchored on the read-all image.
        showMarkReadGuide();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (viewPager != null) {
            // Saved under "viewpager", the key onViewStateRestored reads.
            outState.putInt("viewpager", viewPager.getCurrentItem());
        }
    }

    @Override
    public void onThemeChanged(boolean isDarkMode) {
        super.onThemeChanged(isDarkMode);
        headerView.setBackgroundDrawable(ThemeUtil.getTitleBarBackground());

        if (mToolbar != null) {
            mToolbar.onThemeChanged(isDarkMode);

            View readAllView = mToolbar.findViewById(R.id.menu_message_has_been_read);
            // The tint is reapplied only when readAllMenu exists and the found view is an
            // ImageView; light mode clears the filter.
            if (readAllMenu != null && readAllView instanceof ImageView) {
                ((ImageView) readAllView).setColorFilter(
                        Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
            }
        }
        if (tabStrip != null) {
            tabStrip.onThemeChanged(isDarkMode);
        }
        if (topEditLayout != null) {
            // The top bar takes the title-bar background again, as the header does.
            topEditLayout.setBackgroundDrawable(ThemeUtil.getTitleBarBackground());
            topEditLayout.onThemeChanged(isDarkMode);
        }
        if (bottomEditLayout != null) {
            bottomEditLayout.onThemeChanged(isDarkMode);
        }
        if (pagerAdapter != null) {
            pagerAdapter.onThemeChanged(isDarkMode);
        }
    }

    private void markAllAsRead() {
        String msg = APP.getString(R.string.mark_all_messages_as_read);
        MessageBaseFragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragments != null) {
            int unReadNumber = 0;
            for (MessageBaseFragment mbfragment : fragments) {
                unReadNumber = unReadNumber + mbfragment.getMessageUnReadCount();
            }
            // Example: unread counts 0, 0 and 0 give a toast and no dialog; 0, 1 and 4 give a
            // confirm dialog where button 11 marks every page read.
            if (unReadNumber <= 0) {
                APP.showToast(R.string.no_unread_messages);
            } else {
                APP.showDialog(msg, new IDefaultFooterListener() {

                    public void onEvent(int buttonId, Object data) {
                        if (buttonId == 11) {
                            onReadAllMessage();
                        }
                    }
                }, null);
            }
        } else {
            // With no page list, the confirm dialog shows without an unread check.
            APP.showDialog(msg, new IDefaultFooterListener() {

                public void onEvent(int buttonId, Object data) {
                    if (buttonId == 11) {
                        onReadAllMessage();
                    }
                }
            }, null);
        }
    }

    @Override
    public boolean onToolMenuItemClick(MenuItem item) {
        // A click on any toolbar menu item opens the mark-all-read flow before the base class
        // handles it.
        markAllAsRead();
        return super.onToolMenuItemClick(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tab listeners are bound before initCurrentTab, so later tab changes refresh their pages.
        bindTabListeners();

        initCurrentTab();

        clearPushData2();

        refreshNonPushFragments();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // With no saved state nothing runs, the super call included.
        if (savedInstanceState == null) {
            return;
        }
        super.onViewStateRestored(savedInstanceState);
        int currItem = savedInstanceState.getInt("viewpager", 0);
        if (viewPager.getAdapter() != null) {
            // Restores the saved tab, or 0 when the key is absent, then makes the adapter refresh
            // its pages.
            viewPager.setCurrentItem(currItem);
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }
}
