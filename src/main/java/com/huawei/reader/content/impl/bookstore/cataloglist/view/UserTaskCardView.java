/*
 * Renders one new-user task as a clickable card with rounded corners. setTaskData fills in the
 * title, reward name and icon, event-type background and completion status from a
 * UserTaskCommInfo, or shows a plain colored placeholder when the task is null. The same call
 * hands the task's TaskAction to the shared TaskClickListener, whose onSafeClick routes a tap by
 * jump action type to a campaign, an in-app page or a URI intent. Both draw and dispatchDraw clip
 * the canvas to a rounded rectangle of the measured size, so the background and the children share
 * the corners. Every constructor runs initViews first, because all other methods use the views it
 * looks up.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.http.bean.ParticipateStatusItem;
import com.huawei.reader.http.bean.TaskAction;
import com.huawei.reader.http.bean.TaskStatus;
import com.huawei.reader.http.bean.UserTaskAward;
import com.huawei.reader.http.bean.UserTaskCommInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.ICampaignService;
import com.huawei.reader.user.api.download.bean.ChannelInfo;

import java.util.List;

import unnamed.ActivityWindowUtils;
import unnamed.AdvertJumpUtils;
import unnamed.AppLog2;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ComponentManager;
import unnamed.IntentUtils;
import unnamed.PopupFromType;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.StringUtils4;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 新人任务卡片
 */
public class UserTaskCardView extends FrameLayout {
    // 背景颜色
    public final int[] backgroundColors = new int[] {0xff7ab2fe, 0xffbc96ff, 0xffffb774};

    /**
     * Holds what inflate returns; because the layout is attached to this view as its root, this is
     * the card itself, so a placeholder color set on it replaces the card background.
     */
    public View rootView;

    public TextView titleText;

    public ImageView rewardIcon;

    public TextView rewardText;

    /**
     * Its checked flag is true while the task is undone or unclaimed and false once the reward is
     * claimed.
     */
    public CheckedTextView statusText;

    // 圆角
    public int cornerRadius;

    /**
     * Reused by draw and dispatchDraw, which reset and refill it on each call, so the path object
     * itself is never reallocated.
     */
    public Path clipPath;

    /**
     * Created once in initViews and registered as this view's click listener; setTaskData only
     * swaps the TaskAction inside it, so rebinding never needs a new listener.
     */
    public TaskClickListener clickListener;

    public UserTaskCardView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public UserTaskCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UserTaskCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    // 根据task.eventType 获取背景
    @DrawableRes
    private int getCardBackgroundRes(Integer eventType) {
        // A missing event type falls back to the same default background as any value outside 1 to
        // 8.
        if (eventType == null) {
            return R.drawable.content_selector_user_task_card_bg0;
        }
        // Each event type from 1 to 8 maps to its own selector drawable, e.g. 3 gives
        // content_selector_user_task_card_bg3.
        switch (eventType) {
            case 1:
                return R.drawable.content_selector_user_task_card_bg1;
            case 2:
                return R.drawable.content_selector_user_task_card_bg2;
            case 3:
                return R.drawable.content_selector_user_task_card_bg3;
            case 4:
                return R.drawable.content_selector_user_task_card_bg4;
            case 5:
                return R.drawable.content_selector_user_task_card_bg5;
            case 6:
                return R.drawable.content_selector_user_task_card_bg6;
            case 7:
                return R.drawable.content_selector_user_task_card_bg7;
            case 8:
                return R.drawable.content_selector_user_task_card_bg8;
            default:
                // 默认背景
                return R.drawable.content_selector_user_task_card_bg0;
        }

    }

    /**
     * Returns only the first award's name, or an empty string when the task is null or has no
     * awards, so the reward label is cleared rather than keeping an earlier value.
     */
    private String getRewardName(UserTaskCommInfo userTask) {
        // 获取 TaskAwards
        if (userTask == null) {
            return "";
        }

        // 获取taskAwards
        List<UserTaskAward> taskAwards = userTask.getTaskAwards();
        if (CollectionUtils.isNotEmpty(taskAwards)) {
            return taskAwards.get(0).getAwardName();
        }
        return "";

    }

    // 判断任务参与状态
    private ParticipateStatusItem getParticipateStatusItem(UserTaskCommInfo userTask) {
        // Returns null at any missing level (task, status, or an empty list); setTaskData treats
        // null as the undone state.
        if (userTask == null) {
            return null;
        }

        TaskStatus taskStatus = userTask.getTaskStatus();
        if (taskStatus == null) {
            return null;
        }
        List<ParticipateStatusItem> participateStatus = taskStatus.getParticipateStatus();
        // Only the first participation entry is read; any later entries are ignored.
        if (CollectionUtils.isNotEmpty(participateStatus)) {
            return participateStatus.get(0);
        }
        return null;

    }

