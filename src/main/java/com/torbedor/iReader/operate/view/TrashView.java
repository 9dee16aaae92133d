/*
 * Draws a drag-to-delete target: a full-width shaded band at the top and a trash icon container
 * that starts just above the top edge. Touch events from the dragged view go to onTouchFloatView,
 * which turns them into show, hide or dismiss messages for TrashHandler. The handler animates the
 * band's alpha and the icon's vertical translation frame by frame and reports starts and ends to
 * OnTrashAnimationListener. setScaleTrashIcon separately enlarges or shrinks the action icon, and
 * does so only once an action image with a size has been set. After a configuration change, the
 * next layout pass or system UI change dismisses everything.
 */
package com.torbedor.iReader.operate.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.hwireader.R;

import java.lang.ref.WeakReference;

/**
 * <p>
 * Description:垃圾篓视图
 */
public class TrashView extends RelativeLayout implements
		ViewTreeObserver.OnGlobalLayoutListener,
        View.OnSystemUiVisibilityChangeListener {
	/** 根布局控件 */
	public FrameLayout rootLayout;
	/** 渐变区域的视图 */
	public FrameLayout gradientLayout;
	/** 垃圾桶图标的视图 */
	public FrameLayout iconContainer;
	/** 固定资源的icon */
	public ImageView fixedTrashIcon;
	/** 动态资源的icon */
	public ImageView actionTrashIcon;
	/** 动画效果监听器 */
	public OnTrashAnimationListener trashAnimationListener;
	/** 垃圾桶图标的宽和高 */
	public int actionIconWidth;
	public int actionIconHeight;
	/** 垃圾桶区域的高度 */
	public static int trashHeight;
	/** 控件动画 */
	public ObjectAnimator enlargeAnimator;
	public ObjectAnimator shrinkAnimator;
	/** 用于操作view的handler */
	public final TrashHandler handler = new TrashHandler(this);
	/** 垃圾篓高度和垃圾桶图标的尺寸(dp) */
	public static final int TRASH_HEIGHT_DP = 164;
	public static final int ICON_SIZE_DP = 70;
	public static final int ICON_SIZE_DP_FIXED = 70;
	/** 动画时间 */
	public static final long ANIMATION_DURATION_MS = 200;
	/** 标记设备配置是否已改变 */
	public boolean configurationChanged; // 设备配置
	/** 记录下状态值 */
	public int systemUiVisibility; // 系统UI可见

    public TrashView(Context context) {
        this(context, null);
    }

    public TrashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化所有视图
     */
    private void initViews() {
        ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout = new FrameLayout(getContext());
        rootLayout.setClipChildren(false); // 允许子视图绘制到自身边界之外
        this.addView(rootLayout, rootLayoutParams);

        // 初始化渐变View
        initGradient();

        // 初始化垃圾桶图标的View包含很多图标
        initIcons();
    }

	/**
	 * 初始化渐变的背景
	 */
	private void initGradient() {
		gradientLayout = new FrameLayout(getContext());
		// The band starts fully transparent; only TrashHandler frames change its alpha afterwards.
		gradientLayout.setAlpha(0f); // 隐藏
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { 0x50000000, 0x00000000 });

        if (Build.VERSION.SDK_INT < 16) {
			// noinspection deprecation
            gradientLayout.setBackgroundDrawable(gradientDrawable); // 兼容api < 16
        } else {
			// only for sdk >= 16
			gradientLayout.setBackground(gradientDrawable);
		}

        // 根据TRASH_HEIGHT_DP设置渐变色区域大小
		trashHeight = dpToPx(getContext(), TRASH_HEIGHT_DP);
		// trashHeight is static, so every TrashView shares the value last computed here;
		// TrashHandler also reads it to find where the icon should stop during a show.
		FrameLayout.LayoutParams gradientLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, trashHeight);
		gradientLayoutParams.gravity = Gravity.TOP;
		// 将gradientLayout放到rootLayout之上
		rootLayout.addView(gradientLayout, gradientLayoutParams);
	}

	/**
	 * 初始化垃圾桶和垃圾盖子
	 */
	private void initIcons() {
		iconContainer = new FrameLayout(getContext());
		fixedTrashIcon = new ImageView(getContext());
		actionTrashIcon = new ImageView(getContext());

		iconContainer.setClipChildren(false);// 允许子视图绘制到自身边界之外

		FrameLayout.LayoutParams actionTrashParams = new FrameLayout.LayoutParams(
				dpToPx(getContext(), ICON_SIZE_DP), dpToPx(getContext(),
						ICON_SIZE_DP));
		actionTrashParams.gravity = Gravity.CENTER; // 布局相对于父布局方式
		iconContainer.addView(actionTrashIcon, actionTrashParams);

		FrameLayout.LayoutParams fixedTrashParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		fixedTrashParams.gravity = Gravity.CENTER; // 布局相对于父布局方式
		iconContainer.addView(fixedTrashIcon, fixedTrashParams); // 后添加，绘制在动作图标之上

		FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
				dpToPx(getContext(), ICON_SIZE_DP), dpToPx(getContext(),
						ICON_SIZE_DP));
		iconParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL; // 布局相对于父布局方式
		rootLayout.addView(iconContainer, iconParams);

		// 将view推离效果用translation
		iconContainer.setTranslationY(-dpToPx(getContext(), ICON_SIZE_DP)); // 值-ICON_SIZE即控件本身的高度

	}

	/** 取消动画 */
	private void cancelAnimations() {
		cancelScaleAnimators();
		// Unlike setScaleTrashIcon, this also snaps the action icon back to scale 1, which dismiss
		// relies on.
		if (actionTrashIcon != null) {
			actionTrashIcon.setScaleX(1f); // 进入或离开的时候，对动画view的X方向缩放
			actionTrashIcon.setScaleY(1f); // 进入或离开的时候，对动画view的Y方向缩放
		}
    }

	/** Cancels a running enlarge or shrink animation; the icon keeps its current scale. */
	private void cancelScaleAnimators() {
		if (enlargeAnimator != null && enlargeAnimator.isStarted()) {
			enlargeAnimator.cancel();
		}

		if (shrinkAnimator != null && shrinkAnimator.isStarted()) {
			shrinkAnimator.cancel();
		}
	}

    private boolean hasActionIcon() {
		// Both sizes come from the last non-null drawable given to setActionTrashIconImage; until
		// then no scale animation runs and getWindowDrawingRect measures the fixed icon.
		return actionIconWidth != 0 && actionIconHeight != 0;
	}


	/**
	 * 将dp转化为px
	 * 
	 * @param context 上下文
	 * @param dp dp的值
	 * @return px的值
	 */
	public int dpToPx(Context context, int dp) {
		if (context == null) {
			return dp;
		}
		// 得到屏幕的密度，然后乘以个性化dp值，再加上0.5做四舍五入运算
		return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
	}

	/**
	 * 获取焦点区域rect
	 */
	public void getWindowDrawingRect(Rect outRect) {
		ImageView icon;
		if (hasActionIcon()) {
			icon = actionTrashIcon;
		} else {
			icon = fixedTrashIcon;
		}
		// iconViewWidth and iconViewHeight hold the left and top padding, where the icon's content
		// box starts.
		float iconViewWidth = icon.getPaddingLeft();
		float iconViewHeight = icon.getPaddingTop();
		float iconPaddingRight = icon.getPaddingRight();
		float iconPaddingBottom = icon.getPaddingBottom();
		//计算出所有状态的图标中实际有图像的那一块正方形的范围大小
		final float iconWidth = (float) icon.getWidth() - iconViewWidth
                - iconPaddingRight;
		final float iconHeight = (float) icon.getHeight() - iconViewHeight
                - iconPaddingBottom;
		//计算出垃圾桶图标显示位的实际偏移量
		float iconOffsetX = iconViewWidth + iconContainer.getX();
		float iconOffsetY = iconViewHeight + iconContainer.getY();
		float widthOffset = iconWidth / 2f;
		float heightOffset = iconHeight / 2f;
		// The rect is twice the content size and centred on the content: with zero padding,
		// content 140 px wide and container X 290, left is 290 − 70 = 220 and right is 290 + 140 +
		// 70 = 500.
		outRect.set((int) (iconOffsetX - widthOffset),
				(int) (iconOffsetY - heightOffset), (int) (iconOffsetX
						+ iconWidth + widthOffset), (int) (iconOffsetY
						+ iconHeight + heightOffset)); //左上角x，左上角y，右下角x，右下角y
	}

	/**
	 * 往焦点区域填入事件
	 */
	public void onTouchFloatView(MotionEvent dst) {
		final int action = dst.getAction();
		if (action == MotionEvent.ACTION_DOWN) { // 按下
			// A new press stops a hide in progress by dropping its queued frames; band and icon
			// stay where they are.
			handler.removeMessages(TrashHandler.STATE_HIDE);
		} else if (action == MotionEvent.ACTION_MOVE) { // 移动
			// A show starts once per state: after its first frame handler.state is STATE_SHOW and
			// later moves do nothing; clearing pending SHOW messages first keeps two start
			// messages from queueing.
			if (!handler.isState(TrashHandler.STATE_SHOW)) {
				handler.removeMessages(TrashHandler.STATE_SHOW);
				handler.sendState(TrashHandler.STATE_SHOW);
			}
		} else if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) { // 按起或是在移动中取消
			// Stops the show frames and starts a hide from wherever the band and icon currently
			// are.
			handler.removeMessages(TrashHandler.STATE_SHOW);
			handler.sendState(TrashHandler.STATE_HIDE);
        }
    }

	/** 隐藏垃圾桶及相关视图 */
	public void dismiss() {
		handler.removeMessages(TrashHandler.STATE_SHOW);
		handler.removeMessages(TrashHandler.STATE_HIDE);
		// Queued frames of both animations are dropped so none runs after this dismiss message,
		// which is handled later on the queue, while the scale reset below happens at once.
		handler.sendState(TrashHandler.STATE_DISMISS);
		cancelAnimations();
	}

	/** 设置固定资源（即未进入垃圾桶前的图标） */
	public void setFixedTrashIconImage(int resid) {
		fixedTrashIcon.setImageResource(resid);
	}

	/** 设置固定资源（即未进入垃圾桶前的图标） */
	public void setFixedTrashIconImage(Drawable resid) {
		fixedTrashIcon.setImageDrawable(resid);
	}

	/** 设置动作资源（即进入垃圾桶后的图标变化） */
	public void setActionTrashIconImage(int resid) {
		actionTrashIcon.setImageResource(resid);
		// The drawable is read back to get its intrinsic size; if the resource yields none, the
		// earlier sizes are kept.
		Drawable d = actionTrashIcon.getDrawable();
		if (d != null) {
			actionIconWidth = d.getIntrinsicWidth();
			actionIconHeight = d.getIntrinsicHeight();
		}
	}

	/**
	 * 设置动作资源（即进入垃圾桶后的图标变化）
	 * 
	 * @param drawable 图片文件
	 */
	public void setActionTrashIconImage(Drawable drawable) {
		actionTrashIcon.setImageDrawable(drawable);

		// A null drawable clears the image but leaves the old sizes, so hasActionIcon keeps its
		// earlier answer.
		if (drawable != null) {
			actionIconWidth = drawable.getIntrinsicWidth();
			actionIconHeight = drawable.getIntrinsicHeight();
		}
	}

	public static final int MSG_SHOW = 1;
	public static final int MSG_HIDE = 2;

	/** 动画类型：无、显示、隐藏、清除 */
	public static final int ANIMATION_NONE = 0;
	public static final int ANIMATION_SHOW = 1;
	public static final int ANIMATION_HIDE = 2;
	public static final int ANIMATION_DISMISS = 3;

	/** 初始化缩放动画 */
	private void initAnimators() {
		if (!hasActionIcon()) { // 无动作图标时不初始化动画
			return;
		}

		// Built on first use and then reused: enlarge goes to 1.2× with overshoot and shrink goes
		// back to 1.0×, both over 200 ms.
		if (enlargeAnimator == null) { // 垃圾桶变大动画
			enlargeAnimator = ObjectAnimator
					.ofPropertyValuesHolder(
							actionTrashIcon,
							// ofPropertyValuesHolder是属性动画中操作多个属性的ValuesHolder，
							// 它只是作为参数传递给ObjectAnimator，该参数定义了中间的计算参数。
							PropertyValuesHolder.ofFloat(ImageView.SCALE_X, 1.2f),
							PropertyValuesHolder.ofFloat(ImageView.SCALE_Y, 1.2f));
			enlargeAnimator.setInterpolator(new OvershootInterpolator());// 控制动画变化的速率
			enlargeAnimator.setDuration(ANIMATION_DURATION_MS);
        }

        if (shrinkAnimator == null) { // 垃圾桶变小动画
			shrinkAnimator = ObjectAnimator.ofPropertyValuesHolder(
					actionTrashIcon, PropertyValuesHolder.ofFloat(ImageView.SCALE_X,
							1.0f), PropertyValuesHolder.ofFloat(ImageView.SCALE_Y, 1f));
			shrinkAnimator.setInterpolator(new OvershootInterpolator());
			shrinkAnimator.setDuration(ANIMATION_DURATION_MS);
		}
	}

	/** 缩放图片大小的方法（一大、一小） */
	public void setOnTrashAnimationListener(OnTrashAnimationListener listener) {
		trashAnimationListener = listener;
	}

	/**
	 * needScale true enlarges the action icon and false shrinks it back.
	 */
	public void setScaleTrashIcon(boolean needScale) {
		if (!hasActionIcon()) { // 无动作图标时直接返回
			return;
		}

		initAnimators();
		// Each new animation starts from the icon's current scale.
		cancelScaleAnimators(); // 开始动画前，都要停止正在进行的动画
		if (needScale) {
			enlargeAnimator.start();
		} else {
			shrinkAnimator.start();
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow(); // 在View附加到一个窗口时被调用，比如此时需要跟窗口监听器绑定在一起
		// Both listeners are removed in onDetachedFromWindow, so a pending configuration change is
		// acted on only while the view is attached.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
		setOnSystemUiVisibilityChangeListener(this);
    }

    /** 标记设备配置已改变，在下次布局或系统UI变化时隐藏 */
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		configurationChanged = true;
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDetachedFromWindow() {
		if (Build.VERSION.SDK_INT >= 16) {
			getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			// noinspection deprecation
			getViewTreeObserver().removeGlobalOnLayoutListener(this); // 取消全局布局监听接口
		}
		setOnSystemUiVisibilityChangeListener(null);
		super.onDetachedFromWindow();
	}

	/** 布局完成后，若配置已改变则隐藏 */
	@Override
	public void onGlobalLayout() {
		if (configurationChanged) { // 参数配置被改变了
			// Clearing the flag first means only one of onGlobalLayout and
			// onSystemUiVisibilityChange dismisses per configuration change.
			configurationChanged = false;
			dismiss();
		}
	}

	/** 状态栏和导航栏UI显示变化 */
	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		if (configurationChanged) { // 参数配置被改变了
			configurationChanged = false;
			dismiss();
			// The visibility value is stored only when it triggered a dismiss.
			systemUiVisibility = visibility;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// findViewById also searches this view's descendants; without a FloatView among them, the
		// default interception applies.
		View floatLayout = findViewById(R.id.readingpendant_floatview);
		if (floatLayout != null && floatLayout instanceof FloatView) {
			FloatView floatView = (FloatView) floatLayout;
			// The abort flag is read and then reset through setIsAbortTouchEvent(false), so each
			// time the flag is set it causes one interception.
			boolean isIntercept = floatView.isAbortTouchEvent();
			floatView.setIsAbortTouchEvent(false);
            return isIntercept;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** handler消息执行操作类 */
	public static class TrashHandler extends Handler {
		/** 表示显示 */
		public static final int STATE_SHOW = 1;
		/** 表示隐藏 */
		public static final int STATE_HIDE = 2;
		/** 表示卸载 */
		public static final int STATE_DISMISS = 3;
		/** 当前动画状态 */
		public int state = 0;

		/**
		 * The icon starts sliding DELAY_MS after a show begins and takes SLIDE_MS; fades take
		 * FADE_IN_MS or FADE_OUT_MS; frames are FADE_FRAME_MS apart, about 59 per second.
		 */
		public static final long DELAY_MS = 200;
		public static final long SLIDE_MS = 400;
		public static final float START_SCALE = 1.0f;// 动画开始
		public static final float END_SCALE = 1.0f;// 动画结束
        public static final float END_ALPHA = 0.0f;// 结束不透明度
		public static final long FADE_IN_MS = 200;
		public static final long FADE_OUT_MS = 200;
		public static final long FADE_FRAME_MS = 17; // 每帧间隔(ms)

		/** 开始消息的时间戳和起初位置及透明度 */
		public long startTime;
        /**
         * Captured on a message's first frame (arg1 1) and used by every later frame of that
         * animation, so each new start replaces them.
         */
        public float startTranslation;
        public float startAlpha;
		/** 图标位移动画的插值器 */
		public OvershootInterpolator interpolator;
		/** 注入对应的上级容器的弱引用 */
		public final WeakReference<TrashView> trashViewRef;

        public TrashHandler(TrashView trashView) {
            // The weak reference lets the view be collected even while frames are still queued.
            trashViewRef = new WeakReference<TrashView>(trashView);
            // Tension 1 gives a mild overshoot past the target during the slide.
            interpolator = new OvershootInterpolator(1f);
        }

		/** 构造带有状态的消息 */
		public static Message obtainMessage(int what, int state) {
			Message message = Message.obtain(); // 从消息池中获取
			message.what = what;
			message.arg1 = state;
			return message;
		}

		/** 检查当前状态 */
		public boolean isState(int state) {
			return this.state == state;
		}

		/** 发送状态 */
		public void sendState(int state) {
			// Every state sent from outside is a first frame with arg1 1; later frames carry arg1
			// 2 and the same what.
			sendMessage(obtainMessage(state, 1));
		}

		/**
		 * 更新图标状态
		 * msg.what为动画类型，msg.arg1为1时表示动画开始，2表示动画进行中
		 */
		@Override
		public void handleMessage(Message msg) { // 复写Handler处理消息的方法
			TrashView trashView = trashViewRef.get(); // 通过弱引用赋值给trashView
			// If the view has been collected, all queued frames are dropped and nothing is drawn.
			if (trashView == null) { // 弱引用没指向内存的时候自动变为null的情况
				removeMessages(STATE_SHOW);
				removeMessages(STATE_HIDE);
				removeMessages(STATE_DISMISS);
				return;
			}
			int what = msg.what;
			int state = msg.arg1;
			FrameLayout gradientLayout = getGradientLayout(trashView);
			FrameLayout iconsLayout = getIconContainer(trashView);

			OnTrashAnimationListener animationListener = getTrashAnimationListener(trashView);

			// Setting this.state here makes isState(STATE_SHOW) true for the rest of a show; the
			// start listener is told of every start, dismiss included.
			if (state == 1) { // 第一次就开始状态赋值
				startTime = SystemClock.uptimeMillis();
				startAlpha = gradientLayout.getAlpha();
				startTranslation = iconsLayout.getTranslationY();
				this.state = what;

				if (animationListener != null) {
					animationListener.onTrashAnimationStarted(what);
				}
			}
			// Milliseconds since the latest first frame; every fraction below is derived from it.
			float offset = SystemClock.uptimeMillis() - startTime;
			if (what == STATE_SHOW) {
				float gradientAlpha = gradientLayout.getAlpha();
				if (gradientAlpha < 1f) {
					// Example: a show that starts at alpha 0.3 reaches 0.3 + 0.5 = 0.8 after 100
					// ms and is capped at 1 from 140 ms on.
					float gradientOffset = Math.min(offset / FADE_IN_MS, 1f);
                    // 渐变区域逐渐显示，透明度不超过1
                    gradientLayout.setAlpha(Math.min(startAlpha + gradientOffset, 1f));
                }

				// 图标下移的目标位置为垃圾篓高度的三分之一
				float iconArrivedRangeRatio = trashHeight / 3;
				// trashHeight / 3 is integer division: 328 px at density 2 gives a target of 109
				// px.
				float translationY = iconsLayout.getTranslationY();
				// The slide begins DELAY_MS after the start and eases from startTranslation toward
				// the target over SLIDE_MS; it is updated only while the icon is still above the
				// target.
				if (offset >= DELAY_MS && translationY < iconArrivedRangeRatio) { // 延迟后开始下移
					float translationOffset = Math.min(((offset - DELAY_MS) / SLIDE_MS),
							1f);
                    iconsLayout.setTranslationY(startTranslation + interpolator.getInterpolation(translationOffset)
                            * (iconArrivedRangeRatio - startTranslation));
				}

				// The loop uses values read before this frame's changes, so one more frame runs
				// after both limits are met; a finished show leaves state at STATE_SHOW and calls
				// no end listener.
				if (gradientAlpha < 1f || translationY < iconArrivedRangeRatio) {
					// 发射新的消息
					sendMessageAtTime(
							obtainMessage(what, 2),
							SystemClock.uptimeMillis() + FADE_FRAME_MS);
				}
			} else if (what == STATE_HIDE) {
				float gradientAlphaOffset = offset / FADE_OUT_MS;
                gradientAlphaOffset = Math.min(gradientAlphaOffset, 1f);
                // Alpha falls by elapsed / 200 from its start value and never goes below 0:
                // starting at 0.8, it is 0.3 after 100 ms.
                gradientLayout.setAlpha(Math.max(startAlpha - gradientAlphaOffset, END_ALPHA));
				float translationOffset = Math.min(offset / FADE_OUT_MS, 1f);
				int iconHeight = iconsLayout.getHeight();
				// Moves linearly from startTranslation to −iconHeight over FADE_OUT_MS: from 109
				// with height 140, halfway gives 109 − 0.5 × 249 = −15.5.
				float translation = startTranslation - translationOffset
						* (iconHeight + startTranslation); // 将图标移出屏幕
				iconsLayout.setTranslationY(translation);

				// Both fractions use the same 200 ms, so alpha and position finish on the same
				// frame; then state resets and the end listener is told.
				if (gradientAlphaOffset < 1f || translationOffset < 1f) {
					// 发射新的消息
					sendMessageAtTime(obtainMessage(what, 2),
									SystemClock.uptimeMillis() + FADE_FRAME_MS);
				} else {
					this.state = 0;
					if (animationListener != null) {
						animationListener.onTrashAnimationEnd(STATE_HIDE);
                    }
                }
            } else if (what == STATE_DISMISS) {
                // A dismiss jumps straight to the hidden end state in a single message, with no
                // frames.
                gradientLayout.setAlpha(END_ALPHA);
                int iconHeight = iconsLayout.getHeight();
                iconsLayout.setTranslationY(-iconHeight);
                this.state = 0;
                if (animationListener != null) {
                    animationListener.onTrashAnimationEnd(STATE_DISMISS);
                }

            }
        }

		/** 获取渐变色的view */
        private static FrameLayout getGradientLayout(TrashView trashView) {
			return trashView.gradientLayout;
		}

		/** 获取动作layout的view */
        private static FrameLayout getIconContainer(TrashView trashView) {
			return trashView.iconContainer;
		}

        /** 获取动画监听器 */
		private static OnTrashAnimationListener getTrashAnimationListener(TrashView trashView) {
			return trashView.trashAnimationListener;
		}
	}

	/**
	 * Description:动画状态监听接口，在垃圾桶动画开始和结束时回调。
	 */
	public interface OnTrashAnimationListener {
		/** 事务动画进行时候回调 */ // 1：显示 2：隐藏 3：清除
		void onTrashAnimationStarted(int animType);

		/** 事务动画进结束回调 */
		void onTrashAnimationEnd(int animType);
	}

}
