/*
 * Shows a swipeable guide whose pages are image drawables built in code, with a final-page button
 * that opens the bookshelf activity and closes the guide. onCreate sets the requested orientation
 * and inflates the layout. It then finds the ViewPager, builds portrait or landscape pages and
 * attaches the inner adapter. When a configuration change flips the landscape decision, the page
 * list is cleared and rebuilt, and the adapter's POSITION_NONE answer makes the pager recreate
 * every page. The back key is swallowed, so the button is the way forward from the guide.
 */
package com.vellelor.iReader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;

public class FeeGuideActivity extends Activity implements OnPageChangeListener {
	/**
	 * Page images in display order; the last entry gets the continue button and the others get
	 * indicator dots. The portrait array's length also sets how many dots are drawn in either
	 * orientation.
	 */
	public int[] mPortraitResIds = new int[] { R.drawable.guide_first, R.drawable.guide_second };
	public int[] mLandscapeResIds = new int[] { R.drawable.guide_first_land, R.drawable.guide_second_land };
	public GuidePagerAdapter mAdapter;
	public ViewPager mViewPager;
	/**
	 * Margins in dp, converted through Util.dipToPixel2 only while pages are built, so a change
	 * takes effect at the next rebuild.
	 */
	public int mInnerMarginTop = 29;
	public int mButtonMargin = 42;
	public int mIndicatorBottomMargin = 72;
	/**
	 * Records which page set the adapter holds; onConfigurationChanged compares against it to
	 * decide whether to rebuild.
	 */
	public boolean mIsLandscape = false;

	/**
	 * Whether the activity is shown in multi-window mode; always false before Android N.
	 */
	public boolean isInMultiWindow() {
		// isInMultiWindowMode exists only from API 24 (N), hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return isInMultiWindowMode();
		}
		
