/*
 * Sizes an image view from fixed numbers rather than from its drawable: a box 300 dp wide whose
 * height is 1.16 times the width, shrunk in 15 % steps until both sides fit the limits the parent
 * gives. onMeasure stores those limits in maxWidth and maxHeight, and fitSize reads them on each
 * step.
 */
package com.torbedor.iReader.operate.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class ImageViewMultiWindow extends AppCompatImageView {

	// 高宽比
	public static final double ORIGINAL_PROPORTION = 1.16;
	public static final double SIZING_PROPORTION_RELATIVE_TO_ORIGINAL = .85;
	public static final int THRESHOLD_INCHES = 300;// 基准宽度，单位dp

	public int maxWidth; // 父布局允许的最大宽度
	public int maxHeight; // 父布局允许的最大高度

	public ImageViewMultiWindow(Context context) {
		this(context, null);
	}

	public ImageViewMultiWindow(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageViewMultiWindow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 按比例缩小，直到宽高都不超过最大宽高
	 * 以数组形式返回[宽, 高]
	 */
	private int[] fitSize(int w, int h) {
		int[] whArray = new int[2];

		if (w <= maxWidth && h <= maxHeight) {
			whArray[0] = w; // width
			whArray[1] = h; // height

			return whArray;
		} else {
			// The compound assignment truncates to int after each step; a width of 600 against a
			// limit of 500 becomes 510, then 433.
			w *= SIZING_PROPORTION_RELATIVE_TO_ORIGINAL;
			h *= SIZING_PROPORTION_RELATIVE_TO_ORIGINAL;

			return fitSize(w, h);
		}
	}

	/**
	 * 根据父布局给出的大小，计算适合的宽高
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the size part of each spec is used; an UNSPECIFIED spec sets no limit.
		maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
		maxHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(heightMeasureSpec);

		// An EXACTLY spec is treated as a cap too, so the measured size can come out smaller than
		// the size the parent asked for.
		int[] fitSize = fitSize(dpToPx(getContext(), THRESHOLD_INCHES), (int) (dpToPx(getContext(), THRESHOLD_INCHES) * ORIGINAL_PROPORTION));
		setMeasuredDimension(fitSize[0], fitSize[1]); // 设置控件所占区域的实际大小
	}

	/**
	 * 将dp转化为px
	 */
	public static int dpToPx(Context context, int dp) {
		if (context == null) {
			return dp;
		}
		return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
	}
}
