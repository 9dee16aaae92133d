/*
 * A ListView that inflates a floating label view when constructed and can route taps on that label
 * to a LabelCallback. Registering a callback attaches a gesture detector to the label view. A
 * single tap above labelHeight then fires the callback, but only when the adapter has items. The
 * drawing and touch overrides of the list only call through to ListView.
 */
package com.torbedor.iReader.cloud3.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hwireader.R;

import unnamed.BookItem2;
import unnamed.LabelCallback;

public class CloudBookListView extends ListView {
	public LayoutInflater inflater = null;
	public BookItem2 presenter;
	public LabelCallback labelCallback;
	public View labelView; // 浮标View
	public TextView labelText;
	public int labelState;
	/**
	 * Stays -1 unless it is assigned elsewhere. While it is -1, a tap's Y must be below -1 to
	 * count.
	 */
	public int labelHeight = -1; // 浮标的高度
	public LabelGestureDetector gestureDetector;
	public Rect labelBounds = new Rect();
	public int touchSlop;
	public int selectedCount;
	public int scrollState;
	public int firstVisibleIndex;
	public int lastVisibleIndex;

	public CloudBookListView(Context context) {
		super(context);
		initLabel(context);
	}
	public CloudBookListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLabel(context);
	}

	public CloudBookListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLabel(context);
	}

	@SuppressLint("InflateParams")
	private void initLabel(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the label is not attached to the list here, and layout
		// params from the XML root are not applied.
		labelView = inflater.inflate(
				R.layout.file_browser_label_listview_layout, null);
		labelText = (TextView) labelView
				.findViewById(R.id.file_list_label_text);
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	public void setListenerLabelCall(LabelCallback callback) {
		labelCallback = callback;
		// The detector and touch listener are created only once. Later calls only replace the
		// callback, which the tap listener reads when a tap arrives.
		if (gestureDetector == null) {
			gestureDetector = new LabelGestureDetector(new LabelTapListener());
			labelView.setClickable(true);
			labelView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					CloudBookListView.this.gestureDetector
							.onTouchEvent(event);
					// Returning true consumes every touch on the label, so the detector receives
					// the whole gesture.
					return true;
				}
			});
		}
	}
	
	public class LabelGestureDetector extends GestureDetector {
		public LabelGestureDetector(OnGestureListener listener) {
			super(listener);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			return super.onTouchEvent(ev);
		}
	}
	public class LabelTapListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}

		/*
		 * 点击浮标事件分发
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// The adapter is read at tap time. A null or empty adapter falls through to the
			// default result, so the callback does not fire.
			Adapter adapter = getAdapter();
			// Y is in the label view's own coordinates. For example, with labelHeight 40, a tap at
			// y 25 counts and a tap at y 50 does not.
			if (e.getY() < labelHeight) {
				if (labelCallback != null) {
					if (adapter != null && adapter.getCount() > 0) {
						labelCallback.onLabelCallBack();
						return true;
					}
				}
			}
			return super.onSingleTapUp(e);
		}

	}
}
