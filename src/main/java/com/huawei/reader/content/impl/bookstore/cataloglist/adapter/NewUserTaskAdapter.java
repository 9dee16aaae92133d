/*
 * Shows a catalog section of new-user task cards in a horizontal list, and collapses the section
 * when there is nothing to show. createView inflates the layout, hooks a TaskCardAdapter to the
 * inner RecyclerView and fills it with null placeholder cards, one per grid span. bindView shows a
 * not-logged-in page over those placeholders, or else asks NewUserGuideManager for task info. The
 * listener callbacks either collapse the section to 1px behind a mask (hideItem) or put real data
 * in and restore wrap-content height (showItem). While itemVisible is false, bindView keeps the
 * section collapsed and requests no data, and resume and resize refreshes are skipped.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.HorizontalRecyclerView;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.UserTaskCardView;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.UserTaskLoadView;
import com.huawei.reader.content.impl.common.adapter.CommonViewHolder;
import com.huawei.reader.content.impl.search.adapter.BaseVisibleSubAdapter;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.UserTaskCommInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.download.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.common.account.model.LoginRequest;
import com.huawei.reader.http.bean.AdvertAction;
import com.huawei.reader.common.account.model.LoginResponse;

import com.huawei.reader.common.account.LoginManager;
import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.AdvertJumpUtils;
import com.huawei.hvi.ability.util.AppContext;
import unnamed.BaseView;
import unnamed.CastUtils;
import unnamed.CatalogLayoutUtils;
import unnamed.PopupFromType;
import com.huawei.reader.utils.base.CollectionUtils;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.LayoutSizeProvider;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NewUserGuideManager;
import unnamed.ResourceUtils;
import unnamed.SafeClickListener;
import unnamed.ScreenResizeListener;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import unnamed.ThreadUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 新用户任务的适配器
 */
public class NewUserTaskAdapter extends BaseVisibleSubAdapter<View> implements BaseView, ScreenResizeListener {
    private static final String TAG = "Content_BookStore_NewUserTaskAdapter";

    /**
     * Placeholder list that resetPlaceholders rebuilds as a new instance; setData copies it into
     * the card adapter, so later changes here reach the cards only through another setData call.
     */
    public List<UserTaskCommInfo> taskInfos = new ArrayList<>();

    public View rootView;

    public TaskCardAdapter taskAdapter;

    public UserTaskLoadView loadView;

    public View maskView;

    public View titleView;

    public ImageView helpIcon;

    @NonNull
    public LayoutSizeProvider layoutProvider;

    /**
     * Cleared only by hideItem(true) and set again only by showItem; bindView, onPageResumed and
     * onScreenResize all check it before doing work.
     */
    public boolean itemVisible = true;

    /**
     * The first onPageResumed only clears this flag, so no refresh happens then. Any resume while
     * the item is hidden also clears it without refreshing.
     */
    public boolean skipNextResume = true;

    public NewUserTaskAdapter(@NonNull LayoutSizeProvider provider) {
        layoutProvider = provider;
    }

    @NonNull
    @Override
    public String getSubViewKey(int viewType) {
        // The key ignores viewType and includes this instance's identity hash, so each adapter
        // instance gets a key of its own.
        return NewUserTaskAdapter.class.getName() + Integer.toHexString(hashCode());
    }

    @NonNull
    @Override
    public View createView(@NonNull Context context) {
        // Inflated without a parent, so rootView has no layout params until the container attaches
        // it; hideItem and showItem check for that null.
        rootView = LayoutInflater.from(context).inflate(R.layout.content_catalog_layout_user_task, null, false);
        HorizontalRecyclerView recyclerView = rootView.findViewById(R.id.hrv_user_task_card);
        loadView = rootView.findViewById(R.id.view_user_task_loading);
        maskView = rootView.findViewById(R.id.view_task_info_mask);
        taskAdapter = new TaskCardAdapter(recyclerView, layoutProvider);
        recyclerView.setAdapter(taskAdapter);
        titleView = rootView.findViewById(R.id.tv_user_task_title);
        helpIcon = rootView.findViewById(R.id.iv_user_task_help);
        helpIcon.setImageDrawable(ViewUtils.getAutoMirroredDrawable(R.drawable.user_icon_feedback));
        helpIcon.setOnClickListener(new CardClickListener(context));
        // Runs after rootView is assigned, so the span count is computed with a real context.
        resetPlaceholders();
        // Each null entry is bound as an empty card until real task data arrives.
        taskAdapter.setData(taskInfos);
        loadView.setFailClickCallback(this::onRetryClick);
        return rootView;
    }

