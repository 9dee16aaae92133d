/*
 * Makes a RelativeLayout keep every touch for itself: returning true from onInterceptTouchEvent
 * sends each touch stream to this layout's own onTouchEvent, so child views never receive it.
 */
package com.torbedor.iReader.ad.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class NoResponseRelativeLayout extends RelativeLayout {

	public NoResponseRelativeLayout(Context context) {
		super(context);
	}

	public NoResponseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoResponseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// This is true even for ACTION_DOWN, so clicks on children cannot fire.
		return true;
	}
}
