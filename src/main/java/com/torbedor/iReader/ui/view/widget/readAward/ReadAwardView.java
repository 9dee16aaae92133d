/*
 * Builds, in code, a bar that puts a coin badge on the right, made of the circular progress view
 * under a coin image, with a reward label to its left. It forwards progress reads and writes to
 * the progress view. A tap on the badge fetches ReadAwardManager's instance, holds it weakly and
 * reports an action to it. startAwardAnim shows an awarded count by sliding the label in and out
 * while the coin wobbles; stopAwardAnim and release cancel this. onThemeChanged refreshes the coin
 * image, label colour and ring colours, and updateView switches to a coin-only state with a
 * different image.
 */
package com.torbedor.iReader.ui.view.widget.readAward;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.bookshelf.manager.ReadAwardManager;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;

import java.lang.ref.WeakReference;

public class ReadAwardView extends RelativeLayout implements View.OnClickListener, OnThemeChangedListener {

    public CircleProgressBarView progressView;
    public ImageView coinIcon;
    public TextView awardText;
    public AnimatorSet animatorSet;
    public FrameLayout coinContainer;
    /**
     * Held weakly so the view does not keep the manager alive. It is refreshed from getInstance
     * whenever it is empty or cleared.
     */
    public WeakReference<ReadAwardManager> managerRef = null;

    public ReadAwardView(Context context) {
        this(context, null);
    }

    public ReadAwardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadAwardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The container gets its id before the label is added, so the label's LEFT_OF rule can refer
     * to it. The progress view is added before the coin, so the FrameLayout draws the coin on top
     * of the 28dp ring.
     */
    private void initView(Context context) {
        // 添加无障碍描述
        setContentDescription(getContext().getString(R.string.read_award));

        coinContainer = new FrameLayout(context);
        coinContainer.setId(R.id.coin_view);
        progressView = new CircleProgressBarView(context);
        progressView.setId(R.id.read_pregress);
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
                Util.dipToPixel(context, 28), Util.dipToPixel(context, 28));
        progressParams.gravity = Gravity.CENTER;
        coinContainer.addView(progressView, progressParams);

        coinIcon = new ImageView(context);
        // The first coin image follows dark mode at construction time; onThemeChanged replaces it
        // later.
        coinIcon.setBackground(Util.getDrawable(Util.isDarkMode() ? R.drawable.icon_read_award_coin_night : R.drawable.icon_read_award_coin));
        FrameLayout.LayoutParams coinIconParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        coinIconParams.gravity = Gravity.CENTER;
        coinContainer.addView(coinIcon, coinIconParams);

        LayoutParams coinContainerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        coinContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        coinContainerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(coinContainer, coinContainerParams);

        awardText = new TextView(context);
        awardText.setTextSize(13);
        awardText.setTextColor(Util.getColor(R.color.read_award_tv_color));
        LayoutParams awardTxtParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        awardTxtParams.addRule(RelativeLayout.LEFT_OF, R.id.coin_view);
        awardTxtParams.addRule(RelativeLayout.CENTER_VERTICAL);
        awardTxtParams.rightMargin = Util.dipToPixel2(4);
        addView(awardText, awardTxtParams);

