/*
 * Shows two four-column grids of channels, the user's own list and a list of further channels, and
 * lets the user pick a channel, enter edit mode, reorder by drag, or move a channel between the
 * grids with an animation. onCreateView reads the arguments, finds the views, and lets initData
 * load both lists from the ChannelManager singleton into adapters. A click on an item leads to
 * animateAddItem or animateRemoveItem, which work out pixel targets through getEndLocation and
 * needTranslate and then start animateMove and slideMoreGrid. When the animation ends, a chain of
 * MoveAnimatorListener, MoveEndRunnable, PreDrawListener and ResetAnimatingRunnable moves the
 * Channel between the adapters and later clears isAnimating, which isBusy uses to block input.
 * close() reports the result to the listener, saves, and then finishes.
 */
package com.torbedor.iReader.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.bookLibrary.model.Channel;
import com.torbedor.iReader.bookLibrary.model.ChannelManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.booklibrary.DraggableGridView;
import com.torbedor.iReader.ui.view.booklibrary.MoreChannelGridView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChannelHelper;
import unnamed.ChannelListBean;
import unnamed.ChannelManagerPresenter;
import unnamed.MoreChannelAdapter;
import unnamed.MyChannelAdapter;
import unnamed.SensorsTracker;
import unnamed.ViewConstants;

public class ChannelManagerFragment extends BaseFragment<ChannelManagerPresenter> implements AdapterView.OnItemClickListener {

    /**
     * Argument key for the index of the channel selected in the user's list; onCreateView reads it
     * with a default of 0.
     */
    public static final String KEY_CURR_SELECTED = "currSelected";
    /**
     * Argument key for the user's channel list as it was before this page opened; initData
     * compares it with the current list to decide whether the list changed.
     */
    public static final String KEY_ORIGINAL_CHANNELS = "original_channels";
    public ScrollView scrollView;
    public ViewGroup mainLayout, userGridContainer, moreGridContainer;
    public ImageView editButton;
    public TextView operationText;
    public DraggableGridView myChannelGrid;
    public MoreChannelGridView moreChannelGrid;
    /**
     * Lists taken from ChannelManager's final data under "channel_my", "channel_more" and
     * "channel_activity"; originalChannels comes from the arguments and may be null.
     */
    public ArrayList<Channel> myChannels;
    public ArrayList<Channel> moreChannels;
    public ArrayList<Channel> activityChannels;
    public ArrayList<Channel> originalChannels;
    /**
     * Starts as the argument value and is remapped in initData when the list has changed, so it
     * keeps pointing at the same channel id.
     */
    public int selectedIndex;
    public String navList;
    /**
     * Set to true when a move animation starts and set back to false only by
     * ResetAnimatingRunnable; together with the grid's own flag it blocks clicks, edit toggling
     * and closing.
     */
    public boolean isAnimating;
    public boolean isEditing;
    /**
     * Set by the grid's drag callback and by each move between grids; saveChannels reads it to
     * decide whether to clear ChannelManager.mIsFirstFetchData.
     */
    public boolean isDragged;
    public boolean pendingFlag;
    public int pendingCount;
    /**
     * Set once in bindListeners; slideMoreGrid only switches the layer type of the second grid's
     * container when it is true.
     */
    public boolean isSdk16Plus;
    public MyChannelAdapter myChannelAdapter;
    public MoreChannelAdapter moreChannelAdapter;
    public ChannelManagerFragment.OnCloseListener closeListener;
    public View rootView;


    /**
     * Builds the fragment and a presenter that is given the fragment, then attaches that
     * presenter, so the two refer to each other before the fragment is added.
     */
    public static ChannelManagerFragment newInstance() {
        ChannelManagerFragment channelManagerFragment = new ChannelManagerFragment();
        ChannelManagerPresenter channelManagerPresenter = new ChannelManagerPresenter(channelManagerFragment);
        channelManagerFragment.setPresenter(channelManagerPresenter);
        return channelManagerFragment;
    }

