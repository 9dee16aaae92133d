/*
 * Provides a base for slide-in panels that run a show or dismiss animation and report its progress
 * to listeners. Subclasses build their views in initView, which each constructor calls right after
 * the parent constructor, and they supply the two animations. show and dismiss use showAnimation
 * to decide whether to animate. The two animation listener objects turn start and end events into
 * the codes 1 to 4 and pass them to both optional animation listeners, while statusListener hears
 * onShow and onDismiss.
 */
package com.torbedor.iReader.ui.view.bookCityWindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;

import com.torbedor.iReader.View.box.NightShadowRelativeLayout;

import unnamed.AnimationListener;
import unnamed.BkshAnimationListener;
import unnamed.DialogDismissible;
import unnamed.ShowDismissListener;

public abstract class AbsCommonWindow extends NightShadowRelativeLayout {

    public ShowDismissListener statusListener;
    public AnimationListener animationListener;
    public BkshAnimationListener bkshAnimationListener;
    public DialogDismissible closeIconListener;
    //开关是否显示动画
    public boolean showAnimation = true;

    public AbsCommonWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView runs during construction, so in a subclass it runs before that subclass's own
        // field initializers; any value it sets in a field that has an initializer is overwritten
        // afterwards.
        initView(context);
    }

    public AbsCommonWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public AbsCommonWindow(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 对控件进行初始化,此方法在构造函数中执行
     *
     * @param context
     */
    public abstract void initView(Context context);

    /**
     * 创建显示动画
     */
    public abstract Animation createShowAnimation();

    /**
     * 创建消失动画
     */
    public abstract Animation createDismissAnimation();

    /**
     * 开始显示动画
     */
    private void startShowAnimation() {
        Animation animation = createShowAnimation();
        animation.setAnimationListener(showAnimationListener);
        this.startAnimation(animation);
    }

    /**
     * 开始隐藏动画
     */
    private void startDismissAnimation() {
        Animation animation = createDismissAnimation();
        // The dismiss listener reports codes 3 and 4; code 4 is the only signal that an animated
        // dismiss has finished, since dismiss does not call onDismiss in that case.
        animation.setAnimationListener(dismissAnimationListener);
        this.startAnimation(animation);
    }

    public boolean isShowAnimation() {
        return showAnimation;
    }

    /**
     * 设置是否显示动画（动画效果：从下到弹出）
     *
     * @param showAnimation
     */
    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    /**
     * 设置显示和隐藏状态监听器
     *
     * @param statusListener
     */
    public void setStatusListener(ShowDismissListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * 设置动画监听器
     *
     * @param listener
     */
    public void setAnimationListener(AnimationListener listener) {
        animationListener = listener;
    }

    public void setBkshAnimationListener(BkshAnimationListener listener) {
        bkshAnimationListener = listener;
    }

    // 显示动画：开始为 1，结束为 2
    public Animation.AnimationListener showAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationEnd(Animation animation) {
            // Both listeners get the same code, animationListener first; a null listener is simply
            // skipped.
            if (animationListener != null) {
                animationListener.onAnimation(2);
            }
            if (bkshAnimationListener != null) {
                bkshAnimationListener.onAnimation(2);
            }
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (animationListener != null) {
                animationListener.onAnimation(1);
            }
            if (bkshAnimationListener != null) {
                bkshAnimationListener.onAnimation(1);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

    };

	// 消失动画：开始为 3，结束为 4
	public Animation.AnimationListener dismissAnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationEnd(Animation animation) {
			if (animationListener != null) {
				animationListener.onAnimation(4);
			}
			if (bkshAnimationListener != null) {
				bkshAnimationListener.onAnimation(4);
			}
		}

		@Override
		public void onAnimationStart(Animation animation) {
			if (animationListener != null) {
				animationListener.onAnimation(3);
			}
			if (bkshAnimationListener != null) {
				bkshAnimationListener.onAnimation(3);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

	};

    /**
     * 显示所有的内容体
     */
    public void show() {
        // The show animation is started and onShow is called at once, so onShow fires before the
        // slide has finished; code 2 marks its end.
        if (showAnimation) {
            startShowAnimation();
        }
        if (statusListener != null) {
            statusListener.onShow();
        }
    }

    /**
     * 隐藏所有的内容体
     */
    public void dismiss() {
        // With animation on, onDismiss is not called here, and the end is reported only as code 4
        // to the animation listeners. With it off, onDismiss is called at once and no animation
        // codes are sent.
        if (showAnimation) {
            startDismissAnimation();
        } else {
            if (statusListener != null) {
                statusListener.onDismiss();
            }
        }
    }

}
