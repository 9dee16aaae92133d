package com.vellelor.iReader.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.ad.agd.AGDManager;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.ui.ActivityMvp;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.setting.ui.teenagersmode.ActivityTeenagerModeSettingPage;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.MultiWindowUtil;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.window.ServiceUpdateDialog;

import unnamed.BasicServiceManager;
import unnamed.WelcomePresenter;
import unnamed.PermissionRequester;
import unnamed.FormCardHelper;
import unnamed.TimeTracer;
import unnamed.HwPushManager;
import unnamed.SchemeUtil;
import unnamed.SensorsTracker;
import unnamed.PrivacyDialogHelper;
import unnamed.BadgeManager;
import unnamed.StringUtil;
import unnamed.BookRecoverUtils;
import unnamed.OpenBookReporter;
import unnamed.TimeLogger;
import unnamed.GrayStyleHelper;
import unnamed.DspDeeplinkManager;
import unnamed.SplashServiceBinder;
import unnamed.AdManager;
import unnamed.LaunchTracker;
import unnamed.BootConfigHelper;

/**
 * The presenter is built with this activity's handler, so results come back through handleMessage;
 * onCustomMultiWindowChanged has an empty body, and multi window state is tracked through the
 * framework overrides at the end.
 */
public class WelcomeActivity extends ActivityMvp<WelcomePresenter> implements MultiWindowUtil.IMultiWindowCallback {

	public static final String TAG = "WelcomeActivity";

	/**
	 * 48 is bits 16 and 32, so setting it in stateFlags also covers the INIT_FLAG_PERMISSION bit;
	 * jumpToBookshelf compares stateFlags to 48 so the hand-off runs once.
	 */
	public static final int JUMP_DONE_FLAG = 48;

	public static final int INIT_FLAG_NONE = 0;
	public static final int INIT_FLAG_SPLASH = 2;
	public static final int INIT_FLAG_APP = 4;
	public static final int INIT_FLAG_NET_WARN = 8;
	public static final int INIT_FLAG_PERMISSION = 16;

	public ImageView splashPlace, defaultImage;
	public RelativeLayout splashLogo;
	public RelativeLayout splashContainer;

	public GuideDialogFragment guideDialog;
	public int finishTaskFlag = INIT_FLAG_NONE;
	/**
	 * Set to 1 only by guide result 14; it lets jumpToBookshelf skip both the flag comparison and
	 * the stopped check.
	 */
	public int forceJump = 0;
	/**
	 * Steps that must finish, built in initLauncherFlag2, where INIT_FLAG_APP is always added.
	 */
	public int todoTaskFlag = INIT_FLAG_NONE;
	/**
	 * Holds bit 16 while a permission request is outstanding and 48 once the jump has run.
	 */
	public int stateFlags = INIT_FLAG_NONE;
	/**
	 * Set from outside through setAdHasLoad; with SPLASH required, onResume and restoreScene treat
	 * a loaded ad as a finished splash.
	 */
	public boolean adHasLoad;
	/**
	 * Marks a jump that was ready while the screen was stopped, so onResume resends message 15.
	 */
	public boolean pendingBookshelf;
	public boolean bookshelfMsgReceived = false;
	/**
	 * Computed in onCreate; makes onCreate finish at once and setCurrAcvitity skip registration.
	 */
	public boolean isDuplicateLaunch;
	public boolean needJumpTeenagerSetting;
	public boolean paused;
	public String[] phonePermissions;
	/**
	 * Filtered list read by hasAllPermissions, where null or empty means nothing to request.
	 */
	public String[] permissionsToRequest;
	/**
	 * Stays null from onCreate until onConfigurationChanged stores a new one, and is passed to
	 * initDefaultSlogan.
	 */
	public Configuration configuration;

	/**
	 * 权限申请回调
	 */
	public PermissionUtils.PermissonListener permissionListener = new PermissionUtils.PermissonListener() {
		@Override
		public void onRequested(boolean allGranted) {
			// Runs once the request completes, granted or not; allGranted is passed for both
			// arguments.
			PrivacyDialogHelper.userPermissionEvent(allGranted, allGranted);
			// 权限申请已执行 清除权限申请内容
			stateFlags &= ~INIT_FLAG_PERMISSION;
			// Emptying the array makes hasAllPermissions true, so a later checkPermissions from
			// restoreScene goes straight to init without asking again.
			permissionsToRequest = new String[]{};
			if (allGranted) {
				// 设备ID预初始化
				DeviceInfor.preInitUniqueIdenty();
			}
			LaunchTracker.authTime = System.currentTimeMillis();
			DeviceInfor.setURL(WelcomeActivity.this);
			// 初始化操作与广告无关
			init();
			// Same arguments as the no-request branch of checkPermissions: whether a splash ad is
			// required, plus INIT_FLAG_APP.
			presenter.handleAdLogic(((todoTaskFlag & INIT_FLAG_SPLASH) == INIT_FLAG_SPLASH), INIT_FLAG_APP);
		}
	};