    /**
     * The arguments are read in onCreateView, so the keys above must be in the bundle before the
     * view is created.
     */
    public static ChannelManagerFragment newInstance(Bundle bundle) {
        ChannelManagerFragment channelManagerFragment = newInstance();
        channelManagerFragment.setArguments(bundle);
        return channelManagerFragment;
    }

    /**
     * Receives the user's channel list, the selected position and whether the list changed; close
     * calls it before the channels are saved.
     */
    public interface OnCloseListener {
        void OnClose(ArrayList<Channel> mData, int currentIndex, boolean isListChanged);
    }

    public void setOnCloseListener(ChannelManagerFragment.OnCloseListener onCloseListener) {
        closeListener = onCloseListener;
    }

    /**
     * Needs the grid views to be found first, because it sets their adapters. The lists are the
     * objects stored in ChannelManager's map, so removeAll changes that stored "channel_more" list
     * in place, and it matches through Channel.equals.
     */
    private void initData() {
        myChannels = (ArrayList<Channel>) ChannelManager.getInstance().getFinalData().get("channel_my");
        moreChannels = (ArrayList<Channel>) ChannelManager.getInstance().getFinalData().get("channel_more");
        activityChannels = (ArrayList<Channel>) ChannelManager.getInstance().getFinalData().get("channel_activity");
        navList = ChannelManager.getInstance().getNavList();
        moreChannels.removeAll(myChannels);
        myChannelAdapter = new MyChannelAdapter(myChannels);
        moreChannelAdapter = new MoreChannelAdapter(moreChannels);
        myChannelGrid.setAdapter(myChannelAdapter);
        moreChannelGrid.setAdapter(moreChannelAdapter);
        // Example: the original list is [A,B,C] and selectedIndex is 2, which is C. If the new
        // list is [A,C], the loop sets selectedIndex to 1. If C is missing, or its id is empty,
        // selectedIndex stays 0. The lookup expects selectedIndex to be within the size of the
        // original list.
        if (originalChannels != null && !originalChannels.equals(myChannels)) {// 数据发生改变时
            myChannelAdapter.setListChanged(true);
            String currSelectedId = originalChannels.get(selectedIndex).id;
            int channelSize = myChannels == null ? 0 : myChannels.size();
            selectedIndex = 0;
            // 在新列表中查找原选中的频道，找不到则定位在第一个位置
            if (!TextUtils.isEmpty(currSelectedId)) {
                for (int i = 0; i < channelSize; i++) {
                    if (currSelectedId.equals(myChannels.get(i).id)) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
        }
        // The selection is pushed to the adapter even when there is no original list to compare
        // with.
        myChannelAdapter.setSelectedPosition(selectedIndex);
        myChannelAdapter.notifyDataSetChanged();
    }

    /**
     * Connects the toolbar edit button and the grids' callbacks. The click event for the edit
     * button is logged even when a busy state stops the mode change. Both grids use this fragment
     * as their item click listener, and onItemClick tells them apart by view id.
     */
    private void bindListeners() {
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBusy()) {
                    // The new mode is the opposite of the grid's current delete mode, and the
                    // BEvent label is chosen to match it.
                    boolean wantEdit = !myChannelGrid.isInDeleteMode();
                    BEvent.event(wantEdit ? "channel-edit" : "channel-done");
                    myChannelGrid.onDeleteModeChange(wantEdit);
                }
                EventMapData mapData = new EventMapData();
                mapData.page_type = "all_channel";
                mapData.cli_res_type = "edit";
                Util.clickEvent(mapData);
            }
        });
        myChannelGrid.setOnEditStateChangedListener(new DraggableGridView.OnEditStateChangedListener() {
            @Override
            public void onEditChanged(boolean isEditing) {
                // The grid raises this callback when its edit mode changes, so the field and the
                // UI follow whatever started the change.
                setEditing(isEditing);
                updateEditUi(isEditing);
            }
        });
        myChannelGrid.setOnDragHappenedListener(new DraggableGridView.OnDragHappenedListener() {
            @Override
            public void onDragHappened(boolean isDragged) {
                setDragged(isDragged);
            }

            @Override
            public void onDragStoped(int position) {
                // Any error while building this analytics event is swallowed, so a failed lookup
                // cannot break the end of a drag.
                try {
                    EventMapData mapData = new EventMapData();
                    mapData.page_type = "all_channel";
                    mapData.cli_res_type = "move";
                    mapData.cli_res_name = myChannelAdapter.getItem(position).getName();
                    Util.clickEvent(mapData);
                } catch (Throwable e) {
                }
            }
        });
        myChannelGrid.setOnItemClickListener(this);
        moreChannelGrid.setOnItemClickListener(this);
        if (Build.VERSION.SDK_INT >= 16) {
            isSdk16Plus = true;
        }
    }

    private void trackPageEnter() {
        if (!SensorsTracker.TRACKING_ENABLED) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("block", "none");
            jsonObject.put("position", "none");
            SensorsTracker.trackEvent(this, "enter_Allchannel_Page", jsonObject);
        } catch (JSONException e) {
            LOG.e(e);
        }
    }

    @Override
    public void setSensorPageInfo() {
        super.setSensorPageInfo("频道编辑页", "freq_edit", "none");
    }

    @Override
    public void assembleToolbar() {
        mToolbar.setTitle(R.string.channel_manager);
        mToolbar.setNavigationIcon(R.drawable.ic_public_back);
        View navigationView = mToolbar.getNavigationView();
        Util.ScreenPaddingUtil.setLeftMargin(navigationView, Util.ScreenPaddingUtil.getScreenPaddingRest(mToolbar.getPaddingLeft() + navigationView.getPaddingLeft()));

        if (getActivity() != null
                && Util.isAccessibilityEnabled(getActivity())
                && mToolbar.getTitleView() != null) {
            mToolbar.getTitleView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mToolbar.getTitleView() != null) {
                        mToolbar.getTitleView().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                    }
                }
            }, 100);
        }
    }

    private void adjustPadding() {
        // The right padding is smaller than the left by the dp_4 dimension, and the edit button's
        // right margin is computed from its own right padding.
        int screenPadding = Util.ScreenPaddingUtil.getScreenPadding();
        mainLayout.setPadding(screenPadding, 0, screenPadding - PluginRely.getDimen(R.dimen.dp_4), 0);
        int marginRight = Util.ScreenPaddingUtil.getScreenPaddingRest(editButton.getPaddingRight());
        Util.ScreenPaddingUtil.setRightMargin(editButton, marginRight);
    }

    /**
     * Does nothing unless the adapter reports a changed list. It builds a ChannelListBean with the
     * user's list from a copy of myChannels, the ids in their current order, the full activity
     * list, the activity channels still in the other list, the other list, and a time in seconds,
     * then hands it to ChannelManager.syncData. When myChannels is null, channelIdJson is never
     * set.
     */
    public void saveChannels() {
        if (myChannelAdapter.isListChanged()) {
            ChannelListBean bean = new ChannelListBean();
            if (myChannels == null) {
                bean.myJson = ChannelHelper.channelArrayListToJSON(null, 0);
            } else {
                ArrayList<Channel> temp = new ArrayList<>(myChannels);
                bean.myJson = ChannelHelper.channelArrayListToJSON(temp, 0);
                // 上传控制的body
                ArrayList<String> ids = new ArrayList<>();
                for (int i = 0; i < temp.size(); i++) {
                    Channel channel = temp.get(i);
                    ids.add(channel.id);
                }
                bean.channelIdJson = ChannelHelper.channelIdListToJSON(ids);
            }
            // 保存热门活动频道
            ArrayList<Channel> cb = new ArrayList<>(activityChannels);
            // Keeps only the activity channels that the user has not added. Example: activity
            // [X,Y] and more [Y,Z] give [Y].
            cb.retainAll(moreChannels);
            bean.activityJson = ChannelHelper.channelArrayListToJSON(activityChannels, 2);
            bean.moreActivityChannelJson = ChannelHelper.channelArrayListToJSON(cb, 2);
            bean.moreJson = ChannelHelper.channelArrayListToJSON(moreChannels, 1);
            bean.updateTime = System.currentTimeMillis() / 1000;
            // This flag can only go from true to false here, and only after a drag or a move has
            // set isDragged.
            if (ChannelManager.mIsFirstFetchData == true) {
                ChannelManager.mIsFirstFetchData = !isDragged;
            }
            LOG.I("postChannelList", "saveChannels: " + bean.channelIdJson);
            ChannelManager.getInstance().syncData(bean);
        }
    }

    /**
     * Writes both lists back into ChannelManager's map only when the size of the user's list
     * differs from the stored one. A pure reorder keeps the sizes equal and so writes nothing
     * here.
     */
    private void syncFinalData() {
        Map<String, ArrayList<Channel>> finalData = ChannelManager.getInstance().getFinalData();
        if (myChannels.size() != finalData.get("channel_my").size()) {
            ChannelManager.getInstance().getFinalData().put("channel_my", myChannels);
            ChannelManager.getInstance().getFinalData().put("channel_more", moreChannels);
        }
    }

    /**
     * Ignored while anything is animating. The listener sees the data before saveChannels persists
     * it, and finish runs last.
     */
    public void close() {
        if (!isBusy()) {
            if (closeListener != null) {
                closeListener.OnClose(myChannels, myChannelAdapter.getSelectedPosition(), myChannelAdapter.isListChanged());
            }
            saveChannels();
            finish();
        }
    }

    /**
     * In edit mode, the back key only leaves edit mode. Otherwise it tries to close, which does
     * nothing while busy. The key is consumed in every case.
     */
    @Override
    public boolean onBackPress() {
        if (myChannelGrid != null && myChannelGrid.isInDeleteMode() && !isBusy()) {
            myChannelGrid.onDeleteModeChange(false);
        } else {
            close();
        }
        return true;
    }

    /**
     * Moves a clicked channel from the second grid to the end of the user's grid. The start
     * position is the clicked view in window coordinates, and the end is the slot after the user's
     * last item. The same needTranslate(false) value is used for the flying item and the grid
     * shift, so both move by one row when a new row opens.
     */
    private void animateAddItem(AdapterView<?> parent, View v, int position) {
        if (isBusy()) {
            return;
        }
        isDragged = true;
        Channel item = (Channel) parent.getAdapter().getItem(position);
        View view = v.findViewById(R.id.iv_editing);
        // The edit icon is shown only if the user's grid is in delete mode, so the moved item
        // arrives looking like its neighbours.
        view.setVisibility(myChannelGrid.isInDeleteMode() ? View.VISIBLE : View.INVISIBLE);
        v.findViewById(R.id.iv_tag).setVisibility(View.INVISIBLE);
        int[] startLocation = new int[2];
        int[] endLocation = new int[2];
        v.getLocationInWindow(startLocation);
        getEndLocation(myChannelGrid, endLocation);
        animateMove(moreChannelGrid, v, position, item, startLocation, endLocation, needTranslate(false), false);

        // 拖动更多频道列表
        slideMoreGrid(needTranslate(false), false);
    }

    /**
     * Moves a clicked channel from the user's grid to the end of the second grid. It uses
     * needTranslate(true), which is negative when the removal empties the user's last row, so the
     * second grid moves up as the flying item moves down.
     */
    private void animateRemoveItem(AdapterView<?> parent, View v, int position) {
        if (isBusy()) {
            return;
        }
        isDragged = true;
        Channel item = (Channel) parent.getAdapter().getItem(position);
        v.findViewById(R.id.iv_editing).setVisibility(View.INVISIBLE);
        ((TextView) v.findViewById(R.id.tv_channel)).setTextColor(Util.getColor(R.color.color_common_text_primary));
        myChannelGrid.setDrawingTopPosition(position);
        myChannelGrid.invalidate();
        int[] startLocation = new int[2];
        int[] endLocation = new int[2];

        v.getLocationInWindow(startLocation);
        getEndLocation(moreChannelGrid, endLocation);
        animateMove(myChannelGrid, v, position, item, startLocation, endLocation, needTranslate(true), true);

        // 拖动更多频道列表
        slideMoreGrid(needTranslate(true), true);
    }

    // 计算移动过程中所需要偏移的距离
    public int needTranslate(boolean toMore) {
        int n = myChannelGrid.getCount();
        int i = 0;

        // && binds tighter than ||, so this reads as (adding and not full) or (removing and not a
        // single trailing item).
        if (!toMore && n % 4 != 0 || toMore && n % 4 != 1) {
            return i;
        } else {
            if (toMore) {
                return -(ViewConstants.PADDING_SMALL_PX + myChannelGrid.getChildAt(0).getHeight());
            } else {
                return ViewConstants.PADDING_SMALL_PX + moreChannelGrid.getChildAt(0).getHeight();
            }
        }
    }

    // 搬运频道动画
    private void animateMove(GridView gridView, View v, int position, Channel item, int[] startLocation, int[] endLocation,
                             int needTranslate, boolean toMore) {
        // The Y offset makes up for the moving container. When adding, the view sits inside the
        // second grid's container, which slides down by needTranslate, so that amount is
        // subtracted. When removing, the target grid slides by the negative needTranslate, so it
        // is added.
        ChannelManagerFragment.MoveAnimatorListener moveAnimatorListener = new ChannelManagerFragment.MoveAnimatorListener(this, toMore, position, item);
        float originX = v.getTranslationX();
        float originY = v.getTranslationY();
        float translateX = endLocation[0] - startLocation[0];
        float translateY = toMore ? (endLocation[1] - startLocation[1] + needTranslate) : (endLocation[1] - startLocation[1] - needTranslate);
        ObjectAnimator tranX = ObjectAnimator.ofFloat(v, "translationX", originX, translateX);
        ObjectAnimator tranY = ObjectAnimator.ofFloat(v, "translationY", originY, translateY);
        tranY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Below API 18, the view and the grid are invalidated on every frame, except while
                // a view moving toward the other grid is still within its own grid's height.
                if (Build.VERSION.SDK_INT < 18) {
                    if (v.getY() <= gridView.getHeight() - v.getHeight() && toMore) {
                        return;
                    }
                    v.invalidate();
                    gridView.invalidate();
                }
            }
        });
        final AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(new Animator[]{tranX, tranY});
        int[] dest = new int[2];
        LinkedList<Animator> animatorList = new LinkedList<>();
        // Each item after the clicked position slides back one slot. Example: position 2 and count
        // 6 give j=0..2, so children 3, 4 and 5 move to slots 2, 3 and 4; slot 4 is x=0 on the
        // second row. The code expects child indexes to match adapter positions.
        for (int j = 0; j < (gridView.getCount() - 1) - position; j++) {
            final View nextView = gridView.getChildAt(position + 1 + j);
            final int index = position + j;
            final ObjectAnimator objectAnimator1;
            final ObjectAnimator objectAnimator2;
            dest[0] = (index % 4) * (gridView.getChildAt(position).getWidth() + ViewConstants.PADDING_LARGE_PX);
            dest[1] = (index / 4) * (gridView.getChildAt(position).getHeight() + ViewConstants.PADDING_SMALL_PX);
            // A single value animates from the current x or y to the target. The array is built
            // fresh, so reusing dest in the next loop pass does not change earlier targets.
            objectAnimator1 = ObjectAnimator.ofFloat(nextView, "x", new float[]{dest[0]});
            objectAnimator2 = ObjectAnimator.ofFloat(nextView, "y", new float[]{dest[1]});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimator1, objectAnimator2);
            animatorList.add(animatorSet);
        }
        // The flying item and all the shifts run as one set of 400 ms with the listener on it.
        // isAnimating is set before start so clicks are blocked at once.
        animatorList.add(animatorSet1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(moveAnimatorListener);
        animatorSet.playTogether(animatorList);
        isAnimating = true;
        // animatorSet1是平移动画，LinearInterpolator是匀速动画,AccelerateInterpolator是慢快动画，DecelerateInterpolator是快慢动画
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(400);
        animatorSet.start();
    }

    /**
     * Fills location with the window position of the slot after the last child. When the count is
     * a multiple of 4, the next slot starts a new row: x goes back three cells and y goes down one
     * row. Otherwise x moves right by one cell. An empty grid gives the grid's own position. If
     * the last child is null, the offsets are added to whatever location already holds. The first
     * child must exist when the count is not zero.
     */
    public void getEndLocation(GridView gridView, int[] location) {
        if (gridView.getCount() != 0) {
            if (gridView.getChildAt(gridView.getCount() - 1) != null) {
                gridView.getChildAt(gridView.getCount() - 1).getLocationInWindow(location);
            }

            //如果是4的倍数
            if (gridView.getCount() % 4 == 0) {
                int gridwidth = gridView.getChildAt(0).getWidth();
                location[0] = location[0] - (3 * (gridwidth + ViewConstants.PADDING_LARGE_PX));
                location[1] = location[1] + ViewConstants.PADDING_SMALL_PX + gridView.getChildAt(0).getHeight();
            } else {
                int gridwidth = gridView.getChildAt(0).getWidth();
                location[0] = location[0] + gridwidth + ViewConstants.PADDING_LARGE_PX;
            }
        } else {
            gridView.getLocationInWindow(location);
        }
    }

    // 拖动更多频道列表，结束后把位移换成更多频道父级布局的top值
    private void slideMoreGrid(int distance, boolean toMore) {
        // A zero distance starts nothing, so isAnimating is not touched here.
        if (distance != 0) {
            AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isSdk16Plus && toMore) {
                        moreGridContainer.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                    getHandler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moreGridContainer.getLayoutParams();
                            params.topMargin = userGridContainer.getHeight();
                            moreGridContainer.setLayoutParams(params);
                            moreGridContainer.setTranslationY(0);
                        }
                    }, 100);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    if (isSdk16Plus && toMore) {
                        moreGridContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }
                    isAnimating = true;
                }
            };
            // The new translation builds on the current one, which matters if an earlier slide has
            // not been reset yet.
            float originY = moreGridContainer.getTranslationY();
            moreGridContainer.animate().translationY(originY + distance).setDuration(400).setListener(animatorListenerAdapter).start();
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The arguments must be read before initData, because initData uses originalChannels and
        // selectedIndex.
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedIndex = bundle.getInt(KEY_CURR_SELECTED, 0);
            originalChannels = bundle.getParcelableArrayList(KEY_ORIGINAL_CHANNELS);
        }
        rootView = inflater.inflate(R.layout.booklibrary_window_channel_manager, null, true);
        scrollView = (ScrollView) rootView.findViewById(R.id.sv_channel_manager);
        mainLayout = (ViewGroup) rootView.findViewById(R.id.subscribe_main_layout);
        userGridContainer = (ViewGroup) rootView.findViewById(R.id.rl_user_channel_grid);
        moreGridContainer = (ViewGroup) rootView.findViewById(R.id.rl_more_channel_grid);
        editButton = (ImageView) rootView.findViewById(R.id.toolbar_iv_edit);
        editButton.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        editButton.setContentDescription("编辑");
        operationText = (TextView) rootView.findViewById(R.id.tv_channel_operation);
        myChannelGrid = (DraggableGridView) rootView.findViewById(R.id.grid_my_channel);
        moreChannelGrid = (MoreChannelGridView) rootView.findViewById(R.id.grid_add_channel);
        TextView my = (TextView) rootView.findViewById(R.id.tv_channel_operation);
        TextView more = (TextView) rootView.findViewById(R.id.tv_more_channel);
        HWRely.setHwChineseMediumFonts(my);
        HWRely.setHwChineseMediumFonts(more);
        adjustPadding();
        // Turns off split touches, so touches are not spread across several children of the user's
        // grid at once.
        myChannelGrid.setMotionEventSplittingEnabled(false);
        myChannelGrid.setMotionEventSplittingEnabled(false);
        // initData needs the grids and sets their adapters, and bindListeners comes after so the
        // callbacks can use those adapters.
        initData();
        bindListeners();
        // adapter绘制结束时重新设置一遍更多频道父级布局的top值，确保和用户频道不重合
        rootView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moreGridContainer.getLayoutParams();
                params.topMargin = userGridContainer.getHeight();
                moreGridContainer.setLayoutParams(params);
            }
        });


        return rootView;
    }

    @Override
    public int onCreateAnimation(boolean enter) {
        if (enter) {
            return R.style.pushBottomInAnimation;
        } else {
            return R.anim.options_panel_exit;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mToolbar != null) {
            // The toolbar background is set to white here and again on each theme change.
            mToolbar.setBackgroundColor(Util.getColor(com.apm.applog.R.color.white));
        }
        trackPageEnter();
    }

    @Override
    public void onThemeChanged(boolean changed) {
        super.onThemeChanged(changed);
        if (editButton != null) {
            editButton.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
            editButton.setImageDrawable(getResources().getDrawable(isEditing ? R.drawable.ic_public_ok : R.drawable.ic_public_edit));
        }

        if (moreChannelAdapter != null) {
            moreChannelAdapter.notifyDataSetChanged();
        }
        if (myChannelAdapter != null) {
            myChannelAdapter.notifyDataSetChanged();
        }
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(Util.getColor(com.apm.applog.R.color.white));
        }
    }

    /**
     * Called through the grid's edit-state callback. It swaps the navigation and edit icons,
     * announces the change with the second grid's item count when editing ends, switches the hint
     * text, and puts the adapter into or out of delete mode. The content description is changed
     * while the button is marked not important for accessibility, then the mark is restored.
     */
    private void updateEditUi(boolean isEditing) {
        mToolbar.setNavigationIcon(isEditing ? R.drawable.ic_public_cancel : R.drawable.ic_public_back);
        editButton.setImageDrawable(getResources().getDrawable(isEditing ? R.drawable.ic_public_ok : R.drawable.booklist_edit));
        if (isEditing) {
            editButton.announceForAccessibility("开始编辑");
        } else {
            editButton.announceForAccessibility("编辑完成,剩余" + moreChannelAdapter.getCount() + "项");
        }
        operationText.setText(getResources().getString(isEditing ? R.string.channel_drag_order : R.string.channel_change));
        myChannelAdapter.setInDeleteMode(isEditing);
        myChannelAdapter.notifyDataSetChanged();
        myChannelGrid.showEditingAnimation();
        editButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        editButton.setContentDescription(isEditing ? "完成" : "编辑");
        editButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (Util.inQuickClick(100) || isBusy()) {
            return;
        }

        switch (parent.getId()) {
            case R.id.grid_my_channel:
                // 编辑态点击可编辑的频道才触发搬运
                if (myChannelGrid.isInDeleteMode() && myChannelAdapter.getItem(position).isEditable) {
                    animateRemoveItem(parent, view, position);
                } else {
                    try {
                        EventMapData mapData = new EventMapData();
                        mapData.page_type = "all_channel";
                        mapData.cli_res_type = "freq";
                        mapData.cli_res_name = myChannelAdapter.getItem(position).getName();
                        mapData.block_type = "tab";
                        mapData.block_name = "切换频道";
                        Util.clickEvent(mapData);
                    } catch (Throwable throwable) {
                    }
                    myChannelAdapter.setSelectedPosition(position);
                    close();
                }
                //无障碍播报提示
                if (view != null && !isEditing) {
                    Util.accessibilityToast(view, "切换频道成功");
                }
                break;
            case R.id.grid_add_channel:
                // Busy was already checked above, so this starts the move; the analytics event is
                // then logged and any error in it is swallowed.
                animateAddItem(parent, view, position);
                try {
                    EventMapData mapData = new EventMapData();
                    mapData.page_type = "all_channel";
                    mapData.cli_res_type = "freq";
                    mapData.cli_res_name = moreChannelAdapter.getItem(position).getName();
                    mapData.block_type = "tab";
                    mapData.block_name = "添加更多频道";
                    Util.clickEvent(mapData);
                } catch (Throwable throwable) {
                }
                break;
        }
    }

    /**
     * True while the fragment's move animation runs, until ResetAnimatingRunnable clears it, or
     * while the user grid reports its own animation.
     */
    private boolean isBusy() {
        return isAnimating || myChannelGrid.isAnimating();
    }

    private void setEditing(boolean isEditing) {
        this.isEditing = isEditing;
    }

    private void setDragged(boolean isDragged) {
        this.isDragged = isDragged;

    }

    @Override
    public boolean enableGesture() {
        return false;
    }

    @Override
    public boolean needsetFitsSystemWindows() {
        return false;
    }

    @Override
    public boolean isTranslucentStatus() {
        return true;
    }

    @Override
    public void onNavigationClick(View view) {
        close();
    }

    @Override
    public int getNavigationBarColor() {
        return Util.getColor(R.color.color_white_navigation_bar);
    }

    /**
     * Keeps the direction, adapter position and Channel from the time of the click. At start it
     * tells the user grid that a move between grids is running. At end it posts the data change to
     * the handler rather than changing the adapters inside the animator callback.
     */
    private final class MoveAnimatorListener extends AnimatorListenerAdapter {
        private final boolean toMore;
        private final int position;
        private final Channel channel;
        private final ChannelManagerFragment fragment;

        MoveAnimatorListener(ChannelManagerFragment fragment, boolean toMore, int position, Channel channel) {
            this.fragment = fragment;
            this.toMore = toMore;
            this.position = position;
            this.channel = channel;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            fragment.getHandler().post(new ChannelManagerFragment.MoveEndRunnable(this));
        }

        @Override
        public void onAnimationStart(Animator animation) {
            myChannelGrid.setIsToOtherGridAnimating(true);
        }
    }

    /**
     * Removes the channel from the source adapter at the saved position, adds it to the
     * destination, and pushes the lists back to ChannelManager if the size changed. It then
     * refreshes both grids, clears the grid's flag, and waits for the next pre-draw before
     * isAnimating is released.
     */
    private final class MoveEndRunnable implements Runnable {
        private final ChannelManagerFragment.MoveAnimatorListener moveListener;

        MoveEndRunnable(ChannelManagerFragment.MoveAnimatorListener moveListener) {
            this.moveListener = moveListener;
        }

        public void run() {
            if (moveListener.toMore) {
                moveListener.fragment.myChannelAdapter.removeItem(moveListener.position);
                moveListener.fragment.moreChannelAdapter.addItem(moveListener.channel);
            } else {
                moveListener.fragment.moreChannelAdapter.removeItem(moveListener.position);
                moveListener.fragment.myChannelAdapter.addItem(moveListener.channel);
            }
            moveListener.fragment.syncFinalData();
            moveListener.fragment.myChannelAdapter.notifyDataSetChanged();
            moveListener.fragment.moreChannelAdapter.notifyDataSetChanged();
            myChannelGrid.setIsToOtherGridAnimating(false);
            ViewTreeObserver vto = myChannelGrid.getViewTreeObserver();
            vto.addOnPreDrawListener(new ChannelManagerFragment.PreDrawListener(this, vto));
        }
    }

    /**
     * Removes itself on the first pre-draw so it runs only once, and returns true so that frame is
     * drawn. It then waits 20 ms before releasing input.
     */
    private final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        private final ChannelManagerFragment.MoveEndRunnable endRunnable;
        private final ViewTreeObserver observer;

        PreDrawListener(ChannelManagerFragment.MoveEndRunnable endRunnable, ViewTreeObserver vto) {
            this.endRunnable = endRunnable;
            this.observer = vto;
        }

        public boolean onPreDraw() {
            this.observer.removeOnPreDrawListener(this);
            this.endRunnable.moveListener.fragment.getHandler().postDelayed(new ChannelManagerFragment.ResetAnimatingRunnable(this), 20);
            return true;
        }
    }

    /**
     * The last step of the chain: setting isAnimating to false lets isBusy return false again,
     * unless the grid itself is animating.
     */
    private final class ResetAnimatingRunnable implements Runnable {
        private final ChannelManagerFragment.PreDrawListener preDrawListener;

        ResetAnimatingRunnable(ChannelManagerFragment.PreDrawListener endRunnable) {
            this.preDrawListener = endRunnable;
        }

        public void run() {
            preDrawListener.endRunnable.moveListener.fragment.isAnimating = false;
        }
    }


}
