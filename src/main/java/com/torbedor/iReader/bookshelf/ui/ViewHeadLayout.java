/*
 * Builds the bookshelf header: a DigestLayout pinned to the top and a ThirdAccountLayout placed
 * below it, which starts hidden. checkThirdAccountDisplay decides whether the third-party entry
 * shows, writes its measured height into the static BookshelfRecVideoManager.sExtraSignHeight and
 * reports the outcome to a listener. reMeasure copies both children's measured heights into their
 * layout params and, when either changed, sets this view's height to the sign height plus that
 * extra height. The scrolling parent calls initData, setVisibilityChanged and invalidateRatio
 * while the header is pulled open or closed.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.huawei.thirdasset.ThirdUserAssetHelper;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.sign.DigestLayout;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import unnamed.BookshelfRecVideoManager;
import unnamed.FreeModeController;

public class ViewHeadLayout extends RelativeLayout {

	// 签到层
	public DigestLayout digestLayout;        //  阅读签到布局
	public ThirdAccountLayout thirdAccountLayout; //  第三方融合入口布局
	/**
	 * Full vertical offset applied by invalidateRatio at ratio 1; it stays 0 until
	 * setViewTranslationY is called.
	 */
	public int viewTranslationY; // 签到布局的translationY值
	/**
	 * ViewShelfHeadParent closes the header on release whenever this is STATUS_DEFAULT, so
	 * initData resets it to STATUS_BOOK when a pull starts.
	 */
	public HeadStatus status = HeadStatus.STATUS_BOOK;
	/**
	 * Pixel sizes are computed once, when the class loads.
	 */
	public static final int MARGIN_SMALL = Util.dipToPixel2(12);
	public static final int MARGIN_BIG_FONT = Util.dipToPixel2(24);
	public static final int MARGIN_PAD = Util.dipToPixel2(16);
	/** The space under the sign layout that the head's height counts (the big-font bottom margin's size). */
	public static final int MARGIN_LARGE = MARGIN_BIG_FONT;
	public ActivityBase activity;

	public interface ThirdInletListener {
		void isShowThirdInlet(boolean isShow);
	}

	public ViewHeadLayout(Context context) {
		super(context);
		initView(context);
	}

	public ViewHeadLayout(Context context, AttributeSet attrs) {
		super(context);
		initView(context);
	}

	public void setScrollRatio(float ratio) {
	}

	private void resetStatus() {
		status = HeadStatus.STATUS_DEFAULT;
	}

	/**
	 * 初始化头部各个view
	 *
	 * @param context
	 */
	private void initView(Context context) {
		// Sign
		digestLayout = new DigestLayout(context);
		RelativeLayout.LayoutParams lpForDigest = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The full 16dp side margin applies only when all three HwPadHelper checks pass; every
		// other device gets 8dp.
		if (HwPadHelper.isPad(getContext()) && HwPadHelper.isHwPad() && !HwPadHelper.isFoldScreen()) {
			lpForDigest.leftMargin = MARGIN_PAD;
		} else {
			lpForDigest.leftMargin = MARGIN_PAD / 2;
		}
		lpForDigest.rightMargin = lpForDigest.leftMargin;
		// The id must be set before the third-account BELOW rule reads it through getId().
		digestLayout.setId(R.id.bookshelf_sign);
		lpForDigest.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Super big font mode adds a 24dp gap under the sign area, which counts toward the
		// header's measured height.
		if (Util.BigFontUtils.isSuperBigFontMode()) {
			lpForDigest.bottomMargin = MARGIN_BIG_FONT;
		}
		addView(digestLayout, lpForDigest);
		thirdAccountLayout = new ThirdAccountLayout(getContext());
		thirdAccountLayout.setId(R.id.bookshelf_third_account);
		// It stays hidden until checkThirdAccountDisplay finds content to show.
		thirdAccountLayout.setVisibility(GONE);
		RelativeLayout.LayoutParams lpForThirdAccount = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lpForThirdAccount.addRule(RelativeLayout.BELOW, digestLayout.getId());
		addView(thirdAccountLayout, lpForThirdAccount);
	}

	public void setViewTranslationY(int translationY) {
		viewTranslationY = translationY;
	}

	public void resetVisibility() {
	}

	/**
	 * The parent passes VISIBLE when it opens the header and GONE when it closes it, so
	 * onViewPause receives true only on open.
	 */
	public void setVisibilityChanged(int visibility) {
		if (digestLayout != null) {
			digestLayout.onViewPause(visibility == VISIBLE);
		}
	}

	public enum HeadStatus {
		STATUS_DEFAULT, // 默认状下 无动画展示
		STATUS_BOOK,; // 点击书架出现

		private HeadStatus() {
		}
	}

	public HeadStatus getCurrentStatus() {
		return status;
	}

	public void initData() {
		status = HeadStatus.STATUS_BOOK;
	}

	/**
	 * In healthy or free mode the entry is hidden. Otherwise its data is refreshed. If the refresh
	 * fails, the entry may be re-shown and the method returns early. If it succeeds, visibility
	 * follows whether the layout has children. Example: a successful refresh with two children
	 * makes it VISIBLE, stores its measured height and reports true.
	 */
	public void checkThirdAccountDisplay(ThirdInletListener oThirdInletListener) {
		boolean isShowThirdInlet = false;

		if (HWRely.isHealthyMode() || FreeModeController.getInstance().isCurrentFreeMode()) {
			if (HWRely.isHealthyMode() || FreeModeController.getInstance().isCurrentFreeMode() || TextUtils.isEmpty(ThirdUserAssetHelper.getThirdUserAssetFromSP())) {
				if (thirdAccountLayout.getVisibility() == VISIBLE) {
					thirdAccountLayout.setVisibility(GONE);
				}
			}
		} else {
			// 容错处理，刷新数据失败时，直接将第三方融合入口布局进行展示（避免SP取缓存数据时，概率性为空导致的第三方融合入口消失问题）
			if (!thirdAccountLayout.onFreshData()) {
				// A failed refresh re-shows the entry only if it is gone or already has a height,
				// and only if it has children. In that case alone the listener hears true;
				// otherwise nothing is reported.
				if (thirdAccountLayout.getVisibility() == GONE
						|| thirdAccountLayout.getHeight() != 0) { // 暂时通过高度来判断。。。

					if (thirdAccountLayout.getChildCount() > 0) {
						thirdAccountLayout.setVisibility(VISIBLE);
						//刷新额外的sign层高度
						BookshelfRecVideoManager.sExtraSignHeight = thirdAccountLayout.getMeasuredHeight();

						if (oThirdInletListener != null) {
							oThirdInletListener.isShowThirdInlet(true);
						}
					}
				}
				// Returning here skips the shared height update and listener call below.
				return;
			}

			if (thirdAccountLayout.getChildCount() > 0) {
				thirdAccountLayout.setVisibility(VISIBLE);
			} else {
				thirdAccountLayout.setVisibility(GONE);
			}
		}

		// A visible entry sets extraSignHeight to its measured height; a hidden entry resets it to 0.
		isShowThirdInlet = thirdAccountLayout.getVisibility() == VISIBLE;

		//刷新额外的sign层高度
		if (isShowThirdInlet) {
			BookshelfRecVideoManager.sExtraSignHeight = thirdAccountLayout.getMeasuredHeight();
		} else {
			BookshelfRecVideoManager.sExtraSignHeight = 0;
		}

		if (oThirdInletListener != null) {
			oThirdInletListener.isShowThirdInlet(isShowThirdInlet);
		}
	}

	/**
	 * INVISIBLE keeps the entry's space in the layout, unlike GONE.
	 */
	public void setThirdLayoutInvisible() {
		if (thirdAccountLayout != null) {
			thirdAccountLayout.setVisibility(INVISIBLE);
		}
	}

	/**
	 * 重新修改HeadLayout的高度
	 */
	public void reMeasure(boolean healthMode) {
		boolean isReMeasure = false;
		//第三方融合相关的处理
		if (null != thirdAccountLayout && thirdAccountLayout.getVisibility() == VISIBLE) {
			// The stored height is corrected only while sExtraSignHeight is non-zero, so a hidden
			// entry whose extra height was reset to 0 adds nothing back.
			int oldHeight = thirdAccountLayout.getLayoutParams().height;
			int newHeight = thirdAccountLayout.getMeasuredHeight();
			if (oldHeight != newHeight) {
				if (BookshelfRecVideoManager.sExtraSignHeight != 0) {
					thirdAccountLayout.getLayoutParams().height = newHeight;
					BookshelfRecVideoManager.sExtraSignHeight = newHeight;
					isReMeasure = true;
				}
			}
		}

		//Sign相关的处理
		int signHeight = digestLayout.getMeasuredHeight();
		// sReserveFlag is where the latest sign height is kept for the header total.
		if (digestLayout.getLayoutParams().height != signHeight) {
			digestLayout.getLayoutParams().height = signHeight;
			BookshelfRecVideoManager.sReserveFlag = signHeight;//把日签最新的高度，更新到BookshelfRecVideoManager中
			isReMeasure = true;
		}
		LOG.E("AAAAAAAAAAAAAAA", "parent : " + BookshelfRecVideoManager.sBigFontSignLayoutHeight + " digest : " + BookshelfRecVideoManager.sReserveFlag + " third : " + BookshelfRecVideoManager.sExtraSignHeight);

		if (isReMeasure) {
			// Example: sign height 300 plus extra 120 gives a header height of 420.
			BookshelfRecVideoManager.sBigFontSignLayoutHeight = BookshelfRecVideoManager.sReserveFlag + BookshelfRecVideoManager.sExtraSignHeight;
			getLayoutParams().height = BookshelfRecVideoManager.sBigFontSignLayoutHeight;
			requestLayout();
		}
	}

	public void invalidateRatio(float ratio) {
		float tmpRatio = ratio;
		// Only values above 1 are clamped. Example: with viewTranslationY 200, ratio 0.5 gives 100
		// and ratio 1.5 gives 200.
		if (ratio > 1) {
			tmpRatio = 1;
		}
		setTranslationY((int) (viewTranslationY * tmpRatio));
	}

	public ThirdAccountLayout getThirdView() {
		return thirdAccountLayout;
	}
}