    private void resetPlaceholders() {
        taskInfos = new ArrayList<>();
        Context context = rootView == null ? null : rootView.getContext();
        for (int i = 0, size = CatalogLayoutUtils.getGridSpanCount(context); i < size; i++) {
            // 放置占位元素
            taskInfos.add(null);
        }
    }

    /**
     * Reapplies the edge-padding margins on every bind, so they follow any change in the padding
     * value after a resize.
     */
    @Override
    public void bindView(View view, int pos) {
        if (!itemVisible) {
            hideItem(true);
            return;
        }
        if (helpIcon != null) {
            ((ConstraintLayout.LayoutParams) helpIcon.getLayoutParams())
                    .setMarginEnd(CatalogLayoutUtils.getEdgePadding());
        }
        if (titleView != null) {
            ((ConstraintLayout.LayoutParams) titleView.getLayoutParams())
                    .setMarginStart(CatalogLayoutUtils.getEdgePadding());
        }
        // Logged-out path: pushes the current placeholders (which onScreenResize may have rebuilt)
        // into the cards and shows the NOLOGIN page with edge-padded side margins.
        if (!LoginManager.getInstance().checkAccountState()) {
            if (loadView != null && taskAdapter != null) {
                taskAdapter.setData(taskInfos);
                loadView.showPage(UserTaskLoadView.PageState.NOLOGIN);
                ConstraintLayout.LayoutParams params = CastUtils.cast(loadView.getLayoutParams(),
                        ConstraintLayout.LayoutParams.class);
                if (params != null) {
                    params.leftMargin = CatalogLayoutUtils.getEdgePadding();
                    params.rightMargin = CatalogLayoutUtils.getEdgePadding();
                }
            }
        } else {
            // Logged-in path: the section's visibility then depends on the callbacks below.
            loadTaskInfo();
        }
    }

    /**
     * An empty result collapses the section and clears itemVisible. A non-empty result hides the
     * load page, replaces the placeholders, marks pendingRefresh and expands the section. A
     * failure also collapses it and clears itemVisible.
     */
    private void loadTaskInfo() {
        NewUserGuideManager.getInstance().getTaskInfo(new NewUserGuideManager.TaskInfoListener() {
            @Override
            public void onGetInfoData(List<UserTaskCommInfo> matchGuide) {
                // Null or empty task list counts as nothing to show.
                if (CollectionUtils.isEmpty(matchGuide)) {
                    hideItem(true);
                } else if (loadView != null && maskView != null) {
                    loadView.showPage(UserTaskLoadView.PageState.GONE);
                    taskAdapter.setData(matchGuide);
                    taskAdapter.setPendingRefresh(true);
                    showItem();
                }
            }

            @Override
            public void onLoad() {
                // A loading signal collapses the section only while no real data has been applied
                // yet (pendingRefresh false), and it leaves itemVisible set so the next bind still
                // loads.
                if (maskView != null && taskAdapter != null && !taskAdapter.getPendingRefresh()) {
                    hideItem(false);
                }
            }

            @Override
            public void onFailed() {
                if (loadView != null) {
                    hideItem(true);
                }
            }
        });
    }

    /**
     * Retry from the load view's failure state: asks the manager to refresh, then rebinds through
     * notifyDataSetChanged.
     */
    private void onRetryClick(Void aVoid) {
        NewUserGuideManager.getInstance().refreshTaskInfo();
        notifyDataSetChanged();
    }

