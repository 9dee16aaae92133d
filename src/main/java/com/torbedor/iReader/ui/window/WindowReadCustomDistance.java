/*
 * Drives a popup with four seek bars for line spacing, paragraph spacing, top/bottom padding and
 * left/right padding of a custom reading theme. After `build`, each `set*Distance` call configures
 * one bar and seeds its float field, and `setCustomSummary` plus `setInited(true)` enable live
 * updates. Each later `adjust` copies the moved bar's progress into its field and rewrites all
 * four values into the theme's layout config and reading style, with spacing divided by 10 and
 * padding by 100. It then forwards the event to `seekListener`; if a listener got the event,
 * closing the popup also saves the values to the user store.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hwireader.R;
import com.torbedor.iReader.View.box.Aliquot;
import com.torbedor.iReader.View.box.Line_SeekBar;
import com.torbedor.iReader.View.box.listener.ListenerSeek;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;

import unnamed.ReadLayoutConfig;
import unnamed.ReadingStyle;
import unnamed.ThemeInfo;
import unnamed.ThemeStore;

public class WindowReadCustomDistance extends WindowBase implements
		ListenerSeek {

	public WindowReadCustomDistance(Context context) {
		super(context);
	}

	public WindowReadCustomDistance(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public WindowReadCustomDistance(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * `adjust` returns at once while this is false, so bar events before `setInited(true)` write
	 * nothing.
	 */
	public boolean inited = false;
	/**
	 * Set only when an `adjust` reached a non-null `seekListener`; `onCloseAnimation` saves the
	 * user store only when it is true.
	 */
	public boolean changed = false;

	public Line_SeekBar mLineLine_SeekBar;
	public Line_SeekBar mDuanLine_SeekBar;
	public Line_SeekBar mLRLine_SeekBar;
	public Line_SeekBar mUDLine_SeekBar;

	public ListenerSeek seekListener;

	/**
	 * Raw bar progress values, scaled only on write: for example, a line space of 15 becomes 1.5
	 * and a left/right padding of 20 becomes 0.2.
	 */
	public float lineSpace, sectSpace, paddingTopBottom, paddingLeftRight;

	/**
	 * Its `id` selects which layout config and reading style are written, so it must be set before
	 * any `adjust` after `inited`.
	 */
	public ThemeInfo customSummary;

	public Runnable resetListener;

	@Override
	public void build(int orientation) {
		super.build(orientation);
		enableAnimation();
		ViewGroup pop = (ViewGroup) mInflater.inflate(
				R.layout.pop_read_distance_custom, null);

		int[] paddingArr = DiffShapeScreenUtil.getPaddingArray();
		pop.setPadding(paddingArr[0], 0, paddingArr[2], 0);

		// Lookups go by layout id; note that "ud" is top/bottom and "lr" is left/right, as the
		// field assignments in `adjust` show.
		mLineLine_SeekBar = (Line_SeekBar) pop.findViewById(R.id.read_line);
		mDuanLine_SeekBar = (Line_SeekBar) pop.findViewById(R.id.read_duan);
		mUDLine_SeekBar = (Line_SeekBar) pop.findViewById(R.id.read_ud);
		mLRLine_SeekBar = (Line_SeekBar) pop.findViewById(R.id.read_lr);
		addButtom(pop);

		mLineLine_SeekBar.setListenerSeek(this);
		mDuanLine_SeekBar.setListenerSeek(this);
		mLRLine_SeekBar.setListenerSeek(this);
		mUDLine_SeekBar.setListenerSeek(this);
	}

	/**
	 * Step taps are only passed through; value changes are handled in `adjust`.
	 */
	@Override
	public void onSeek(View v, int direct, int per) {
		if (seekListener != null) {
			seekListener.onSeek(v, direct, per);
		}
	}

	/**
	 * Writes all four current values every time, so a field never seeded by its setter is written
	 * as 0.
	 */
	private void applyCustomStyle() {

		ReadLayoutConfig readLayoutConfig = ReadLayoutConfig.load(
				customSummary.id, 0);
		ReadingStyle readingStyle = ReadingStyle.load(customSummary.id);
		readLayoutConfig.setPaddingLeftRight(paddingLeftRight / 100);
		readLayoutConfig.setPaddingTopBottom(paddingTopBottom / 100);
		readingStyle.setLineSpace(lineSpace / 10);
		readingStyle.setSectSpace(sectSpace / 10);
	}

	/**
	 * Uses the same scaling as `applyCustomStyle`; the combined top/bottom and left/right values
	 * go to the top and left setters.
	 */
	private void saveUserStore() {
		ThemeStore userStore = ConfigMgr.getInstance().getConfig_UserStore();
		userStore.setLineSpace(lineSpace / 10);
		userStore.setSectSapce(sectSpace / 10);
		userStore.setPaddingTop(paddingTopBottom / 100);
		userStore.setPaddingLeft(paddingLeftRight / 100);
	}

	private boolean isCustomStyle() {
		return ConfigMgr.getInstance().getReadConfig().mUseStyle
				.equals(customSummary.id);
	}

	/**
	 * @param max
	 *            调节条上限
	 * @param min
	 *            调节条下限
	 * @param muil
	 *            每次调节的步长
	 * @param curProgress
	 *            当前进度
	 */
	public void setLineDistance(int max, int min,
			int muil, int curProgress) {
		// Seeding the field matters because each `adjust` rewrites every value, including those of
		// bars that were not moved.
		lineSpace = curProgress;
		Aliquot decrease = new Aliquot(0, 0, 0);
		Aliquot increase = new Aliquot(0, 0, 0);
		// With `muil` 1 the minus marker steps by -1 and the plus marker by +1.
		decrease.mAliquotValue = (-muil);
		increase.mAliquotValue = (muil);
		mLineLine_SeekBar.build(max, min,
				curProgress, decrease, increase, false);
	}

	public void setDuanDistance(int max, int min,
			int muil, int curProgress) {

		sectSpace = curProgress;
		Aliquot decrease = new Aliquot(0, 0, 0);
		Aliquot increase = new Aliquot(0, 0, 0);
		decrease.mAliquotValue = (-muil);
		increase.mAliquotValue = (muil);
		mDuanLine_SeekBar.build(max, min,
				curProgress, decrease, increase, false);
	}

	public void setUDDistance(int max, int min,int muil,
			int curProgress) {
		paddingTopBottom = curProgress;
		Aliquot decrease = new Aliquot(0, 0, 0);
		Aliquot increase = new Aliquot(0, 0, 0);
		decrease.mAliquotValue = (-muil);
		increase.mAliquotValue = (muil);
		mUDLine_SeekBar.build(max, min,
				curProgress, decrease, increase, false);
	}

	public void setLRDistance(int max, int min,
			int muil, int curProgress) {
		paddingLeftRight = curProgress;
		Aliquot decrease = new Aliquot(0, 0, 0);
		Aliquot increase = new Aliquot(0, 0, 0);
		decrease.mAliquotValue = (-muil);
		increase.mAliquotValue = (muil);
		mLRLine_SeekBar.build(max, min,
				curProgress, decrease, increase, false);

	}

	public void setListenerSeek(ListenerSeek l) {
		seekListener = l;
	}

	@Override
	public void adjust(View v, int osd, int dur) {
		if (!inited)
			return;
		if (v == mLineLine_SeekBar) {
			// The value is read back from the bar instead of from `osd`.
			lineSpace = mLineLine_SeekBar.getSeekCurrProgress();
		} else if (v == mDuanLine_SeekBar) {
			sectSpace = mDuanLine_SeekBar.getSeekCurrProgress();
		} else if (v == mUDLine_SeekBar) {
			paddingTopBottom = mUDLine_SeekBar.getSeekCurrProgress();
		} else if (v == mLRLine_SeekBar) {
			paddingLeftRight = mLRLine_SeekBar.getSeekCurrProgress();
		}
		applyCustomStyle();
		if (seekListener != null) {
			seekListener.adjust(v, osd, dur);
			changed = true;
		}
	}

	public void setCustomSummary(ThemeInfo themeSummary) {
		this.customSummary = themeSummary;
	}

	public ThemeInfo getCustomSummary() {
		return customSummary;
	}

	public void setInited(boolean inited) {
		this.inited = inited;
	}
	
	@Override
	public void onCloseAnimation() {
		// The user store is saved before the base close runs, and only if a change was forwarded
		// to a listener.
		if (changed) {
			saveUserStore();
		}
		super.onCloseAnimation();
	}

	public void setOnResetListener(Runnable l) {
		resetListener = l;
	}
}