		return false;
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		HwPadHelper.setIsHorizontalLayout(newConfig);
		boolean isLand = false;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Landscape means wider than tall in dp and not in multi-window. For example, 800x600
			// dp full-screen gives true, while the same size in split-screen gives false and keeps
			// the portrait pages.
			isLand = newConfig.screenWidthDp > newConfig.screenHeightDp && !this.isInMultiWindowMode();
		} else {
			isLand = newConfig.screenWidthDp > newConfig.screenHeightDp;
		}
		// Rebuilds only when the landscape decision flips, so a resize that keeps the same
		// orientation keeps the current pages.
		if (mIsLandscape != isLand) {
			clearPages();
			mIsLandscape = isLand;
			List<View> listView = new ArrayList<View>();
			if (mIsLandscape) {
				addLandscapePages(listView, mLandscapeResIds);
			} else {
				addPortraitPages(listView, mPortraitResIds);
			}
			// Swapping the list alone does not refresh the pager; notifyDataSetChanged together
			// with getItemPosition returning POSITION_NONE makes it discard and re-instantiate
			// every page.
			mAdapter.setListView(listView);
			mAdapter.notifyDataSetChanged();
		}
		
		// Only an explicit night or day mode is forwarded; UI_MODE_NIGHT_UNDEFINED is ignored.
		int uiModeType = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
		if (uiModeType == Configuration.UI_MODE_NIGHT_NO || uiModeType == Configuration.UI_MODE_NIGHT_YES) {
			ThemeManager.getInstance().switchDarkMode(uiModeType);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation is requested before the content view is set.
		applyScreenOrientation();
		setContentView(R.layout.layout_fee_guide);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		// findViews must run before initPager, which dereferences mViewPager, and the listener is
		// bound last.
		findViews();
		initPager();
		bindPageListener();
	}

	private void applyScreenOrientation() {
		// On API 26 (O) no orientation is requested at all. Elsewhere foldables and pads follow
		// the user's rotation, and phones are locked to portrait unless in multi-window.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			if (Util.isFoldingScreen() || HwPadHelper.IS_PAD) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
			} else if (!isInMultiWindow()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	private void bindPageListener() {
		mViewPager.setOnPageChangeListener(this);
	}

	private void findViews() {
		mViewPager = findViewById(R.id.viewpager);
	}

	private void initPager() {
		List<View> listView = new ArrayList<View>();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// The first choice comes from HwPadHelper.isLand, while later changes are judged from
			// the configuration's dp sizes.
			mIsLandscape = HwPadHelper.isLand() && !this.isInMultiWindowMode();
		} else {
			mIsLandscape = HwPadHelper.isLand();
		}
		if (mIsLandscape) {
			addLandscapePages(listView, mLandscapeResIds);
		} else {
			addPortraitPages(listView, mPortraitResIds);
		}
		mAdapter = new GuidePagerAdapter(listView);
		mViewPager.setAdapter(mAdapter);
	}

	private void addLandscapePages(List<View> listView, int[] resIds) {
		// The null checks make a null array or list produce no pages instead of failing.
		for (int i = 0; resIds != null && listView != null && i < resIds.length; i++) {

			FrameLayout frameLayout = new FrameLayout(this);
			ImageView imgView = new ImageView(this);
			imgView.setScaleType(ScaleType.FIT_CENTER);
			imgView.setImageDrawable(getResources().getDrawable(resIds[i]));
			// -1 is MATCH_PARENT, so the image fills the page; -2 below is WRAP_CONTENT.
			frameLayout.addView(imgView, new FrameLayout.LayoutParams(-1, -1));

			// With two ids, page 0 gets the dots and page 1 gets the button.
			if (i == resIds.length - 1) {
				TextView btContinue = new TextView(this);
				btContinue.setWidth(Util.dipToPixel2(180));
				btContinue.setHeight(Util.dipToPixel2(36));
				btContinue.setText(getResources().getString(R.string.guide_experience_app));
				btContinue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				btContinue.setTextColor(getResources().getColor(com.apm.applog.R.color.white));
				btContinue.setBackgroundResource(R.drawable.bg_guide_lastpage_bt);
				FrameLayout.LayoutParams layoutPara1 = new FrameLayout.LayoutParams(-2, -2);
				btContinue.setGravity(Gravity.CENTER);
				layoutPara1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
				// In landscape the button and the dots are pinned to the page bottom, so these
				// margins are distances from the bottom edge.
				layoutPara1.bottomMargin = Util.dipToPixel2(mButtonMargin);
				frameLayout.addView(btContinue, layoutPara1);
				btContinue.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						startBookShelfActivity(); // 跳转到书架页
						// Finishing after the start removes the guide from the back stack.
						finish();
					}
				});
			} else {
				LinearLayout linearLayout = new LinearLayout(this);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				addPageIndicators(linearLayout, i);
				FrameLayout.LayoutParams layoutPara2 = new FrameLayout.LayoutParams(-2, -2);
				layoutPara2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
				layoutPara2.bottomMargin = Util.dipToPixel2(mIndicatorBottomMargin);
				frameLayout.addView(linearLayout, layoutPara2);
			}
			listView.add(frameLayout);
		}
	}

	private void addPortraitPages(List<View> listView, int[] resIds) {
		// Each portrait page is wrapped in a ScrollView with fillViewport, so short content is
		// centred on screen and taller content can scroll.
		for (int i = 0; i < resIds.length; i++) {
			ScrollView scrollView = new ScrollView(this);
			scrollView.setFillViewport(true);
			scrollView.setBackgroundColor(this.getResources().getColor(com.apm.applog.R.color.white));
			LinearLayout frameLayout = new LinearLayout(this);
			frameLayout.setOrientation(LinearLayout.VERTICAL);
			frameLayout.setGravity(Gravity.CENTER);
			frameLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

			ImageView imgView = new ImageView(this);
			// The image is set as a background, so the wrap-content view takes its size from the
			// drawable's intrinsic size.
			imgView.setBackgroundResource(resIds[i]);
			imgView.setScaleType(ScaleType.FIT_CENTER);
			LinearLayout.LayoutParams layoutPara0 = new LinearLayout.LayoutParams(-2, -2);
			layoutPara0.gravity = Gravity.CENTER_HORIZONTAL;
			frameLayout.addView(imgView, layoutPara0);

			TextView mInnerText = new TextView(this);
			mInnerText.setText(getResources().getString(R.string.guide_last_page_tv));
			mInnerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			mInnerText.setTextColor(getResources().getColor(R.color.guide_font_red));
			LinearLayout.LayoutParams layoutPara = new LinearLayout.LayoutParams(-2, -2);
			layoutPara.gravity = Gravity.CENTER_HORIZONTAL;
			layoutPara.topMargin = Util.dipToPixel2(mInnerMarginTop);
			frameLayout.addView(mInnerText, layoutPara);

			if (i == resIds.length - 1) {
				TextView btContinue = new TextView(this);
				btContinue.setWidth(Util.dipToPixel2(180));
				btContinue.setHeight(Util.dipToPixel2(36));
				btContinue.setText(getResources().getString(R.string.guide_experience_app));
				btContinue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				btContinue.setTextColor(getResources().getColor(com.apm.applog.R.color.white));
				btContinue.setBackgroundResource(R.drawable.bg_guide_lastpage_bt);
				LinearLayout.LayoutParams layoutPara1 = new LinearLayout.LayoutParams(-2, -2);
				btContinue.setGravity(Gravity.CENTER);
				layoutPara1.gravity = Gravity.CENTER_HORIZONTAL;
				layoutPara1.topMargin = Util.dipToPixel2(mButtonMargin);
				frameLayout.addView(btContinue, layoutPara1);
				btContinue.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						startBookShelfActivity(); // 跳转到书架页
						finish();
					}
				});
			} else {
				LinearLayout linearLayout = new LinearLayout(this);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				addPageIndicators(linearLayout, i);
				LinearLayout.LayoutParams layoutPara2 = new LinearLayout.LayoutParams(-2, -2);
				// In portrait the dots follow the text vertically, so the indicator margin is used
				// as a top margin.
				layoutPara2.topMargin = Util.dipToPixel2(mIndicatorBottomMargin);
				frameLayout.addView(linearLayout, layoutPara2);
			}
			scrollView.addView(frameLayout);
			listView.add(scrollView);
		}
	}

	private void addPageIndicators(LinearLayout linearLayout, int k) {
		// Draws one 7dp dot per portrait image, and the dot at index k uses the focused drawable.
		// For example, k=0 with two ids gives a focused dot with no margin followed by a normal
		// dot with an 8dp left margin.
		for (int i = 0; i < mPortraitResIds.length; i++) {
			View guide_bg = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dipToPixel2(7), Util.dipToPixel2(7));
			if (i == k) {
				guide_bg.setBackgroundResource(R.drawable.y_focused);
			} else {
				params.leftMargin = Util.dipToPixel2(8);
				guide_bg.setBackgroundResource(R.drawable.y_normal);
			}
			linearLayout.addView(guide_bg, params);
		}
	}

	private void startBookShelfActivity() {
		// Builds on the intent that started this activity, retargeted at the bookshelf. CLEAR_TOP
		// with SINGLE_TOP reuses an existing bookshelf instance and clears the activities above
		// it.
		Intent it = new SafeIntent(getIntent());
		it.setClass(this, ActivityBookShelf.class);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(it);
	}

	/**
	 * The page listeners are empty because each page already has its own dots drawn in, so nothing
	 * needs updating on a swipe.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// the back key is swallowed so the guide cannot be left
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Holds prebuilt page views directly; each position maps to one view that is added to the
	 * pager when instantiated and removed when destroyed.
	 */
	public class GuidePagerAdapter extends PagerAdapter {
		public List<View> views;

		public GuidePagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public int getCount() {
			// After clearPages sets the list to null, the adapter reports zero pages.
			return views == null ? 0 : views.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		/**
		 * Replaces the list without notifying the pager; the caller must call
		 * notifyDataSetChanged.
		 */
		public void setListView(List<View> views) {
			this.views = views;
		}

		@Override
		public int getItemPosition(@NonNull Object object) {
			// Marks every page as gone on each data change, so the pager rebuilds all of them from
			// the new list.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key.
			return arg0 == arg1;
		}

	}

	/**
	 * Empties the adapter and detaches every child from the pager before a new list is installed,
	 * so old pages do not stay in the container.
	 */
	private void clearPages() {
		if (mAdapter != null) {
			mAdapter.setListView(null);
		}
		if (mViewPager != null) {
			mViewPager.removeAllViews();
		}
	}
}