    /**
     * needFlag true makes the collapse persist across binds by clearing itemVisible; false
     * collapses for the current state only. The mask is shown only when layout params exist.
     */
    private void hideItem(boolean needFlag) {
        Logger.w(TAG, "hideItem");
        if (needFlag) {
            itemVisible = false;
        }
        if (rootView != null) {
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            if (layoutParams != null) {
                // 最小高度1px
                layoutParams.height = 1;
                if (maskView != null) {
                    maskView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Restores wrap-content height and hides the mask; both are skipped if the root is not
     * attached yet.
     */
    private void showItem() {
        Logger.w(TAG, "showItem");
        itemVisible = true;
        if (rootView != null) {
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                if (maskView != null) {
                    maskView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onPageResumed() {
        // Refreshes on resume only when the section is visible and this is not the first resume.
        if (itemVisible && !skipNextResume) {
            NewUserGuideManager.getInstance().refreshTaskInfo();
            notifyDataSetChanged();
        } else {
            skipNextResume = false;
        }
    }

    /**
     * The span count can change with the screen width, so the placeholders are rebuilt to the new
     * count before rebinding.
     */
    @Override
    public void onScreenResize() {
        if (taskAdapter != null && itemVisible) {
            resetPlaceholders();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onPagePaused() {
        // 空实现
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // One full-width item with a top margin taken from the shared margin dimension.
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        singleLayoutHelper.setMarginTop(ResourceUtils.getDimensionPixelOffset(AppContext.getContext(), R.dimen.reader_margin_m));
        return singleLayoutHelper;
    }

    /**
     * 任务卡片的适配器
     */
    public static class TaskCardAdapter extends RecyclerView.Adapter<CommonViewHolder<UserTaskCardView>> {
        /**
         * Owned copy of the card data; null entries are placeholders.
         */
        public final List<UserTaskCommInfo> taskList = new ArrayList<>();

        public final RecyclerView recyclerView;

        public final LayoutSizeProvider layoutProvider;

        /**
         * Measured height of the most recently created card, passed as the card size to
         * calcVisibleCount; it stays 0 until the first view holder is created.
         */
        public int cardHeight;

        /**
         * Set to true when real task data is applied; onLoad reads it to decide whether it may
         * collapse the section.
         */
        public boolean pendingRefresh;

        public TaskCardAdapter(RecyclerView recyclerView, LayoutSizeProvider layoutProvider) {
            this.recyclerView = recyclerView;
            this.layoutProvider = layoutProvider;
        }

        /**
         * RecyclerView throws if notified while it computes layout, so the call is reposted to the
         * main thread until layout is finished.
         */
        public void refresh() {
            if (recyclerView.isComputingLayout()) {
                ThreadUtils.postToMain(this::refresh);
            } else {
                notifyDataSetChanged();
            }
        }

        /**
         * Clears and copies rather than keeping the caller's list, so later changes to that list
         * do not alter the cards.
         */
        public void setData(List<UserTaskCommInfo> info) {
            taskList.clear();
            taskList.addAll(info);
            refresh();
        }

        public boolean getPendingRefresh() {
            return pendingRefresh;
        }

        public void setPendingRefresh(boolean hasPendingTask) {
            pendingRefresh = hasPendingTask;
        }

        @Override
        public int getItemCount() {
            return taskList.size();
        }

        @NonNull
        @Override
        public CommonViewHolder<UserTaskCardView> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            UserTaskCardView taskCardView = new UserTaskCardView(parent.getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            taskCardView.setLayoutParams(params);
            cardHeight = taskCardView.calcMeasureHeight();
            return new CommonViewHolder<>(taskCardView);
        }

        /**
         * Shares the width left after both edge paddings and the gaps between cards. For example,
         * width 1080, padding 24, gap 12 and 3 cards give (1080 - 48 - 24) / 3 = 336. A count of 0
         * returns 0 to avoid dividing by zero.
         */
        private int calcCardWidth(int layoutWidth, int cardNum) {
            if (cardNum == 0) {
                return 0;
            }
            layoutWidth = layoutWidth - CatalogLayoutUtils.getEdgePadding() * 2 - CatalogLayoutUtils.getHorizontalScrollGap()
                    * (cardNum - 1);
            return layoutWidth / cardNum;
        }

        @Override
        public void onBindViewHolder(@NonNull CommonViewHolder<UserTaskCardView> holder, int position) {
            int padding = CatalogLayoutUtils.getEdgePadding();
            UserTaskCardView view = holder.getItemView();
            int screenWidth;
            if (layoutProvider != null) {
                screenWidth = layoutProvider.getLayoutWidth();
            } else {
                screenWidth = CatalogLayoutUtils.getLayoutWidth();
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // A placeholder is sized by the list length (the span count), and a real card by how
            // many cards fit at the measured height. Either count is raised to at least 2, so a
            // single placeholder still gets half-width sizing.
            int cardWidth = calcCardWidth(screenWidth, Math.max(taskList.get(position) == null ? taskList.size() :
                    calcVisibleCount(screenWidth, cardHeight), 2));
            params.width = cardWidth;
            // Cards are square: the width is reused as the height.
            params.height = cardWidth;

            // Only the first card gets leading edge padding. The last card gets trailing edge
            // padding, and the others get the scroll gap after them.
            params.setMarginStart(position == 0 ? padding : 0);
            params.setMarginEnd(position == getItemCount() - 1 ? padding : CatalogLayoutUtils.getHorizontalScrollGap());
            view.setTaskData(taskList.get(position), position);
        }

        /**
         * Counts cards that fit after both paddings and one gap, with each card taking its size
         * plus a gap. For example, (1080 - 48 - 12) / (300 + 12) = 3.27, which becomes 3. The +0.1
         * lets values just under a whole number round up, so 2.95 becomes 3. A size of 0 or less
         * falls back to 2.
         */
        private int calcVisibleCount(int layoutWidth, int cardWidth) {
            if (cardWidth <= 0) {
                // 宽度无效时返回默认值2
                return 2;
            }
            float rawVisibleCount = (layoutWidth - CatalogLayoutUtils.getEdgePadding() * 2 - CatalogLayoutUtils.getHorizontalScrollGap())
                    * 1f / (CatalogLayoutUtils.getHorizontalScrollGap() + cardWidth);
            return (int) (rawVisibleCount + 0.1f);
        }
    }

    /**
     * card的点击监听器，负责链接跳转
     */
    public static class CardClickListener extends SafeClickListener {
        /**
         * Used both to find the activity for login and to start the campaign page.
         */
        public final Context context;

        public CardClickListener(Context context) {
            this.context = context;
        }

        /**
         * A logged-out user is sent to login first and reaches the campaign only after a
         * successful login. A logged-in user has the novice data fetched and the campaign opened
         * directly.
         */
        @Override
        public void onSafeClick(View v) {
            if (!LoginManager.getInstance().checkAccountState()) {
                // 未登录则启动登陆
                LoginRequest request = new LoginRequest.Builder().setActivity(
                    ActivityUtils.findActivity(context)).build();
                LoginManager.getInstance().login(request, this::onLoginResult);
            } else {
                // 如果已经登陆，则获取新用户数据
                NewUserGuideManager.getInstance().getUserNoviceData(this::openNewUserCampaign);
            }
        }

        private void onLoginResult(LoginResponse result) {
            // Any result code other than SUCCEED ends the flow without opening anything.
            if (LoginResponse.LoginResultCode.SUCCEED.getResultCode().equals(result.getResultCode())) {
                NewUserGuideManager.getInstance().getUserNoviceData(this::openCampaignFromAdvert);
            }
        }

        /**
         * Tags the jump with the NEW_USER_TASK from-type, then opens the campaign action built
         * from the returned advert.
         */
        private void openNewUserCampaign(Advert advert) {
            ChannelInfo channelInfo = new ChannelInfo();
            channelInfo.setFromType(PopupFromType.NEW_USER_TASK.getFromType());
            AdvertAction action = AdvertJumpUtils.getAdvertAction(advert);
            AdvertJumpUtils.jumpCampaign(context, channelInfo, action);
        }

        private void openCampaignFromAdvert(Advert advert) {
            ChannelInfo channelInfo = new ChannelInfo();
            channelInfo.setFromType(PopupFromType.NEW_USER_TASK.getFromType());
            AdvertAction action = AdvertJumpUtils.getAdvertAction(advert);
            AdvertJumpUtils.jumpCampaign(context, channelInfo, action);
        }
    }
}
