/*
 * Keeps a single child pinned to the bottom-right corner and shrinks it partly off the right edge
 * while the parent scrolls. onLayout hands one-child layouts to fixOffset, which lifts the child
 * by a fixed dimension plus the part of this view lying below the window content.
 * setScrolling(true) runs mAnim from the current mProgress to 1. setScrolling(false) posts
 * mGoIdleStateRunnable, which later runs it back to 0, so an interrupted animation resumes from
 * where it stopped.
 */
package com.torbedor.iReader.ui.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

/**
 * 仅适用于底部悬浮框使用
 * 能根据父布局的滑动进行收缩动画
 * */
public class FloatViewGroup extends FrameLayout {
  public static final int ANIMATION_TIME = 250;
  public static final float SCROLL_FLOAT = 0.8f;
  // 底边在底部的offset
  public int mOffsetBottom =
      IreaderApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.float_view_bottome_offset);
  // 子view的宽度
  public int mPicWidth = 0;
  // 当前是否处于滑动状态
  public boolean mIsScrollingState = false;
  // 当前动画进度
  public float mProgress = 0;
  // 外部设置的offset
  public int mOutsideOffset = 0;
  // 当前的offset
  public int mCurrentOffset = 0;
  // 收放动画
  public ValueAnimator mAnim = null;
  // The only update listener on mAnim, added once where mAnim is created.
  private final ValueAnimator.AnimatorUpdateListener mAnimUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      mProgress = (float) animation.getAnimatedValue();
      if (getChildCount() != 1) {
        return;
      }
      // Scale is 1 - 0.2p. With the default centre pivot, a 0.1pW shift right keeps the right edge
      // in place and a further 0.4pW pushes the child out. At p = 1 with W = 200, the child is 160
      // wide and moved 100 right, so 80, half of it, lies past the right edge.
      getChildAt(0).setTranslationX((mPicWidth * mProgress * (1 - SCROLL_FLOAT)) / 2 + mProgress * (mPicWidth * SCROLL_FLOAT / 2));
      getChildAt(0).setScaleX(1 - mProgress * (1 - SCROLL_FLOAT));
      getChildAt(0).setScaleY(1 - mProgress * (1 - SCROLL_FLOAT));
      // The downward shift is a tenth of the width at p = 1, which keeps the bottom edge fixed
      // when the child is as tall as it is wide.
      getChildAt(0).setTranslationY((mPicWidth * mProgress * (1 - SCROLL_FLOAT)) / 2);
    }
  };
  public BaseFragment mFragment;


  public FloatViewGroup(@NonNull Context context) {
    super(context);
  }

  public FloatViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public FloatViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * 设置外部offset，在下次布局时生效
   * */
  public void setOutsideOffset(int outside_offset) {
    mOutsideOffset = outside_offset;
  }

  /**
   * 设置是否以滑动状态显示
   * 开始滑动时执行收缩动画，停止滑动后延迟恢复
   * */
  public void setScrolling(boolean isScrolling) {
    if (getChildCount() != 1) {
      return;
    }
    if (!isScrolling && mIsScrollingState) { // 说明当前是滑动中，且要滑动停止
      mIsScrollingState = false;
      this.removeCallbacks(mGoIdleStateRunnable);
      // Restoring waits 700 ms, and a new stop replaces any pending restore instead of adding a
      // second one.
      this.postDelayed(mGoIdleStateRunnable, 700);
    } else if (isScrolling && !mIsScrollingState) { // 说明当前非滑动中，且要滑动开始
      mIsScrollingState = true;
      // Dropping the pending restore keeps the child shrunk after a quick stop and restart.
      this.removeCallbacks(mGoIdleStateRunnable);
      if (mAnim != null && mAnim.isRunning()) {
        mAnim.cancel();
      }
      if (mAnim == null) {
        mAnim = ValueAnimator.ofFloat(0, 1);
        mAnim.addUpdateListener(mAnimUpdateListener);
      } else {
        // The child is already fully shrunk, and starting here would give a zero-length run.
        if (mProgress == 1) {
          return;
        }
        mAnim.setFloatValues(mProgress, 1);
      }
      // Duration scales with the distance left, so speed stays constant: from p = 0.4 the run
      // takes 0.6 × 250 = 150 ms.
      mAnim.setDuration((long) ((1 - mProgress) * ANIMATION_TIME));
      mAnim.start();
    }
  }

  /**
   * 修补offset，以适应contentView的变化
   * */
  public void fixOffset() {
    if (getChildCount() != 1) {
      return;
    }
    int offset = mOffsetBottom + getOffsetByContentView();
    View child = getChildAt(0);
    mPicWidth = child.getMeasuredWidth();
    // Right-aligns the child at its measured size, with its bottom raised by offset above this
    // view's bottom.
    child.layout(this.getWidth() - mPicWidth, this.getHeight() - child.getMeasuredHeight() - offset, getWidth(), this.getHeight() - offset);
    // From here on, setTranslationY subtracts this value from every caller's translation.
    mCurrentOffset = mOutsideOffset;
  }

  /**
   * Milliseconds the shrink still needs to reach p = 1, by the same formula setScrolling uses.
   */
  public long getLeftTime() {
    return (long) ((1 - mProgress) * ANIMATION_TIME);
  }

  /**
   * 获取contentView对于此view的offset
   * */
  private int getOffsetByContentView() {
    Activity act = null;
    if (getContext() instanceof Activity) {
      act = ((Activity) getContext());
    } else {
      act = APP.getCurrActivity();
    }
    // Yields this view's screen bottom minus the content view's screen bottom, e.g. 2000 − 1900 =
    // 100 px lying below the content. Without a content view it is only this view's top on screen,
    // and without an activity it is 0.
    float offset = 0;
    if (act != null) {
      View content = act.findViewById(android.R.id.content);
      int[] loc = new int[2];
      this.getLocationOnScreen(loc);
      offset = loc[1];
      if (content != null) {
        content.getLocationOnScreen(loc);
        offset += getHeight() - loc[1] - content.getHeight();
      }
    }
    // The screen location already includes translationY, so it is taken back out to measure the
    // untranslated position.
    return (int) (offset - getTranslationY());
  }


  public Runnable mGoIdleStateRunnable = new Runnable() {
    @Override
    public void run() {
      if (mAnim != null && mAnim.isRunning()) {
        mAnim.cancel();
      }
      if (mAnim == null) {
        mAnim = ValueAnimator.ofFloat(1, 0);
        mAnim.addUpdateListener(mAnimUpdateListener);
      } else {
        mAnim.setFloatValues(mProgress, 0);
      }
      // Duration is proportional to the progress left to undo: from p = 0.6 it takes 150 ms.
      mAnim.setDuration((long) (mProgress * ANIMATION_TIME));
      mAnim.start();
    }
  };

  @Override
  public void setTranslationY(float translationY) {
    super.setTranslationY(translationY - mCurrentOffset);
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    if (getChildCount() == 1) {
      fixOffset();
    } else {
      super.onLayout(changed, left, top, right, bottom);
    }
  }

  public BaseFragment getFragment() {
    return mFragment;
  }

  public void setFragment(BaseFragment fragment) {
    mFragment = fragment;
  }
}
