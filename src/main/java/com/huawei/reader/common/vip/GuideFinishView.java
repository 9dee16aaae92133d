/*
 * Shows a dimmed overlay with an image and two buttons and reports the user's choice to a
 * NewUserGuideManager.GuideFinishListener. The first button asks NewUserGuideManager for user data
 * and, when it arrives, hands the result to the callback and clears the manager's show flag; the
 * second reports an exit and clears the same flag. Both buttons remove the overlay from its
 * parent. Sizing gives both buttons the wider button's width and scales the image from the window
 * width, and it runs again on configuration changes.
 */
package com.huawei.reader.common.vip;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.Advert;

import unnamed.ActivityWindowUtils;
import unnamed.NewUserGuideManager;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 引导领取提示界面
 *
 */
public class GuideFinishView extends LinearLayout implements View.OnClickListener {
    public ImageView imageView;

    public View rewardButton;

    public View laterButton;

    public NewUserGuideManager.GuideFinishListener clickCallback;

    public GuideFinishView(Context context) {
        super(context);
        initView();
    }

    public GuideFinishView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GuideFinishView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundResource(R.color.black_60_opacity);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflation must come first, because the findViewById calls and adjustLayout below read
        // the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.reader_common_layout_guide_finish, this);
        imageView = findViewById(R.id.civ_guide_finish);
        rewardButton = findViewById(R.id.tv_guide_finish_get_reward);
        laterButton = findViewById(R.id.tv_guide_finish_get_reward_later);
        rewardButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
        // A clickable overlay consumes taps, so they do not reach the views underneath.
        setClickable(true);
        adjustLayout();
    }

    /**
     * Invoked from the manager callback; onClick removes the view right after making the request,
     * regardless of when this runs.
     */
    private void onGetReward(Advert advert) {
        if (clickCallback != null) {
            clickCallback.onClickGet(advert);
        }
        NewUserGuideManager.getInstance().setNeedShowGuideFinish(false);
    }

    /**
     * 按钮宽度等比调整
     */
    private void adjustLayout() {
        // Measuring first gives real measured widths; for example, buttons measuring 240 and 300
        // both get width 300.
        ViewUtils.measureView(this);
        int maxWidth = Math.max(rewardButton.getMeasuredWidth(), laterButton.getMeasuredWidth());
        rewardButton.getLayoutParams().width = maxWidth;
        laterButton.getLayoutParams().width = maxWidth;

        int screenWidth = ScreenUtils.getCurrentWindowWidth(getContext());
        Activity activity = ActivityWindowUtils.findActivity(getContext());
        int imageWidth;
        int screenType = ScreenUtils.getScreenType(activity);
        // 屏幕类型为 2 时图片取窗口宽度的三分之一，否则取三分之二
        if (screenType != 2) {
            imageWidth = screenWidth * 2 / 3;
        } else {
            imageWidth = screenWidth / 3;
        }
        imageView.getLayoutParams().width = imageWidth;
        // Height keeps a fixed 1.41 width-to-height ratio; a 1080-pixel window of a type other
        // than 2 gives width 720 and height (int)(720 / 1.41) = 510.
        imageView.getLayoutParams().height = (int) (imageWidth / 1.41F);

        // Needed so the changed LayoutParams widths and heights take effect.
        requestLayout();
    }

    private void removeSelf() {
        ViewParent parent = getParent();
        // Does nothing when the view is not attached to a ViewGroup, so repeated calls after
        // removal are harmless.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    /**
     * 关闭页面
     */
    public void closeView() {
        removeSelf();
    }


    @Override
    public void onClick(View v) {
        if (v == rewardButton) {
            // The callback and the flag clear happen only inside onGetReward, when the manager
            // delivers data; removal happens here right away.
            NewUserGuideManager.getInstance().getUserNoviceData(
                advert -> {
                    this.onGetReward(advert);
                }
            );
            removeSelf();
        } else if (v == laterButton) {
            // Removal, the exit callback and the flag clear all run synchronously, in that order.
            removeSelf();
            if (clickCallback != null) {
                clickCallback.onExit();
            }
            NewUserGuideManager.getInstance().setNeedShowGuideFinish(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Window width and screen type can change with the configuration, so the sizing is
        // recomputed.
        adjustLayout();
    }

    public void setClickCallback(NewUserGuideManager.GuideFinishListener clickCallback) {
        this.clickCallback = clickCallback;
    }
}
