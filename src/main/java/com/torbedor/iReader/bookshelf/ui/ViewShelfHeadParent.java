/*
 * Hosts the bookshelf header and lets the user pull it down by scrolling its own content to
 * negative Y. init sets the top margin to -signLayoutHeight, so scrollY runs from 0 (closed) to
 * -signLayoutHeight (open). onInterceptTouchEvent decides when a drag is taken over. onTouchEvent
 * then moves the header through moveHead and, on release, chooses open or closed from velocity and
 * position, animating with a SmoothScroller posted on the handler. Every position change passes
 * through scrollTo, which clamps it, updates openRatio and forwards the ratio to ViewHeadLayout,
 * the HeadScrollListener and the empty-shelf view. headLayout, bookShelf and init must be set up
 * before touches arrive.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.huawei.hwireader.R;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;

import unnamed.BookshelfRecVideoManager;
import unnamed.ShelfModeManager;

public class ViewShelfHeadParent extends FrameLayout implements OnThemeChangedListener {


	/**
	 * headMode holds MODE_* values and headState holds STATE_* values. MODE_EXPANDED and
	 * STATE_OPEN are both 4 but live in separate fields.
	 */
	public static final int MODE_EXPANDED = 4;
	public static final int MODE_NORMAL = 1;//默认的模式
	public static final int STATE_OPEN = 4;
	public static final int STATE_PARTIAL = 1;
	public static final int STATE_CLOSED = 0;
	/**
	 * Static, so every instance shares the last value computed in init.
	 */
	public static int signLayoutHeight;

	public boolean intercepting = false;//标识Touch事件是否在拦截
	public int headState = STATE_CLOSED;//标识邮件headerView是处于可见还是不可见
	public float downY;//上下方向滑动

	public boolean healthyMode;
	public float lastX, lastY;
	public float downX;//左右方向滑动

	/**
	 * Bound to the thread that builds the view; each animation frame is posted here.
	 */
	public final Handler handler = new Handler();
	/**
	 * 600dp/s threshold, compared with velocityY, which is in pixels per second after
	 * computeCurrentVelocity(1000).
	 */
	public int flingVelocity;//在onTouchEvent中使用，快速抛书架会到书架首页，flingVelocity代表快速抛的速度
	public int touchSlop;//onIneterceptTouchEvent中用，跟随手指也会改变透明度，得知道Y方向move什么时候在划，什么时候在继续下拉
	public boolean movingDown = true;
	public float velocityY = 0f;
	public boolean firstScroll = true;
	/**
	 * Set in scrollTo and tested by isHeadOpen (>= 1). Example: with height 400, reaching 1 needs
	 * a scroll of -240.
	 */
	public float openRatio = 0f;//表示scroll的时候，当scroll和open的中间值的时候过程1，当scroll超过open与中间值的时候过程2
	public ViewHeadLayout headLayout;//直接相连
	public View noneBookView; //直接相连
	public boolean showThirdInlet = false;
	public int digestType = 0;
	public ActivityBase activity;
	public ViewGridBookShelf bookShelf;

	public int currentScroll;//当前书架的滚动位置
	public SmoothScroller scroller;//书架滚动器

	public VelocityTracker velocityTracker;

	/**
	 * A stored height of 0 means none was set, so the measured height is used instead.
	 */
	public int getHeaderLayoutHeight() {
		return headerLayoutHeight == 0 ? headLayout.getMeasuredHeight() : headerLayoutHeight;
	}

	public int headerLayoutHeight;

	public static final float DRAG_RATIO = 1.6f;//滑动1.6的距离，屏幕上的headerView显示1的高度

	public final int getHeaderHeight() {
		return signLayoutHeight;
	}

	/**
	 * 设置签到评级
	 *
	 * @param type
	 */
	public void setDigestType(int type) {
		digestType = type;
	}


	/**
	 * 判断是否当前书架处于滚动到上面的状态
	 *
	 * @return
	 */
	public boolean isScrolledUp() {
		// Negative scrollY means the header is at least partly pulled down.
		return currentScroll < 0;
	}

	/**
	 * Whether a smooth scroll of the shelf is still moving.
	 */
	public boolean isScrolling() {
		// True while an unstopped scroller has not yet reached its target.
		return scroller != null && scroller.running && scroller.lastPosition != scroller.targetY;
	}

	/**
	 * 返回书架是否滚到顶端位置
	 *
	 */
	public boolean isAtTop() {
		// Without a shelf, only this view's own scroll decides.
		if (bookShelf == null) {
			return currentScroll == 0;
		}

		// GridView 需要判断第一个子View是否在Top
		if (bookShelf instanceof GridView) {
			GridView gridView = (GridView) bookShelf;

			// A grid counts as at top only if item 0 is the first visible item and its top sits at
			// the top padding; an empty grid (no child) also counts.
			int position = gridView.getFirstVisiblePosition();
			if (position != 0) {
				return false;
			} else {
				View child = gridView.getChildAt(position);
				return child == null || child.getTop() - gridView.getPaddingTop() == 0;
			}
		} else {
			return bookShelf.getScrollY() == 0;
		}
	}

	public void init(Context context) {
		// The context must be an ActivityBase, or the cast throws.
		activity = (ActivityBase) context;
		flingVelocity = Util.dipToPixel2(context, 600);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headMode = MODE_NORMAL;
		healthyMode = DBUtils.isHealthyMode();
		// The height depends on showThirdInlet and digestType, so setShowThirdInlet and
		// setDigestType must run before init to take effect.
		signLayoutHeight = BookshelfRecVideoManager.getSignLayoutHeight(isShowThirdInlet(), digestType);

		// Layout params must already exist, as when the view comes from XML; the negative top
		// margin keeps the header above the visible area.
		FrameLayout.LayoutParams params = (LayoutParams) getLayoutParams();
		params.topMargin = -signLayoutHeight;
	}


	public void setShowThirdInlet(boolean showThirdInlet) {
		this.showThirdInlet = showThirdInlet;
	}

	public boolean isShowThirdInlet() {
		return showThirdInlet;
	}


	/**
	 * 快速往下拉，先出现一个headView，手指带着headerVIew走。
	 *
	 * @param ev
	 */
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		ShelfModeManager.getInstance();
		// Pulling is disabled outside normal shelf mode, while the empty-shelf page shows, and
		// while the fragment reports a drag.
		if (!ShelfModeManager.isNormal()) {//	是否是普通的模式
			return false;
		}
		if (noneBookView != null && noneBookView.getVisibility() == VISIBLE) {//是否显示无书页面
			return false;
		}

		if (bookShelf.getBookShelfFragment() != null && bookShelf.getBookShelfFragment().isDragShow()) {
			return false;
		}

		final int action = ev.getAction();
		// A new gesture clears interception unless the header is already open.
		if (action == MotionEvent.ACTION_DOWN && headState != STATE_OPEN) {//STATE_OPEN=4;STATE_PARTIAL=1;STATE_CLOSED=0
			intercepting = false;
		}

		// scrolling again, don't intercept events until reach top
		if ((action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) && headState != STATE_OPEN) {
			intercepting = false;
			return false;
		}

		// if opened,only intercept down event
		if (action == MotionEvent.ACTION_UP && headState == STATE_OPEN) {
			return false;
		}

		// Once a pull is being intercepted in a non-open state, every later event goes straight to
		// onTouchEvent.
		if (action
				!= MotionEvent.ACTION_DOWN && intercepting && headState != STATE_OPEN) {
			// is moving
			return true;
		}

		currentScroll = getScrollY();//
		switch (action) {
			case MotionEvent.ACTION_MOVE: {

				final float currentY = ev.getY();
				final float currentX = ev.getX();
				//downY和downX可能不一样
				final float deltaY = Math.abs(currentY - downY);
				// Total deltas are measured from the down point and step deltas from the previous
				// event.
				final float deltaX = Math.abs(currentX - downX);
				final float oneDeltaY = currentY - lastY;
				final float oneDeltaX = currentX - lastX;
				final float absValueDeltaY = Math.abs(oneDeltaY);
				final float absValueDeltaX = Math.abs(oneDeltaX);
				// When open, any mostly vertical move past touchSlop is taken, in expanded mode.
				if (headState == STATE_OPEN) {
					// headerView已经open了
					if (deltaY > touchSlop && deltaX <= deltaY) {
						//touchSlop系统认定Touch是滑动<最小滑动距离>
						lastY = currentY;
						lastX = currentX;
						headMode = MODE_EXPANDED;
						return true;
					}
					return false;
				}
				// When closed, the latest step must point down and be more vertical than 0.8 of
				// its horizontal part. Example: a step of dy 10, dx 12 passes because 10 > 9.6.
				// The total travel must also exceed touchSlop, and the shelf must be at top.
				if ((oneDeltaY >= 0.0001f) && deltaY > touchSlop && absValueDeltaY > absValueDeltaX * 0.8
						&& headState != STATE_OPEN && isAtTop()) {
					// Y方向大于touchSlop，并且和之前比，鼠标move是往下走的，并且headView还没全部出现，并且书架是在topScroll
					lastY = currentY;
					lastX = currentX;
					//opened
					intercepting = true;
					// Sets STATUS_BOOK so releasing does not close the header at once.
					headLayout.initData();
					return true;
				}

				lastY = currentY;
				lastX = currentX;
				break;
			}

			case MotionEvent.ACTION_DOWN: {
				// When open, the down point is recorded but the event is left to the children.
				if (headState == STATE_OPEN) {
					lastX = downX = ev.getX();
					lastY = downY = ev.getY();
					return false;
				}
				// At top, the previous drag is cleared and a fresh down point recorded. Otherwise
				// the current flag is returned, which is false after the reset above.
				if (isAtTop()) {
					resetDrag(false);
					lastX = downX = ev.getX();
					lastY = downY = ev.getY();
					intercepting = false;
				}else {
					return intercepting;
				}
				break;
			}
		}

		return intercepting;
	}

	public int headMode;

	private boolean moveHead(MotionEvent ev) {
		int offset = 0;
		if (headMode != MODE_EXPANDED) {
			// Normal mode scales the drag by DRAG_RATIO. Expanded mode starts from the open
			// position at full scale.
			offset = Math.round((downY - lastY) / DRAG_RATIO);
		} else {
			offset = Math.round((0 - signLayoutHeight) + (downY - lastY));
		}
		// 通过downY和lastY计算offset
		//手指下拉DRAG_RATIO个距离，headerView出现1个距离
		final int newScroll = (int) (ev.getY() - lastY);
		// Example: currentScroll -100 and a 32px finger step down give newScroll 32 and
		// displacement -100 - 20 = -120.
		int displacement = (int) (currentScroll - newScroll / DRAG_RATIO);
		// Past the open point the header pins at -signLayoutHeight. Above 0 it is fully closed,
		// and the drag and guide mode are reset.
		if (displacement < -signLayoutHeight) {
			scrollTo(0, -signLayoutHeight);
		} else if (displacement > 0) {
			//headerView已经完全收起
			scrollTo(0, 0);
			resetDrag(true);
			setGuideMode(false);
			return false;
		} else {
			// scrollBy goes through the overridden scrollTo, which clamps again.
			scrollBy(0, (int) (-newScroll / DRAG_RATIO));
		}

		// currentScroll is the value taken before this move, so headState reflects the position
		// before the scroll.
		if (currentScroll == -signLayoutHeight) {
			// Header opened
			headState = STATE_OPEN;
		} else if (currentScroll > -signLayoutHeight) {
			headState = STATE_CLOSED;
		}

		if (offset != 0) {
			// A drag whose scaled offset exceeds the header height moves CLOSED to PARTIAL;
			// shrinking back moves it to CLOSED again.
			if (headState == STATE_CLOSED && signLayoutHeight < Math.abs(offset)) {
				headState = STATE_PARTIAL;
				return true;
			} else if (headState == STATE_PARTIAL && signLayoutHeight >= Math.abs(offset)) {
				headState = STATE_CLOSED;
				return true;
			}
		}
		return currentScroll != offset;
	}

	/**
	 * 把headerView的drag状态都恢复
	 *
	 * @param shelfDragReset
	 */
	private void resetDrag(boolean shelfDragReset) {
		// Returns the header's translation to 0 and recycles the tracker, so the next onTouchEvent
		// obtains a fresh one.
		headLayout.invalidateRatio(0);
		headLayout.resetVisibility();
		headState = STATE_CLOSED;//STATE_CLOESD=0，STATE_PARTIAL=1,STATE_OPEN=4
		if (velocityTracker != null) {
			velocityTracker.recycle();
		}
		velocityTracker = null;
		return;
	}

	/**
	 * 但是会根据scroller动的范围，来调用ViewHeadLayoytVisibility
	 *
	 * @param ev
	 * @return
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		// Downs that start on a screen edge are ignored.
		if(ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0){
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		if (velocityTracker != null) {
			velocityTracker.addMovement(ev);
		}

		currentScroll = getScrollY();

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// Claiming the down only at top makes the rest of the gesture arrive here.
				if (isAtTop()) {
					lastY = downY = ev.getY();
					lastX = downX = ev.getX();
					return true;
				}
			}
			break;

			case MotionEvent.ACTION_MOVE: {
				final float currentY = ev.getY();
				final float currentX = ev.getX();

				final int dragFieldY = (int) (currentY - downY);
				// Direction is judged from the down point, not the last event.
				movingDown = dragFieldY > 0;


				// Moving up at or below scroll 0 ends the pull.
				if (currentScroll >= 0 && !movingDown) {
					// scrolled back to top
					intercepting = false;
				}

				// Up to 1.5 times the header height the header follows the finger. Beyond that,
				// its translation is pinned at the full offset.
				if ((intercepting || isScrolledUp())
						&& isWithinPullRange()) {
					// move enough distance, scrolling
					moveHead(ev);
					lastY = currentY;
					lastX = currentX;
					return true;
				} else if ((intercepting || isScrolledUp()) && !isWithinPullRange()) {
					//下滑超出pull值，大于signLayoutHeight
					headLayout.invalidateRatio(1.0f);
				}
				lastY = currentY;
				lastX = currentX;
			}
			break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE: {
				if (velocityTracker != null) {
					// The 1000 unit gives pixels per second; positive means downward.
					velocityTracker.computeCurrentVelocity(1000);
					velocityY = (int) velocityTracker.getYVelocity();// 得出速度，正表示向下，负表示向上
				}

				// Closing wins first, when moving up while the scroll is within the upper 80% of
				// the range or the status is STATUS_DEFAULT. Opening comes next, on a fast
				// downward fling or a pull past openRatio 1. Any other pull closes.
				if ((!movingDown && intercepting && isScrolledUp() && isNearOpen())//下滑接近open位置
						|| headLayout.getCurrentStatus() == ViewHeadLayout.HeadStatus.STATUS_DEFAULT) {
					// near open, recovery up
					movingDown = false;
					headLayout.setVisibilityChanged(GONE);
					smoothScrollTo(0);
					return true;
				} else if (velocityY > flingVelocity || (movingDown && intercepting && isScrolledUp() && isHeadOpen())) {
					// opened
					movingDown = false;
					headState = STATE_OPEN;
					headMode = MODE_EXPANDED;
					headLayout.setVisibilityChanged(VISIBLE);
					// The animation starts from currentScroll, refreshed at the top of this
					// method.
					smoothScrollTo(-signLayoutHeight);
					return true;
				} else if (intercepting || isScrolledUp()) {//下拉滚动未完全展开，快速滑动
					// recovery up
					intercepting = false;
					movingDown = false;
					//STATE_OPEN是下拉把signLayout全部展示了，默认状态滑过去的情形走STATE_CLOSED
					//STATE_CLOSED  没开就松手了
					if (headState != STATE_OPEN) {
						headLayout.setVisibilityChanged(GONE);
						smoothScrollTo(0);
					}
					return true;
				}
				movingDown = false;
			}
			break;
		}
		return false;
	}

	/**
	 * 根据手指滑动或Scroller动画移动headerView
	 */
	@Override
	public void scrollTo(int x, int y) {
		// 0 is top, -signLayoutHeight is bottom

		y = y > 0 ? 0 : Math.max(y, -signLayoutHeight);
		// The first call always runs, even at an unchanged position, so listeners get an initial
		// ratio.
		if (y != getScrollY() || firstScroll) {
			firstScroll = false;
			super.scrollTo(x, y);
			headLayout.setScrollRatio(Math.abs(y * 1.0f / signLayoutHeight));
			float black = Math.abs(getScrollY());
			// The first 20% of travel leaves openRatio at 0. Example: height 400 gives fiveth 80,
			// and a scroll of -320 gives (320 - 80) / 160 = 1.5.
			final int fiveth = signLayoutHeight * 4 / 20;
			if (black > fiveth) {
				openRatio = (black - fiveth) / ((signLayoutHeight - fiveth) / 2);
			} else {
				openRatio = 0.0f;
			}
			headLayout.invalidateRatio(Math.abs(y * 1.0f / signLayoutHeight));
			if (headChangedListener != null) {
				headChangedListener.onHeadScrollChanged(Math.abs(y * 1.0f / signLayoutHeight));
			}
			// The empty-shelf view moves at half the header's speed.
			applyTranslation(y);
		}
	}

	public void setGuideMode(boolean mode) {//针对没有书的情况
		bookShelf.setGuideMode(mode);
	}

	private void applyTranslation(int y) {
		if (noneBookView != null) {
			noneBookView.setTranslationY(y / 2);
		}
	}

	/**
	 * destination < 0
	 *
	 * @param destination 0 is top, -signLayoutHeight is bottom
	 */
	public final void smoothScrollTo(int destination) {


		// The previous animation is stopped so two scrollers never post frames together.
		if (scroller != null) {
			scroller.stop();
		}

		final int oldScrollY = currentScroll;

		// At the destination already, no scroller runs, so its completion steps such as resetDrag
		// are skipped too.
		if (oldScrollY != destination) {
			scroller = new SmoothScroller(handler, oldScrollY, destination);
			handler.post(scroller);
		}
	}

	/**
	 * Make a smooth scrolling
	 *
	 */
	public final class SmoothScroller implements Runnable {

		/**
		 * Animation length; progress is normalized against it.
		 */
		public static final int DURATION_MS = 190;
		public final int startY;
		public final int targetY;

		public final Handler handler;
		public final Interpolator interpolator;

		public boolean running = true;
		public long startTime = -1;
		public int lastPosition = -1;

		public SmoothScroller(Handler handler, int oldScrollY, int destination) {
			this.handler = handler;
			startY = oldScrollY;
			targetY = destination;
			interpolator = AnimationUtils.loadInterpolator(getContext(),
					R.anim.interpolator_decelerate);
		}

		@Override
		public void run() {
			// smooth scrolling

			long newPosition;
			// The first frame only records the start time, and movement begins on the next post.
			if (startTime == -1) {
				startTime = System.currentTimeMillis();
			} else {
				// Progress is in thousandths, capped at 1000. Example: 95ms in gives 500, so the
				// interpolator receives 0.5.
				final long normalized = Math.min((System.currentTimeMillis() - startTime) * 1000 / DURATION_MS,
						1000);
				newPosition = Math.max(normalized, 0);
				int delta = Math.round((startY - targetY) * interpolator.getInterpolation(newPosition / 1000f));

				// Because the interpolated fraction reaches 1 at the end, lastPosition lands
				// exactly on targetY and the loop stops.
				lastPosition = startY - delta;
				scrollTo(0, lastPosition);
			}

			if (running && targetY != lastPosition) {
				handler.post(this);
			} else {

				// Finishing at 0 leaves guide mode. Finishing with scroll 0 clears the drag state,
				// and currentScroll is resynced.
				if (targetY == 0) {
					// reset to guide mode
					//这儿是scroller移动到0
					setGuideMode(false);
				}
				if (getScrollY() == 0) {
					resetDrag(true);
				}

				currentScroll = getScrollY();
			}
		}

		/**
		 * Clears running and removes pending posts, so run no longer advances.
		 */
		public void stop() {
			running = false;
			handler.removeCallbacks(this);
		}
	}

	@Override
	public void onThemeChanged(boolean isFromSetting) {
	}

	public void initTheme() {

	}

	public void scrollToChangeHeaderHeight(int scrollHeight) {
		//如果直接只用setHeaderLayoutHeight，会出现布局闪动。这里直接不想重绘，体验好
		headLayout.getLayoutParams().height = scrollHeight;
		headLayout.requestLayout();
	}

	public interface HeadScrollListener {
		void onHeadScrollChanged(float percent);
	}

	public HeadScrollListener headChangedListener;

	public void setHeadChangedListener(HeadScrollListener listener) {
		headChangedListener = listener;
	}

	public ViewShelfHeadParent(Context context) {
		super(context);
	}

	public ViewShelfHeadParent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmGridBookShelf(ViewGridBookShelf mGridBookShelf) {
		this.bookShelf = mGridBookShelf;
	}

	public void setLayoutNoneBook(View layoutNoneBook) {
		this.noneBookView = layoutNoneBook;
		applyTranslation(getScrollY());
	}

	public void setViewHeadLayout(ViewHeadLayout viewHeadLayout) {
		this.headLayout = viewHeadLayout;
	}

	public void setViewHeadLayoutHeight(int height) {
		// The height is stored for getHeaderLayoutHeight and written into the params without
		// requesting layout.
		headerLayoutHeight = height;
		if (headLayout != null && headLayout.getLayoutParams() != null) {
			headLayout.getLayoutParams().height = height;
		}
	}

	public void setHeaderLayoutHeight(int height) {
		headerLayoutHeight = height;
	}

	private boolean isWithinPullRange() {
		// Example: height 400 allows scroll between -600 and 0.
		return currentScroll >= -signLayoutHeight * 1.5f && currentScroll <= 0;
	}

	public void showHeaderLayout() {
		headLayout.initData();
		intercepting = true;
		movingDown = false;
		headState = STATE_OPEN;
		headMode = MODE_EXPANDED;
		// currentScroll is set first so later touch handling and smoothScrollTo start from the
		// open position without animating.
		currentScroll = -signLayoutHeight;
		scrollTo(0, -signLayoutHeight);
	}

	private boolean isHeadOpen() {
		return openRatio >= 1.0f;
	}

	private boolean isNearOpen() {
		// Exclusive range. Example: height 400 gives -320 < scroll < 0.
		return currentScroll > (-signLayoutHeight * 4 / 5) && currentScroll < 0;
	}

}