        setCoinClickListener();

    }

    private void setCoinClickListener() {
        if (coinContainer != null) {
            coinContainer.setOnClickListener(this);
        }
    }

    public int getMaxProgress() {
        if (progressView != null) {
            return progressView.getMax();
        }
        return 0;
    }

    public int getProgress() {
        if (progressView != null) {
            return progressView.getProgress();
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // The id check limits the reported action to taps on the badge container.
        if (v.getId() == R.id.coin_view) {
            if (managerRef == null || managerRef.get() == null) {
                managerRef = new WeakReference<>(ReadAwardManager.getInstance());
            }
            managerRef.get().onReadAwardAction(8, null);
        }
    }

    /**
     * Cancels and drops the animator set, so the next startAwardAnim builds a new one. It then
     * resets progress to 0, which triggers a redraw.
     */
    public void release() {
        stopAwardAnim();
        if (progressView != null) {
            progressView.setProgress(0);
        }
    }

    @Override
    public void onThemeChanged(boolean isChecked) {
        if (coinIcon != null) {
            boolean isDark = Util.isDarkMode();
            if (progressView != null) {
                // A GONE progress view marks the state set by updateView, so the limit coin image
                // is kept there instead of the normal one. Both branches pick the night image in
                // dark mode.
                if (progressView.getVisibility() == GONE) {
                    coinIcon.setBackground(Util.getDrawable(Util.isDarkMode() ? R.drawable.icon_up_limit_coin_night : R.drawable.icon_up_limit_coin));
                } else {
                    coinIcon.setBackground(Util.getDrawable(isDark ? R.drawable.icon_read_award_coin_night : R.drawable.icon_read_award_coin));
                }
            }
        }
        if (awardText != null) {
            awardText.setTextColor(Util.getColor(R.color.read_award_tv_color));
        }
        if (progressView != null) {
            progressView.onThemeChanged(isChecked);
        }
    }

    public void setMaxProgress(int maxProgress) {
        if (progressView != null) {
            progressView.setMax(maxProgress);
        }
    }

    public void setProgress(int progress) {
        if (progressView != null) {
            progressView.setProgress(progress);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void startAwardAnim(int awardCount) {
        if (awardText == null || coinIcon == null) {
            return;
        }
        // The count is inserted into the resource template as a string.
        awardText.setText(String.format(getResources().getString(R.string.read_award_tv_template), String.valueOf(awardCount)));
        // 滑入长度
        int inOffsetY = Util.dipToPixel2(32);
        // 滑出长度
        int outOffsetY = Util.dipToPixel2(80);
        // 滑入
        ObjectAnimator inTransY = ObjectAnimator.ofFloat(awardText, TRANSLATION_Y, inOffsetY, 0f);
        // The label starts 32dp below its resting place and slides up while fading in over the
        // first 1000ms.
        inTransY.setDuration(1000);
        ObjectAnimator inAlpha = ObjectAnimator.ofFloat(awardText, ALPHA, 0f, 1f);
        inAlpha.setDuration(1000);
        // 滑出
        ObjectAnimator outTransY = ObjectAnimator.ofFloat(awardText, TRANSLATION_Y, 0f, -outOffsetY);
        // After a 3000ms delay the label rises 80dp above its resting place and fades out,
        // finishing at 4500ms.
        outTransY.setStartDelay(3000);
        outTransY.setDuration(1500);
        ObjectAnimator outAlpha = ObjectAnimator.ofFloat(awardText, ALPHA, 1f, 0f);
        outAlpha.setStartDelay(3000);
        outAlpha.setDuration(1500);

        int time = 250;
        int initDelay = 1500;
        float angle = 20f;
        // The coin wobbles 0 to 20 to -20 to 20 to 0 degrees in four 250ms steps. Chained delays
        // start the steps at 1500, 1750, 2000 and 2250ms, so the wobble ends at 2500ms, while the
        // label is still held.
        ObjectAnimator rotate1 = ObjectAnimator.ofFloat(coinIcon, ROTATION, 0f, angle);
        rotate1.setStartDelay(initDelay);
        rotate1.setDuration(time);
        ObjectAnimator rotate2 = ObjectAnimator.ofFloat(coinIcon, ROTATION, angle, -angle);
        rotate2.setStartDelay(initDelay + time);
        rotate2.setDuration(time);
        ObjectAnimator rotate3 = ObjectAnimator.ofFloat(coinIcon, ROTATION, -angle, angle);
        rotate3.setStartDelay(initDelay + time * 2);
        rotate3.setDuration(time);
        ObjectAnimator rotate4 = ObjectAnimator.ofFloat(coinIcon, ROTATION, angle, 0f);
        rotate4.setStartDelay(initDelay + time * 3);
        rotate4.setDuration(time);

        // On a repeat call the existing set is cancelled and started again from the start,
        // replaying the animators it was first built with.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(inTransY, inAlpha, outTransY, outAlpha, rotate1, rotate2, rotate3, rotate4);
        } else {
            // 复用AnimatorSet
            animatorSet.cancel();
        }
        animatorSet.start();
    }

    /**
     * Nulling the set makes the next startAwardAnim build a fresh set.
     */
    public void stopAwardAnim() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * Expects initView to have run, since the fields are used without null checks. It hides the
     * ring and label and shows only the limit coin. onThemeChanged detects this state from the
     * progress view being GONE.
     */
    public void updateView() {
        progressView.setVisibility(GONE);
        awardText.setVisibility(GONE);
        coinIcon.setVisibility(VISIBLE);
        coinIcon.setBackground(Util.getDrawable(Util.isDarkMode() ? R.drawable.icon_up_limit_coin_night : R.drawable.icon_up_limit_coin));
    }

    public void showAwardPrompt() {
    }

    public void hideAwardPrompt() {
    }
}