    /**
     * Inflates the card layout into this view, caches its four child views, and sets fixed dip
     * text sizes and the corner radius that the clip path uses.
     */
    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.content_layout_user_task_card, this);
        titleText = findViewById(R.id.tv_task_info_title);
        rewardIcon = findViewById(R.id.iv_task_info_reward);
        rewardText = findViewById(R.id.tv_task_info_reward);
        statusText = findViewById(R.id.tv_task_info_status);
        // 适配字体大小
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        rewardText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

        cornerRadius = ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_radius_m);
        clipPath = new Path();

        // One listener per card; its action is filled in later by setTaskData, so a tap before
        // binding does nothing because the action is still null.
        clickListener = new TaskClickListener();
        setOnClickListener(clickListener);

        // 按系统语言设置布局方向，不继承父布局的方向设置
        setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
    }

    /**
     * Picks the icon from the first award's type; with a null task or no awards the icon keeps
     * whatever image it already had.
     */
    private void setRewardIcon(UserTaskCommInfo userTask) {
        if (userTask == null) {
            return;
        }

        // 获取taskAwards
        List<UserTaskAward> taskAwards = userTask.getTaskAwards();
        if (CollectionUtils.isNotEmpty(taskAwards)) {
            int awardType = taskAwards.get(0).getAwardType();
            @DrawableRes int icon;
            // Several types share an icon: 31, 34 and 35 use the read-coupon drawable, 32 and 26
            // the coupon drawable, and 21 and 24 the coin drawable; any unlisted type gets the
            // default icon.
            switch (awardType) {
                case 31:
                    icon = R.drawable.content_task_reward_read_coupons;
                    break;
                case 32:
                    icon = R.drawable.content_task_reward_coupons;
                    break;
                case 34:
                case 35:
                    icon = R.drawable.content_task_reward_read_coupons;
                    break;
                case 21:
                    // 书币
                case 24:
                    // 阅读币
                    icon = R.drawable.content_task_reward_rcoin;
                    break;
                case 22:
                    // 会员
                    icon = R.drawable.content_task_reward_vip;
                    break;
                case 23:
                    // 兑换券
                    icon = R.drawable.content_task_reward_exchange;
                    break;
                case 25:
                    // 整本书
                    icon = R.drawable.content_task_reward_book;
                    break;
                case 26:
                    // 独立购
                    icon = R.drawable.content_task_reward_coupons;
                    break;
                default:
                    icon = R.drawable.content_task_reward_default;
                    break;
            }
            rewardIcon.setImageResource(icon);
        }
    }

    // 计算高度
    public int calcMeasureHeight() {
        // Temporarily forces at least two title lines, so the returned height is that of a card
        // whose title takes two lines or more.
        titleText.setMinLines(2);
        ViewUtils.measureView(this);
        int measuredHeight = this.getMeasuredHeight();
        // Resetting to one line after measuring lets real layout size the title to its content;
        // the caller gets the two-line height only as a number.
        titleText.setMinLines(1);
        return measuredHeight;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The path is rebuilt from the current measured size on every call, so the clip follows
        // size changes; here it clips the children drawn by the superclass.
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), cornerRadius, cornerRadius,
            Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping in draw also covers the view's own background, which the clip in dispatchDraw
        // alone would not.
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), cornerRadius, cornerRadius,
            Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.draw(canvas);
    }

    /**
     * 设置任务
     *
     * @param userTask 任务
     * @param colorIndex 占位颜色索引
     */
    public void setTaskData(UserTaskCommInfo userTask, int colorIndex) {
        // A non-null task makes all four children visible again, undoing the INVISIBLE state that
        // a null task leaves behind if the same view is bound again.
        if (userTask != null) {
            titleText.setVisibility(VISIBLE);
            rewardIcon.setVisibility(VISIBLE);
            rewardText.setVisibility(VISIBLE);
            statusText.setVisibility(VISIBLE);

            titleText.setText(userTask.getTaskDisplayName());
            rewardText.setText(getRewardName(userTask));
            // 设置图片比较复杂，单独写方法
            setRewardIcon(userTask);
            // 获取背景
            setBackgroundResource(getCardBackgroundRes(userTask.getTaskEventType()));

            // 获取任务参与结果
            // 初始化 状态
            ParticipateStatusItem statusItem = getParticipateStatusItem(userTask);

            // 默认未完成
            if (statusItem == null || statusItem.getCompleteStatus() == 0) {
                // The undone text is shown while checked whenever there is no participation entry
                // or the completion status is 0.
                statusText.setChecked(true);
                statusText.setText(R.string.overseas_content_bookstore_guide_newbie_task_status_undone);
            } else {
                // 未领取
                if (statusItem.getClaimStatus() != null && statusItem.getClaimStatus() == 0) {
                    // A completed task whose claim status is exactly 0 counts as unclaimed and
                    // stays checked.
                    statusText.setChecked(true);
                    statusText.setText(R.string.overseas_content_bookstore_guide_newbie_task_status_no_get);
                } else {
                    // 已领取
                    statusText.setChecked(false);
                    // Any other claim status, null included, counts as claimed; this is the only
                    // branch that unchecks the status text.
                    statusText.setText(R.string.overseas_content_bookstore_guide_newbie_task_status_finished);
                }
            }

            // The tap target follows the bound task; a null TaskAction makes taps do nothing.
            clickListener.setAdvert(userTask.getTaskAction());
        } else {
            titleText.setVisibility(INVISIBLE);
            rewardIcon.setVisibility(INVISIBLE);
            rewardText.setVisibility(INVISIBLE);
            statusText.setVisibility(INVISIBLE);
            // The placeholder color cycles through the three entries by index, e.g. colorIndex 4
            // gives 4 % 3 = 1, the second entry; colorIndex must be non-negative, since Java's
            // remainder keeps the sign of the dividend.
            rootView.setBackgroundColor(backgroundColors[colorIndex % backgroundColors.length]);

            // Clearing the action keeps a placeholder card from running a previously bound task's
            // jump.
            clickListener.setAdvert(null);
        }
    }

    /**
     * A static nested class, so it holds no reference to the card; its only state is the
     * TaskAction set through setAdvert.
     */
    public static class TaskClickListener extends SafeClickListener {
        /**
         * Null until setAdvert receives a task's action; onSafeClick ignores taps while it is
         * null.
         */
        public TaskAction taskAction;

        @Override
        public void onSafeClick(View v) {
            if (taskAction != null) {
                jumpToTarget(v.getContext(), taskAction.getJumpActionType(), taskAction.getAction());
            }
        }

        private void jumpToTarget(Context context, String jumpActionType, String actionTarget) {
            // Both the type and the target must be non-blank; otherwise the tap is logged and
            // dropped.
            if (StringUtils4.isBlank(jumpActionType) || StringUtils4.isBlank(actionTarget)) {
                AppLog2.w("Content_BookStore_UserTaskCardView", "startJumpToTarget.cant jump .param empty");
                return;
            }
            // Types are compared as strings; any value other than the four cases below is only
            // logged.
            switch (jumpActionType) {
                case "2":
                    // 按活动ID打开
                    openCampaign(context, actionTarget, true);
                    break;
                case "11":
                    // 按链接打开活动
                    openCampaign(context, actionTarget, false);
                    break;
                case "13":
                    // 页面跳转
                    AdvertJumpUtils.startJump(ActivityWindowUtils.findActivity(context), actionTarget, null);
                    break;
                case "12":
                    // schema跳转
                    if (!StringUtils4.isEmpty(actionTarget)) {
                        // The target string is parsed as a URI and opened with an ACTION_VIEW
                        // intent from the host activity found for the context.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionTarget));
                        IntentUtils.safeStartActivity(ActivityWindowUtils.findActivity(context), intent);
                    } else {
                        AppLog2.w("Content_BookStore_UserTaskCardView",
                            "startJumpToTargetOther TYPE_3RD_APP or TYPE_JUMP_SCHEMA, action is empty");
                    }
                    break;
                default:
                    AppLog2.w("Content_BookStore_UserTaskCardView", "startJumpToTarget.not support jump");
            }

        }

        private void openCampaign(Context context, String activityId, boolean isActivity) {
            // The campaign service is looked up on every click; if it is not available the jump is
            // abandoned with an error log.
            ICampaignService inter = ComponentManager.getService(ICampaignService.class);
            if (inter == null) {
                AppLog2.e("Content_BookStore_UserTaskCardView", "openAbility  service is null return");
                return;
            }

            ChannelInfo channelInfo = new ChannelInfo();
            // Marks the launch with the NEW_USER_TASK popup source type.
            channelInfo.setFromType(PopupFromType.NEW_USER_TASK.getFromType());
            Activity activity = ActivityWindowUtils.findActivity(context);
            // The same target string is passed as a campaign ID when isActivity is true and as a
            // URL otherwise.
            if (isActivity) {
                inter.launcherCampaignActivity(activity, activityId, channelInfo);
            } else {
                inter.launcherCampaignByUrlActivity(activity, activityId, channelInfo);
            }
        }

        /**
         * Called on every setTaskData, replacing the action of the task bound before.
         */
        public void setAdvert(TaskAction taskAction) {
            this.taskAction = taskAction;
        }
    }

}
