/*
 * ViewGroup that hosts one HwProgressBar and sizes it as a square of mDiameter pixels, centered
 * inside its padding. The diameter starts at the largest size, converted from dp with the screen
 * density. setBallSizeType picks a fixed size. AUTO shrinks the diameter to the small size when
 * the view is under a third of the screen height, and CUSTOM matches the view's measured height.
 */
package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

public class BallProgressBar extends ViewGroup {

	public BallProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public BallProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BallProgressBar(Context context) {
		super(context);

		init(context);
	}
	
	private void init(Context context) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		mDensity = metrics.density;
		mDiameter = (int) (DIAMTER_LARGEST * mDensity);
		// Screen height in pixels, used by the AUTO sizing in onMeasure.
		mScreenHeight = metrics.heightPixels;
		
		mProgressBar = new HwProgressBar(context);
		addView(mProgressBar);
	}
	
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		final int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		
		final int pbWidth = mProgressBar.getMeasuredWidth();
		final int pbHeight = mProgressBar.getMeasuredHeight();
		
		// The offset centers inside the padded size and is measured from the left and top
		// padding edges.
		int x = getPaddingLeft() + (childWidth- pbWidth) / 2;
		int y = getPaddingTop() + (childHeight- pbHeight) / 2;
		
		// For example, a measured width of 200 with padding 10 on each side gives a childWidth of
		// 180, so a 72 px bar is placed at x = 10 + 54 = 64.
		mProgressBar.layout(x, y, x +pbWidth, y + pbHeight);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mBallSizeType == BallSizeType.AUTO) {
			// AUTO only ever shrinks the diameter: with density 3 and a 2400 px screen, a 600 px
			// tall view is under 800 and gets 24 × 3 = 72 px, while a taller view keeps its
			// current diameter.
			if (getMeasuredHeight() < (mScreenHeight / 3)) {
				mDiameter = (int) (DIAMTER_SMALL * mDensity);
			}
		} else if (mBallSizeType == BallSizeType.CUSTOM){
			mDiameter = getMeasuredHeight();
		}
		// Measuring with EXACTLY forces the bar to a square of mDiameter, whatever size it would
		// pick itself.
		mProgressBar.measure(MeasureSpec.makeMeasureSpec(mDiameter,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mDiameter,
				MeasureSpec.EXACTLY));
	}
	
	public void setBallSizeType(BallSizeType ballSizeType) {
		this.mBallSizeType = ballSizeType;
		switch (ballSizeType) {
		case LARGEST:
			mDiameter = DIAMTER_LARGEST;
			break;
		case LARGE:
			mDiameter = DIAMTER_LARGE;
			break;
		case MIDDLE:
			mDiameter = DIAMTER_MIDDLE;
			break;
		case SMALL:
			mDiameter = DIAMTER_SMALL;
			break;
		// AUTO and CUSTOM land here, so both start at the small size; onMeasure then replaces it
		// for CUSTOM, and AUTO keeps it.
		default:
			mDiameter = DIAMTER_SMALL;
			break;
		}
		// The constants are in dp, so LARGE at density 2 becomes 80 px; requestLayout then runs
		// onMeasure to apply it.
		mDiameter = (int) (mDiameter * mDensity);
		requestLayout();
	}
	
	public void startBallAnimation() {
	}

	public void stopBallAnimation() {
	}

	public void setmDuration(long mDuration) {
	}

	public void setMaxRadius(float ratio) {
	}

	public void setMinRadius(float ratio) {
		
	}
	public void setmDistance(int mDistance) {
		
	}

	public ProgressBar mProgressBar;

	public int DIAMTER_LARGEST = 72;
	public int DIAMTER_LARGE = 40;
	public int DIAMTER_MIDDLE = 32;
	public int DIAMTER_SMALL = 24;
	public int mDiameter = 72;
	public BallSizeType mBallSizeType = BallSizeType.AUTO;
	public enum BallSizeType {
		LARGEST, LARGE, MIDDLE, SMALL, AUTO, CUSTOM
	}
	
	public int mScreenHeight = 0;
	public float mDensity = 1;
	public class Ball {

		public float getCenterX() {
			return mCenterX;
		}

		public void setCenterX(float centerX) {
			this.mCenterX = centerX;
		}

		public float getRadius() {
			return mRadius;
		}

		public void setRadius(float radius) {
			this.mRadius = radius;
		}

		public int getColor() {
			return mColor;
		}

		public void setColor(int color) {
			this.mColor = color;
		}

		public float mCenterX;// 球中心x，
		public float mRadius;
		public int mColor;

	}
}
