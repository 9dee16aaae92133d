/*
 * Shows a labeled horizontal SeekBar that reports values between min and max, while the bar itself
 * counts from zero. build sets the background and label, then calls setupSeekBar, which stores the
 * bounds, registers the SeekListener and converts between real values and bar positions by adding
 * or subtracting min. The listener gets adjust only for user drags, and gets showProgressText on
 * every change and once during setup.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;

public class Setting_Seekbar extends ABSPluginView {
	public TextView detailView;
	public TextView progressView;
	public SeekBar seekBar;
	public int min;
	public int max;
	/**
	 * The seek callbacks call this listener without a null check, so it must be non-null whenever
	 * the bar can change.
	 */
	public SeekListener listener;

	public Setting_Seekbar(Context context) {
		this(context, null);
	}

	public Setting_Seekbar(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void build(String msg, int max, int min, int progress,
                      SeekListener seekLinstener) {
		applyBackground();
		detailView.setText(msg);
		setupSeekBar(max, min, progress, seekLinstener);
	}

	public void build(int res, int max, int min, int progress,
			SeekListener seekLinstener) {
		applyBackground();
		detailView.setText(res);
		setupSeekBar(max, min, progress, seekLinstener);
	}

	private void applyBackground() {
		if (mBackgroundId != 0) {
			setBackgroundResource(mBackgroundId);
		}
	}

	/**
	 * Example: max 50, min 10 and progress 30 give a bar range of 40 and a bar position of 20, and
	 * the callbacks report 20 + 10 = 30.
	 */
	private void setupSeekBar(int max, int min, int progress,
			SeekListener seekLinstener) {
		this.max = max;
		this.min = min;
		setonZYSeekListener(seekLinstener);
		seekBar.setMax(max - min);
		// The listener is registered before setProgress below, so setting the initial position
		// already reaches showProgressText.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					// adjust receives the stored upper bound, not the bar range.
					listener.adjust(Setting_Seekbar.this, progress + Setting_Seekbar.this.min, Setting_Seekbar.this.max);
				}
				listener.showProgressText(Setting_Seekbar.this, progress + Setting_Seekbar.this.min);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				listener.onStartTrackingTouch(Setting_Seekbar.this);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		seekBar.setProgress(progress - this.min);
		// Shows the initial value directly, because SeekBar reports no change when the new
		// position equals its current one.
		listener.showProgressText(this, progress);
	}

	@Override
	public void init(Context context, AttributeSet attrs, int defStyle) {
		// The layout is inflated with attachToRoot true, so its children sit directly under this
		// view for the findViewById calls below.
		LayoutInflater.from(getContext()).inflate(R.layout.setting_seekbar_layout,this, true);
		super.init(context, attrs, defStyle);
		TypedArray array = context.obtainStyledAttributes(attrs, com.vellelor.iReaderFree.R.styleable.plugin_attr);
		detailView = (TextView) findViewById(R.id.setting_seekbar_detail);
		seekBar = (SeekBar) findViewById(R.id.setting_seekbar_seek);
		progressView = (TextView) findViewById(R.id.setting_seekbar_show);
		// mSubjectColor is read after super.init, which is where the base view fills it in.
		if (mSubjectColor != 0) {
			detailView.setTextColor(mSubjectColor);
		}
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		array.recycle();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		//Seekbar拖动时，此处屏蔽滚动
		APP.setEnableScrollToRight(false);
		return super.onInterceptTouchEvent(ev);
	}
	
	public void setText(String msg) {
		detailView.setText(msg);
	}

	public void setTextId(int id) {
		detailView.setText(id);
	}

	public void showProgressText(String msg) {
		progressView.setText(msg);
	}

	public void setonZYSeekListener(SeekListener seekLinster) {
		listener = seekLinster;
	}

	/**
	 * Takes a real value. min stays 0 until setupSeekBar has run.
	 */
	public void setProgress(int progress) {
		seekBar.setProgress(progress - min);
	}

	@Override
	public void setSubjectColor(int color) {
		super.setSubjectColor(color);

		if (mSubjectColor != 0) {
			detailView.setTextColor(mSubjectColor);
		}
	}

	/**
	 * Callbacks from the bar. Progress values are already shifted by min.
	 */
	public interface SeekListener {
		void adjust(View v, int progress, int max);

		void onStartTrackingTouch(View v);

		void showProgressText(View v, int progress);
	}

}