	/**
	 * 添加开屏默认图片的置放文案
	 */
	private void addSplashPlaceText() {
		// Without splash_container nothing is added.
		if (splashContainer == null) {
			return;
		}

		TextView produce = new TextView(this);
		produce.setText(getText(R.string.splash_place_text));
		produce.setTextColor(getResources().getColor(R.color.color_99_FFFFFF));
		produce.setTextSize(12F);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The text sits 32dp above the bottom edge, converted to pixels.
		layoutParams.bottomMargin = Util.dipToPixel2(32);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		splashContainer.addView(produce, layoutParams);

	}

	/**
	 * 按当前主题设置开屏样式
	 *
	 * @param needResetTheme 是否需要重设默认图片
	 */
	private void applyTheme(boolean needResetTheme) {
		LOG.D(TAG, "changeTheme--- " + needResetTheme);
		presenter.initDefaultSlogan(configuration);
		if (splashContainer != null) {
			// Dark mode gives a black background and any other mode white, so the area around the
			// image follows the system theme.
			if (Util.isDarkMode(this)) {
				splashContainer.setBackgroundColor(getResources().getColor(com.apm.applog.R.color.black));
			} else {
				splashContainer.setBackgroundColor(getResources().getColor(com.apm.applog.R.color.white));
			}
		}
		RelativeLayout splashPlaceRoot = (RelativeLayout) findViewById(R.id.splash_place_root);
		if (splashPlaceRoot != null) {
			splashPlaceRoot.setVisibility(View.VISIBLE);
		}
		ImageView width = (ImageView) findViewById(R.id.splash_place);
		// The slogan goes into splash_place through Glide unless health mode is on.
		if (width != null && !DBUtils.isHealthyMode()) {
			Glide.with(width.getContext())
					.load(presenter.getDefaultSlogan())
					.into(width);
		}
		// Only onConfigurationChanged passes true; onCreate and onThemeChanged leave the
		// full-screen image as it is.
		if (defaultImage != null && needResetTheme) {
			defaultImage.setImageResource(presenter.getDefaultSlogan());
		}

		presenter.initSystemBarStyle();
		View readView = findViewById(R.id.tv_read);
		View rightView = findViewById(R.id.tv_right);

		// tv_read and tv_right only exist in some layouts, hence the null checks.
		if (readView != null) {
			((TextView) readView).setTextColor(Util.getColor(R.color.color_text_FF_000000));
		}
		if (rightView != null) {
			((TextView) rightView).setTextColor(Util.getColor(R.color.color_text_FF_000000));
		}
	}

	/**
	 * 权限检测
	 */
	private void checkPermissions() {
		OpenBookReporter.reportNode("初始化_checkPermissions_权限检查");
		// 执行敏感权限检测
		if (hasAllPermissions() || !PermissionUtils.isNeedCheckPermissionOnStart()) {
			presenter.handleAdLogic(((todoTaskFlag & INIT_FLAG_SPLASH) == INIT_FLAG_SPLASH), INIT_FLAG_APP);
			init();
		} else {
			// Skips a second request while one is outstanding (stateFlags exactly 16); the
			// listener clears the bit.
			if (stateFlags != INIT_FLAG_PERMISSION) {
				stateFlags |= INIT_FLAG_PERMISSION;
				PrivacyDialogHelper.showUserPermissionDialogEvent();
				PermissionRequester.requestPermissionAsync(this, permissionsToRequest, INIT_FLAG_NONE, permissionListener);
			}
		}
	}

	/**
	 * 通用初始化与权限无关
	 */
	private void init() {
		BootConfigHelper.fetchBackConfig();
		SensorsTracker.trackAppInstall();
		// 尝试设置登录账号
		if (!TextUtils.isEmpty(Account.getInstance().getUserName())) {
			SensorsTracker.setLoginId(Account.getInstance().getUserName());
		}
	}

