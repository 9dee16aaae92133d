/*
 * Hosts an online web page whose behaviour depends on two launch extras. When launched with the
 * bookshelf flag, the activity keeps its close gesture off, and on finishing it opens the
 * bookshelf instead of returning a result. The download flag adds a download-manager button to the
 * top web fragment's title bar. onCreate stores the bookshelf flag in startBookShelf, and the
 * gesture overrides and finish read it afterwards.
 */
package com.torbedor.iReader.online.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Entrance.Plugin;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.View.box.NightShadowFrameLayout;
import com.torbedor.iReader.View.box.NightShadowRelativeLayout;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.fileDownload.DownloadReceiver;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.WebFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;

public class ActivityWeb extends ActivityOnline {
	// 是否启动书架
	public boolean startBookShelf;

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		Intent intent = getSafeIntent();
		boolean haveDownloadManager = false;
		// Any failure while reading the extras is logged, and both flags then keep their default
		// of false.
		try {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				startBookShelf = bundle.getBoolean("needStartBookShelf", false);
				// This flag is read only when extras exist, so a launch without extras never adds
				// the download button.
				haveDownloadManager = intent.getBooleanExtra("haveDownloadManager", false);
			}
		} catch (Throwable throwable) {
			LOG.e(throwable);
		}
		if (startBookShelf) {
			// 书架没有启动
			if (!ActivityBookShelf.sIsCreated) {
				// The translucent conversion happens only when no bookshelf instance has been
				// created yet.
				Util.convertActivityFromTranslucent(this);
			}
			// 禁用关闭手势
			setGuestureEnable(false);
		}

		/* 添加下载管理入口 */
		if (haveDownloadManager) {
			// Adds nothing unless the top cover fragment is a WebFragment.
			addDownloadMenu();
		}

	}

	@Override
	public void setContentView() {
		setContentView(R.layout.online);
		NightShadowRelativeLayout rl = (NightShadowRelativeLayout) findViewById(R.id.online_title);
		rl.setSwitch(false);
		NightShadowFrameLayout fl = (NightShadowFrameLayout) findViewById(R.id.online_layout);
		fl.setSwitch(false);
		// The same online_layout frame serves as the page container.
		mviewPager = (ViewGroup) findViewById(R.id.online_layout);
		// 去掉原来遗留头
		View layout = findViewById(R.id.toolbar_layout_id);
		if (layout != null)
			layout.setVisibility(View.GONE);
	}

	@Override
	public void setActivityGestureEnable(boolean enableGuesture) {
		// While startBookShelf is true, every request to change the gesture is dropped, so the
		// gesture stays off as set in onCreate.
		if (!startBookShelf)
			super.setActivityGestureEnable(enableGuesture);
	}

	@Override
	public boolean isEnableGuesture() {
		return startBookShelf ? false : super.isEnableGuesture();
	}

	@Override
	public void finish() {
		// Clears the web view held by the download receiver before the activity closes.
		DownloadReceiver.getIntance().switchWebView(null);
		if (startBookShelf) {
			// In the bookshelf path no result code is set; the extra tells the bookshelf where it
			// was opened from.
			Intent intent = new Intent(ActivityWeb.this, ActivityBookShelf.class);
			intent.putExtra("fromActivityWeb", true);
			startActivity(intent);
		} else {
			// The other path returns result 24576 and plays the right-push transition.
			setResult(24576);
			Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
		}
		super.finish();
	}

	private void addDownloadMenu() {
		// The top fragment is looked up twice; both calls must return the same WebFragment for the
		// cast to hold.
		if (getCoverFragmentManager().getTopFragment() instanceof WebFragment) {
			((WebFragment) getCoverFragmentManager().getTopFragment()).getTitleBar()
					.addMenu(new Menu<ImageView>() {
						@Override
						public ImageView getMenuView() {
							ImageView imageView = new ImageView(ActivityWeb.this);
							imageView.setId(R.id.menu_web_id);
							// The button is 48 dp wide, converted to pixels for this activity's
							// display, and wraps its content in height.
							imageView.setLayoutParams(new ViewGroup.LayoutParams(
									Util.dipToPixel2(ActivityWeb.this, 48),
									ViewGroup.LayoutParams.WRAP_CONTENT));
							imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							imageView
									.setImageResource(R.drawable.game_center__game_center_activity__title_bar_download_icon);
							imageView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// A click records the "manage_games" event, then opens the
									// download plugin with a null second argument.
									BEvent.event("manage_games");
									Plugin.startDownload(ActivityWeb.this, null);
								}
							});
							return imageView;
						}
					});
		}
	}
	
}