	private void initView() {
		presenter.initDefaultSlogan(configuration);
		splashContainer = (RelativeLayout) findViewById(R.id.splash_container);
		// With a notch and the notch switch off, top padding becomes the status bar height so
		// content starts below the notch.
		if (DiffShapeScreenUtil.hasNotchInScreen(APP.getAppContext()) && !DeviceInfor.whetherOpenNotchSwitch(APP.getAppContext())) {
			splashContainer.setPadding(
					splashContainer.getPaddingLeft(),
					Util.getStatusBarHeight(),
					splashContainer.getPaddingRight(),
					splashContainer.getPaddingBottom()
			);
		}

		// Same test as the layout choice in onCreate: phones with a non-normal screen use
		// focus_screen with def_img, others use activity_welcome with splash_logo.
		if (!HwPadHelper.IS_PAD && !presenter.isNormalScreen()) {
			defaultImage = (ImageView) findViewById(R.id.def_img);
			if (defaultImage != null) {
				defaultImage.setImageResource(presenter.getDefaultSlogan());
			}
		} else {
			splashLogo = (RelativeLayout) findViewById(R.id.splash_logo);
			UiUtil.setHwChineseMediumFonts((TextView) findViewById(R.id.tv_read));
			// 非默认字体大小时 设置底部logo的高度
			if (!Util.isStandardFontmode()) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) splashLogo.getLayoutParams();
				int paramsHeight = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.dp_128);
				// Existing params only get the new height; new params are also aligned to the
				// parent bottom.
				if (params != null) {
					params.height = paramsHeight;
				} else {
					params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, paramsHeight);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					splashLogo.setLayoutParams(params);
				}
			}

			// A static full-screen slogan replaces the ad area on first install (version 0), when
			// ads are off, isFa, with no network (net type -1), when the intent asks to skip, or
			// when the start_up_from extra matches; INVISIBLE hides the logo but keeps its space.
			if (presenter.getNetWarnVersion() == 0 || !presenter.showAd() || presenter.isFa()
					|| (Device.getNetType() == -1 || presenter.isSkipByIntent(null)) || isLanXianPushIntent()) {
				LOG.D(TAG, "显示  mImageView  ");
				if (splashLogo != null) {
					splashLogo.setVisibility(View.INVISIBLE);
				}
				defaultImage = new ImageView(this);
				defaultImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				defaultImage.setImageResource(presenter.getDefaultSlogan());
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				if (splashContainer != null) {
					splashContainer.addView(defaultImage, layoutParams);
				}
				addSplashPlaceText();
			}
		}
		// Translucent navigation lets the splash draw behind the navigation bar.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		presenter.initScreenInfo(splashContainer);
	}

	/**
	 * All three must hold: the brought-to-front flag, the launcher category and the main action;
	 * onCreate then treats the launch as a repeat and finishes.
	 */
	private boolean isLauncherIntent() {
		// 非LAUNCHER启动的适配
		return (getSafeIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 && getSafeIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
				&& TextUtils.equals(getSafeIntent().getAction(), Intent.ACTION_MAIN);
	}

	private boolean isLanXianPushIntent() {
		Intent intent = getSafeIntent();
		if (intent == null) {
			return false;
		}
		String startUpFrom = intent.getStringExtra("start_up_from");
		// Compared ignoring case; a missing or empty extra gives false.
		if (!StringUtil.isEmptyNull(startUpFrom) && startUpFrom.equalsIgnoreCase("lan_xian_push")) {
			return true;
		}
		return false;
	}

	/**
	 * 处理弹窗操作结果
	 */
	private void handleGuideResult(int result) {

		// Result 12 leaves defaultImage as it is and, like any code other than 11 or 14, ends in
		// the disagree branch.
		if (result != 12) {
			if (defaultImage != null) {
				defaultImage.setVisibility(View.VISIBLE);
			}
		}

		// Agreement: binds the identifier service, starts the push token fetch early, stores the
		// dialog version and marks NET_WARN finished; the next runPreInit then goes to
		// checkPermissions instead of the dialog.
		if (result == 11) {
			FormCardHelper.getInstance().updateGuideState("Agree", 9);
			AGDManager.bindIdentifierService();
			// 提前初始化华为push
			HwPushManager.getInstance().doGetTokenAsyn();
			SPHelper.getInstance().setInt("net_warn_dialog_version", 11118);
			PrivacyDialogHelper.sessionAllowed = true;
			finishTaskFlag |= INIT_FLAG_NET_WARN;
			LOG.D("TAG_Splash", "guideDialogEvent 1::mFinishTaskFlag 位运算 |= INIT_FLAG_NET_WARN 后：" + finishTaskFlag);
			loadPhonePermissions();
			runPreInit();
		} else if (result == 14) {
			FormCardHelper.getInstance().updateGuideState("Agree", 9);
			// 提前初始化华为push
			HwPushManager.getInstance().doGetTokenAsyn();
			SPHelper.getInstance().setInt("net_warn_dialog_version", 11118);
			PrivacyDialogHelper.sessionAllowed = true;
			finishTaskFlag |= INIT_FLAG_NET_WARN;
			LOG.D("TAG_Splash", "guideDialogEvent 2::mFinishTaskFlag 位运算 |= INIT_FLAG_NET_WARN 后：" + finishTaskFlag);
			forceJump = 1;
			loadPhonePermissions();
			runPreInit();
		} else {
			// 拒绝了隐私政策
			FormCardHelper.getInstance().updateGuideState("Disagree", 9);
			// Any other result records disagreement and ends the process.
			APP.killProcessWhenExit();
		}
	}

	/**
	 * Only data URIs accepted by isDspUri go to the deep link manager; dspInternalBook runs either
	 * way. onNewIntent calls this after setIntent, so the newest intent is used.
	 */
	private void handleDeeplinkIntent() {
		Intent intent = getSafeIntent();
		if (intent != null && intent.getData() != null) {
			Uri uri = intent.getData();
			if (DspDeeplinkManager.isDspUri(uri)) {
				DspDeeplinkManager.getInstance().handleDeeplink(uri);
			}
		}

		presenter.dspInternalBook();
	}

	private boolean hasAllPermissions() {
		return permissionsToRequest == null || permissionsToRequest.length == 0;
	}

	/**
	 * 开屏校验
	 */
	private void initLauncherFlag2() {
		try {
			// The buffer collects diagnostics that are logged at the end and reported when no ad
			// is shown.
			StringBuffer buffer = new StringBuffer();
			buffer.append("welcome initLauncherFlag \n");
			// Version 0 counts as a first install, and permissions load only on the other branch;
			// on first install permissionsToRequest stays null, so isShowAd sees no pending
			// permissions.
			if (presenter.getNetWarnVersion() == 0) {
				buffer.append("首次安装启动");
				buffer.append("\n");
				SPHelperTemp.getInstance().setBoolean("IS_FIRST", true);
			} else {
				buffer.append("非首次安装启动");
				buffer.append("\n");

				loadPhonePermissions();

				SPHelperTemp.getInstance().setBoolean("IS_FIRST", false);
			}

			boolean unShowAgreementDialog = PrivacyDialogHelper.unShowPrivacyDialog();
			LOG.E(TAG, "WelcomeActivity # initLauncherFlag()  unShowAgreementDialog:" + unShowAgreementDialog);
			buffer.append("unShowAgreementDialog = ");
			buffer.append(unShowAgreementDialog);
			buffer.append("\n");

			String oldVersion = SPHelper.getInstance().getString("iReader_version", "");
			boolean skipByIntent = presenter.isSkipByIntent(buffer);
			buffer.append("mIsSkipAd = ");
			buffer.append(skipByIntent);
			buffer.append("\n");
			buffer.append("hasPermission = ");
			buffer.append(hasAllPermissions());
			buffer.append("\n");
			buffer.append("KEY_VERSION = ");
			buffer.append(StringUtil.isEmptyNull(oldVersion) ? "null" : oldVersion);
			buffer.append(" ");
			buffer.append("APP_UPDATE_VERSION = ");
			buffer.append(Device.APP_UPDATE_VERSION);
			buffer.append("\n");
			// An ad needs no skip, no pending permissions and a stored version equal to
			// APP_UPDATE_VERSION; a stored version that differs means no ad.
			boolean isShowAd = !skipByIntent && hasAllPermissions() && oldVersion.equals(Device.APP_UPDATE_VERSION);
			// 深链场景 不校验版本号
			if (DspDeeplinkManager.isDspUri(getSafeIntent())) {
				isShowAd = !skipByIntent && hasAllPermissions();
			}
			LOG.D("TAG_Welcome", "initLauncherFlag: unShowAgreementDialog: " + unShowAgreementDialog);
			// Dialog not yet accepted: NET_WARN is required, the splash is not, and the service
			// update dialog is disabled.
			if (!unShowAgreementDialog) {
				// 显示数据授权dialog
				todoTaskFlag |= INIT_FLAG_NET_WARN;
				LOG.D("TAG_Splash", "mTodoTaskFlag 位运算 |= INIT_FLAG_NET_WARN 后：" + todoTaskFlag);
				ServiceUpdateDialog.disableShow();
			} else {
				if (isShowAd) {
					todoTaskFlag |= INIT_FLAG_SPLASH;
					LOG.D("TAG_Splash", "mTodoTaskFlag 位运算 |= INIT_FLAG_SPLASH 后：" + todoTaskFlag);
					if (!presenter.isSkipFAEdit()) {
						// 闪屏绑服务
						SplashServiceBinder.bindService(APP.getAppContext());
					}
				} else {
					buffer.append(" isShowAd = false");
					buffer.append("\n");
					AdManager.reportSplashExecuteStep(buffer.toString());
				}
			}
			// e.g. an accepted dialog with an ad allowed gives 2|4 = 6; a needed dialog gives 8|4
			// = 12.
			todoTaskFlag |= INIT_FLAG_APP;
			LOG.D("TAG_Splash", "mTodoTaskFlag 位运算 |= INIT_FLAG_APP 后：" + todoTaskFlag);
			LOG.I(TAG, "开屏校验 initLauncherFlag ：" + buffer);
		} catch (Exception e) {
			// Exceptions are logged and swallowed, so onCreate continues with whatever bits were
			// set before the throw.
			LOG.e(TAG, e);
		}
	}

	private void loadPhonePermissions() {
		// With basic service on, no permissions are requested.
		if (BasicServiceManager.isBasicServiceOn()) {
			// 不申请权限
			phonePermissions = null;
		} else {
			phonePermissions = PermissionUtils.getPhonePermission();
		}
		// 过滤后再使用
		permissionsToRequest = PermissionUtils.checkPermission(phonePermissions);
	}

	private void jumpToBookshelf() {
		if (((finishTaskFlag & todoTaskFlag) == todoTaskFlag && !isStoped()) || forceJump == 1) {
			if (stateFlags != JUMP_DONE_FLAG) {
				stateFlags |= JUMP_DONE_FLAG;
				OpenBookReporter.reportNode("解析_jumpInner_跳转书架");
				LOG.endTimer("开屏跳转前用时");
				LOG.startTimer("开屏跳转后到开书的时长");
				// 收到深链启动 直接走新规则
				Intent welcomeIntent = getSafeIntent();
				// A deep link jumps through the scheme and does not finish this activity here;
				// otherwise finish happens only when the presenter returns an intent.
				if (DspDeeplinkManager.isDspUri(welcomeIntent)) {
					BookRecoverUtils.setCurrentState(1);
					SchemeUtil.onJumpScheme(welcomeIntent.getData(), true);
				} else {
					Intent intent = presenter.getIntent();
					BookRecoverUtils.recoverState(this, intent);
					if (intent != null) {
						finish();
						APP.welcomeActivity = null;
					}
				}
				LOG.D("Ad_msg", "jumpInner " + Util.getDatatime());
			}
		}
	}

	/**
	 * 大屏或全面屏时添加静态开屏图
	 */
	private void addSplashImage() {
		// Index 0 puts the image beneath views added earlier; removeSplashPlace takes it out
		// again.
		if (HwPadHelper.IS_PAD || presenter.isNormalScreen()) {
			splashPlace = new ImageView(this);
			splashPlace.setScaleType(ImageView.ScaleType.CENTER_CROP);
			splashPlace.setImageResource(presenter.getDefaultSlogan());
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			if (splashContainer != null) {
				splashContainer.addView(splashPlace, 0, layoutParams);
			}
		}
	}

	private void runPreInit() {
		OpenBookReporter.reportNode("欢迎页_preInit_隐私协议检查");
		LOG.D("TAG_Welcome", "preInit: mTodoTaskFlag: " + todoTaskFlag + " - mFinishTaskFlag: " + finishTaskFlag);
		// The dialog appears only while NET_WARN is required and not yet finished; once
		// handleGuideResult marks it, this goes to checkPermissions.
		if ((todoTaskFlag & INIT_FLAG_NET_WARN) == INIT_FLAG_NET_WARN && (finishTaskFlag & INIT_FLAG_NET_WARN) != INIT_FLAG_NET_WARN) {
			LOG.D("TAG_Welcome", "preInit: 11111111111111");
			Intent intent = getSafeIntent();
			// Matching blue push data opens ActivityBluePush with the same data and closes this
			// screen without showing the dialog.
			if (intent != null && Util.needInterceptBluePush(intent.getData())) {
				Intent intentWeb = new Intent(WelcomeActivity.this, ActivityBluePush.class);
				intentWeb.setData(intent.getData());
				startActivity(intentWeb);
				//关闭启动页
				finish();
				APP.welcomeActivity = null;
				return;
			}
			LOG.D("TAG_Welcome", "preInit: 222222222222222");
			showGuideDialog();
		} else {
			checkPermissions();
		}

	}

	private void restoreScene() {
		if (isStoped()) {
			// A required ad that has already loaded counts as a finished splash, so returning to
			// the screen need not wait for message 22.
			if (((todoTaskFlag & INIT_FLAG_SPLASH) == INIT_FLAG_SPLASH) && adHasLoad) {
				finishTaskFlag |= INIT_FLAG_SPLASH;
				LOG.D("TAG_Splash", "restoreScene::mFinishTaskFlag 位运算 |= INIT_FLAG_SPLASH 后：" + finishTaskFlag);
			}
			LOG.D("TAG_Welcome", "preInit: mTodoTaskFlag:  restoreScene");
			// Runs the gate again, which reshows the dialog or rechecks permissions.
			runPreInit();
		}
	}

	/**
	 * 用户隐私保护提示框
	 */
	private void showGuideDialog() {
		OpenBookReporter.reportNode("欢迎页_showGuideDialog_隐私协议弹窗");
		// An existing dialog is shown again if hidden; only a new one triggers table name and
		// badge setup.
		if (guideDialog != null && guideDialog.getDialog() != null) {
			if (!guideDialog.getDialog().isShowing()) {
				guideDialog.getDialog().show();
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putBoolean("need_jump_teenager_mode_setting", needJumpTeenagerSetting);
			guideDialog = PrivacyDialogHelper.showGuideDialog(this, bundle);
			DBAdapter.getInstance().initTableName();
			BadgeManager.handleBadge(APP.getAppContext(), 1);
		}
		PrivacyDialogHelper.showUserPrivacyDialogEvent();
	}

	/**
	 * 横竖屏切换
	 */
	private void applyOrientation() {
		// Pads may rotate freely, and other devices stay in portrait.
		if (HwPadHelper.isPad(this) || HwPadHelper.isHwPad()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void cleanCurrActivity() {
		// Global references are cleared only if they point to this instance, so a newer screen's
		// registration is kept.
		if (APP.getCurrActivity() == this) {
			APP.setCurrActivity(null);
		}
		if (APP.welcomeActivity == this) {
			APP.welcomeActivity = null;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true for back swallows the key, so back does nothing here; other keys dispatch
		// normally.
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
			case 22:
				// 开屏广告结束
				OpenBookReporter.reportNode("开屏_MSG_SHOW_DYNA_SPLASH_开屏广告结束");
				LOG.endTimer("开屏请求时长");
				LOG.D("Ad_msg", "case MSG_SHOW_DYNA_SPLASH " + Util.getDatatime());
				// Marks the splash finished, then posts 15 unless finishing.
				finishTaskFlag |= INIT_FLAG_SPLASH;
				LOG.D("TAG_Splash", "MSG.MSG_SHOW_DYNA_SPLASH::mFinishTaskFlag 位运算 |= INIT_FLAG_SPLASH 后：" + finishTaskFlag);
				if (!isFinishing()) {
					getHandler().sendEmptyMessage(15);
				}
				break;
			case 15:
				// 跳转书架
				LOG.endTimer("初始化请求时长-开始初始化 到 跳页面前");
				LOG.D("Ad_msg", "case MSG_APP_SHOW_BOOKSHELF " + Util.getDatatime());
				// arg1 carries extra finished bits; onResume sends 2.
				int finishFlag = message.arg1;
				if (finishFlag != 0) {
					finishTaskFlag |= finishFlag;
					LOG.D("TAG_Splash", "MSG.MSG_APP_SHOW_BOOKSHELF::mFinishTaskFlag 位运算 |= msg.arg1 后：" + finishTaskFlag + " arg1:" + message.arg1);
				}
				bookshelfMsgReceived = true;
				// Deferred only when all steps are done, the screen is stopped and arg2 is 910047.
				if ((finishTaskFlag & todoTaskFlag) == todoTaskFlag && isStoped() && message.arg2 == 910047) {
					// 当前不在前台 则等onResume时再处理
					pendingBookshelf = true;
				}
				jumpToBookshelf();
				break;
			case 12600:
				// 隐私协议弹窗结果
				if (needJumpTeenagerSetting) {
					startActivity(new Intent(this, ActivityTeenagerModeSettingPage.class));
					finish();
					return true;
				}
				int result = message.arg1;
				// A non-null obj turns on the presenter's night mode check before the result is
				// handled.
				if (message.obj != null) {
					presenter.setCheckNightMode(true);
				}
				handleGuideResult(result);
				break;
			case 20107:
				finish();
				break;
			case 21000:
				// 回到书架
				Intent safeIntent = getSafeIntent();
				safeIntent.setClass(this, ActivityBookShelf.class);
				safeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				BookRecoverUtils.recoverState(this, safeIntent);
				finish();
				APP.welcomeActivity = null;
				break;
			case 920039:
				// 灰色皮肤
				LOG.E("GraySkinManager_WelcomeActivity", "onHandleMessage: ");
				// The decor view stays null when no window exists and is passed on as is.
				View decorView = null;
				if (getWindow() != null) {
					decorView = getWindow().getDecorView();
				}
				GrayStyleHelper.executeGrayStyle(decorView);
				break;
		}
		return super.handleMessage(message);
	}

	public boolean isPause() {
		return paused;
	}

	@Override
	public WelcomePresenter createPresenter() {
		// getHandler ties the presenter's messages to handleMessage.
		return new WelcomePresenter(this, getHandler());
	}

	/**
	 * The argument is ignored; the presenter comes from createPresenter.
	 */
	@Override
	public void setPresenter(WelcomePresenter presenter) {
	}

	@Override
	public boolean whether2SetUp() {
		return true;
	}

	@Override
	public boolean isEnableGuesture() {
		return false;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		LOG.D("TAG_Welcome", "preInit: mTodoTaskFlag:  onAttachedToWindow");
		// 深链启动时已在onCreate中处理
		if (!DspDeeplinkManager.isDspUri(getSafeIntent())) {
			runPreInit();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		configuration = newConfig;
		// Only definite night or day values switch the theme and reset images; orientation is
		// always reapplied.
		int flag = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
		if (flag == Configuration.UI_MODE_NIGHT_NO
				|| flag == Configuration.UI_MODE_NIGHT_YES) {
			ThemeManager.getInstance().switchDarkMode(flag);
			applyTheme(true);
		}
		applyOrientation();
	}

	@Override
	public void onCreate(Bundle bundle) {
		// 当前无Activity时视为冷启动
		APP.setColdLaunch(APP.getCurrActivity() == null);
		// Set first so later setCurrAcvitity calls can read it.
		isDuplicateLaunch = isLauncherIntent();
		super.onCreate(bundle);
		configuration = null;
		// 开机耗时统计
		LOG.startTimer("开书启动时长");
		LOG.startTimer("开屏跳转前用时");
		LOG.startTimer("handleAdLogic初始化前的时长");
		// 启动时长 计时
		TimeTracer.start("开屏广告启动时间");

		LOG.D("Ad_msg", "WelcomeActivity onCreate: " + Util.getDatatime());
		try {
			// Extras are read only with a presenter; failures are logged and startup continues.
			if (null != presenter) {
				Intent intent = getIntent();
				boolean isFAEnter = intent.getBooleanExtra("FA", false);
				presenter.setIsFAEnter(isFAEnter);
				LOG.D("Ad_msg", "WelcomeActivity isFAEnter: " + isFAEnter);

				needJumpTeenagerSetting = intent.getBooleanExtra("need_jump_teenager_mode_setting", false);
			}
		} catch (Exception e) {
			LOG.e(e);
		}

		// 从桌面重复启动时直接关闭
		if (isDuplicateLaunch) {
			finish();
			return;
		}

		handleDeeplinkIntent();

		// 启动上报
		LaunchTracker.eventLaunch(getSafeIntent());

		// Same condition as the branch in initView.
		int resId = !HwPadHelper.IS_PAD && !presenter.isNormalScreen() ? R.layout.focus_screen
				: R.layout.activity_welcome;
		setContentView(resId);
		applyOrientation();
		// initView needs the layout, and addSplashImage needs splashContainer from initView.
		initView();
		addSplashImage();
		applyTheme(false);
		initLauncherFlag2();

		// Deep links gate here; onAttachedToWindow and onStart skip it for them.
		if (DspDeeplinkManager.isDspUri(getSafeIntent())) {
			runPreInit();
		}

		if (DeviceInfor.isHarmonyOS()) {
			// 尝试连接服务卡片
			FormCardHelper.getInstance().connectFAService();
		}
	}

	@Override
	public void onDestroy() {
		LOG.D("Ad_msg", " WelcomeActivity onDestroy " + Util.getDatatime());
		super.onDestroy();
		// A still-showing guide dialog is dismissed when the activity is destroyed.
		if (guideDialog != null && guideDialog.isShowing()) {
			guideDialog.dismiss();
		}
	}

	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		super.onMultiWindowModeChanged(isInMultiWindowMode);
		// Multi window mode switches the scene off, and leaving it switches it back on.
		APP.isInMultiWindowMode = isInMultiWindowMode;
		if (isInMultiWindowMode) {
			Util.switchScene(false);
		} else {
			Util.switchScene(true);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getSafeIntent return the new intent for the deep link check.
		setIntent(intent);
		handleDeeplinkIntent();
	}

	@Override
	public void onPause() {
		// Set before super.onPause; read through isPause.
		paused = true;
		super.onPause();
		LOG.E("Ad_msg", "WelcomeActivity # onPause()");
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Registers this screen as current again after a restart.
		setCurrAcvitity();
	}

	@Override
	public void onResume() {
		LOG.E("Ad_msg", "WelcomeActivity # oResume()");
		paused = false;
		try {
			if (!isFinishing()) {
				LOG.E("Ad_msg", "WelcomeActivity # onResume() mTodoTaskFlag:" + todoTaskFlag
						+ "  mAdHasLoad:" + adHasLoad);
				// Resends 15 with arg1 2 (splash finished) when a required ad has loaded or a jump
				// was deferred; pendingBookshelf is then cleared.
				if (((todoTaskFlag & INIT_FLAG_SPLASH) == INIT_FLAG_SPLASH && adHasLoad)
						|| pendingBookshelf) {
					LOG.E("Ad_msg", "WelcomeActivity # onResume() Handler.sendMessage() MSG.MSG_APP_SHOW_BOOKSHELF");
					Message msg = Message.obtain();
					msg.what = 15;
					msg.arg1 = INIT_FLAG_SPLASH;
					getHandler().sendMessage(msg);
					pendingBookshelf = false;
				}
			}
			// Multi window state is refreshed before super.onResume.
			APP.isInMultiWindowMode = isInMultiWindow();
			super.onResume();
		} catch (Exception e) {
			LOG.e(e);
		}
	}

	@Override
	public void onStart() {
		try {
			APP.isInMultiWindowMode = isInMultiWindow();
			// restoreScene runs before super.onStart, except for deep links.
			if (!DspDeeplinkManager.isDspUri(getSafeIntent())) {
				restoreScene();
			}
			super.onStart();
		} catch (Exception e) {
			// A ClassCastException is rethrown with the intent's data string attached; other
			// exceptions pass on unchanged.
			if (e instanceof ClassCastException) {
				CrashHandler.throwCustomCrash(new Throwable(getSafeIntent().getDataString() + " error ", e));
			} else {
				CrashHandler.throwCustomCrash(e);
			}
		}
	}

	@Override
	public void onStop() {
		try {
			super.onStop();
			LOG.E("Ad_msg", "WelcomeActivity # onStop()");
		} catch (Exception e) {
		}
		// Drops queued 15 messages so no jump waits while stopped; onResume sends a new one when
		// needed.
		getHandler().removeMessages(15);
	}

	@Override
	public void onThemeChanged(boolean isNight) {
		// Theme changes do not reset the full-screen image.
		applyTheme(false);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Gaining focus ends the launch timer and starts the book opening timer.
			TimeLogger.end("应用启动到开屏");
			TimeLogger.start("开屏启动到打开书籍");
		}
	}

	public void removeSplashPlace() {
		// No-op if addSplashImage never added the image.
		if (splashPlace != null && splashContainer != null) {
			splashContainer.removeView(splashPlace);
		}
	}

	public void setAdHasLoad(boolean adHasLoad) {
		this.adHasLoad = adHasLoad;
	}

	@Override
	public void setCurrAcvitity() {
		// 重复启动时不设置当前显示
		if (isDuplicateLaunch) {
			return;
		}
		// Only one welcome screen is kept: an older one is finished and replaced by this one.
		if (APP.welcomeActivity != null && APP.welcomeActivity != this) {
			// 关闭其他的欢迎页
			APP.welcomeActivity.finish();
			APP.welcomeActivity = null;
		}
		APP.setCurrActivity(this);
		APP.welcomeActivity = this;
	}

	@Override
	public void onCustomMultiWindowChanged(boolean isInMultiWindow) {

	}

	@Override
	public void onMultiWindowModeChanged(
			boolean isInMultiWindowMode, Configuration newConfig) {
		super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
		// Forwards the framework's multi window state to MultiWindowUtil.
		MultiWindowUtil.setMultiWindowStatus(this, isInMultiWindowMode);
	}
}
