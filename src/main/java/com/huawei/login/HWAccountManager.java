/*
 * Signs the user in with the Hw account SDK and then binds that account to the app's own account.
 * A lazily created singleton holds the current HWAccountInfo, a cached coin balance and the login
 * flags. Silent logins (loginAuto, changeAccountInfoLogin) and loginByUI all go through login,
 * which records the type, sets mLoginProcessing and passes mHwIDResultCallback to
 * HwApiLoginManager. A valid account then runs through checkAccount and executeAuthSuccess to
 * onAuthSuccess, which either only refreshes the cached data or calls loginTorbedor to bind
 * through AccountBinder. The binder reports to mDefaultBundingCallback, which saves the info,
 * fetches assets and the wallet, ends progress and forwards the result to mOutBundingCallback.
 */
package com.huawei.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.HWRely;
import com.huawei.Utils;
import com.huawei.ad.FocusScreen;
import com.huawei.ad.bean.AssertTask;
import com.huawei.hwireader.R;
import com.huawei.thirdasset.ThirdUserAssetHelper;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.component.SignAgreementManager;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

import unnamed.PushNotificationUtils;
import unnamed.HwApiLoginManager;
import unnamed.BasicServiceManager;
import unnamed.LoginCallback;
import unnamed.HwWalletApi;
import unnamed.DramaFreeAdConfig;
import unnamed.IncentiveAB;
import unnamed.WalletCallback;
import unnamed.HttpEventListener2;
import unnamed.TeenagerModeManager;
import unnamed.AccountBinder;
import unnamed.LogUtils;
import unnamed.HuaweiPrefs;
import unnamed.BundleCallback;
import unnamed.AccountAvatarUploader;
import unnamed.LoginManager4;
import unnamed.FreeModeController;
import unnamed.MineVipDataFetcher;
import unnamed.SignController;

/**
 *     Hw账号登录逻辑
 */
public class HWAccountManager {
	
	/**
	 * Created on first use by getInstance.
	 */
	public static HWAccountManager mInstance = null;
	/**
	 * Replaced as a whole by executeAuthSuccess, but logout, cancel and failure only empty it in
	 * place with clean(), so the reference can stay non-null.
	 */
	public HWAccountInfo mHWAccountInfo ;
	
	/**
	 * mLoginType is compared with LOGIN_TYPE_BY_UI to decide whether a progress dialog is shown
	 * and whether the outer callback hears about cancel and failure.
	 */
	public static final int LOGIN_TYPE_BY_UI = 1;//sdk的uI登录
	public static final int LOGIN_TYPE_BY_SYN = 3;
	
	public static final int ZY_CODE_LOGIN_STATUS_FAIL = 10001;
	public static final String LOGIN_RESULT_KEY = "loginResult";
	public static final String LOGIN_STATUS_KEY = "loginStatus";
	public static final String LOGIN_STATUS_CANCEL_LOGIN = "0";//取消登陆
	public static final int LOGIN_STATUS_CODE_SIGNATURE_INVALID = 5;//签名校验失败
	public static final String LOGIN_STATUS_SIGNATURE_INVALID = "5";//签名校验失败
	public static final int LOGIN_STATUS_CODE_UNKOWN = 500;// 未知异常
	public static final int LOGIN_STATUS_CODE_SERVICETOKEN_INVALID = 6;// serviceToken 校验失败

	public static final int LOGIN_STATUS_CODE_NONE_LOGIN = 4;//未登录
	public static final String LOGIN_STATUS_NONE_LOGIN = "4";//未登录
	public static final String LOGIN_STATUS_SERVICETOKEN_INVALID  = "6";//serviceToken 校验失败
	public static final String CLIENT_ID = "YOUR_CLIENT_ID";
	public boolean mHasLogin;
	/**
	 * Last balance from queryHwWalletInfo. 0 means not known, so executeAuthSuccess copies it onto
	 * a new account only when it is non-zero.
	 */
	public float mHuabi;
	/**
	 * True from loginProcessStart until loginProcessEnd. loginAuto and changeAccountInfoLogin
	 * start no new login while it is set.
	 */
	public boolean mLoginProcessing ;
	/**
	 * A new binder is made on each loginTorbedor call and kept so that showConfirmMergeDialog can
	 * reach it.
	 */
	public AccountBinder mAccountBundler;
	public int mLoginType;
	/**
	 * Only one caller callback is held, so a later loginByUI replaces an earlier one. It is
	 * forwarded to from the bind callback and from the cancel and fail paths.
	 */
	public BundleCallback mOutBundingCallback;

	public boolean mLoginSynched;
	/**
	 * When true, changeAccountInfoLogin and an unforced loginAuto start no login.
	 */
	public boolean isKeepVisitor = false;
	
	/**@检查是否登录
	 * @return*/
	public boolean isLogin() {
		// An account object that fails isValid counts as logged out.
		if (mHWAccountInfo != null) {
			if (mHWAccountInfo.isValid()) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 是否是保持游客状态
	 * @return
	 */
	private boolean isKeepVisitor() {
		return isKeepVisitor;
	}

	/**
	 * 设置保持游客状态
	 * @param isKeepVisitor
	 */
	public void setKeepVisitor(boolean isKeepVisitor) {
		this.isKeepVisitor = isKeepVisitor;
	}



	public boolean isLoginSynched() {
		return mLoginSynched;
	}
	public void setLoginSynched() {
		mLoginSynched = true;
	}
	
	public void resetLoginSynched() {
		mLoginSynched = false;
	}
	
	/**
	 * Does nothing while basic-service mode is on. loginAuto(true) skips this check, and login
	 * then shows the basic-service dialog instead.
	 */
	public  void loginAuto() {
		if (BasicServiceManager.isBasicServiceOn()) {
			return;
		}
		loginAuto(false);
	}

	public  void loginAuto(boolean force) {
		// A net type of -1 counts as no network, and the silent login stops without telling the
		// user.
		if (Device.getNetType() == -1) {
			return;
		}

		LogUtils.writeLog( "Hwaccount", "login " +  mLoginProcessing  +  " " + !isKeepVisitor());
		// && binds tighter than ||, so a login starts when none is running and either force is set
		// or the user is neither keeping visitor mode nor logged in. Example: not processing,
		// visitor kept, force false gives no login; with force true, it logs in.
		if (!mLoginProcessing && (!isKeepVisitor() && !PluginRely.isLoginSuccess() || force)) {
			login(LOGIN_TYPE_BY_SYN);
		}		
	}

	public void loginByUI() {
		loginByUI(null);
	}
	public void loginByUI(BundleCallback callback) {
		// Without a network, the settings dialog is shown and the callback is not stored.
		// Otherwise the callback is stored before login, so the fail and bind results can reach
		// it.
		if (Device.getNetType() == -1) {
			PushNotificationUtils.showNetSetingDialog(APP.getAppContext());
			return;
		}
		
		setBundingAccountCallback(callback);
		login(LOGIN_TYPE_BY_UI);
	}

	private void login(int loginType) {
		// Set to true before every attempt and set back to false only when the user accepts the
		// basic-service dialog.
		SPHelper.getInstance().setBoolean("needClearBundleCallBack", true);
		// In basic-service mode the login waits for the user to confirm the dialog, and declining
		// calls LoginManager4.onFinish(false). If the current activity is not an ActivityBase,
		// nothing happens.
		if (BasicServiceManager.isBasicServiceOn()) {
			Activity activity = APP.getCurrActivity();
			if (activity != null && activity instanceof ActivityBase) {
				final ActivityBase act = (ActivityBase) APP.getCurrActivity();
				APP.cancelProgressDialog();
				BasicServiceManager.showDialog(act, () -> {
					SPHelper.getInstance().setBoolean("needClearBundleCallBack", false);
					// The type and the processing flag are set only after confirmation, so a
					// declined dialog leaves both unchanged.
					mLoginType = loginType;
					loginProcessStart();
					LogUtils.writeLog( "Hwaccount", "login " +  loginType);
					HwApiLoginManager.getInstance().login(loginType, mHwIDResultCallback);
				}, () -> LoginManager4.onFinish(false));
			}
		} else {
			mLoginType = loginType;
			loginProcessStart();
			LogUtils.writeLog( "Hwaccount", "login " +  loginType);

			// On Harmony 3 and above, UI logins start 400 ms later on the current handler while
			// the progress dialog already shows. Silent logins start at once.
			if(Utils.isAboveHarmony3() && LOGIN_TYPE_BY_UI == mLoginType){
				APP.getCurrHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						HwApiLoginManager.getInstance().login(loginType, mHwIDResultCallback);
					}
				}, 400);
			}else {
				HwApiLoginManager.getInstance().login(loginType, mHwIDResultCallback);
			}
		}
	}
	
	/**
	 * Only UI logins show the progress dialog; silent ones only set the flag.
	 */
	private void loginProcessStart() {
		mLoginProcessing = true;
		if (LOGIN_TYPE_BY_UI == mLoginType) {
			APP.showProgressDialog(APP.getString(R.string.progressing));
		}
	}

	/**
	 * Hides the dialog for every login type.
	 */
	private void loginProcessEnd() {
		mLoginProcessing = false;
		APP.hideProgressDialog();
	}

	private void logoutHwAccount() {
		HwApiLoginManager.getInstance().logout();
	}
	
	/**
	 * A valid account goes on to checkAccount. Otherwise the sign controller is refreshed with
	 * false, then result 1001 is handled as a cancel and any other code as a failure.
	 */
	public LoginCallback mHwIDResultCallback = new LoginCallback() {
		@Override
		public void loginResult(HWAccountInfo account, int result, String strJson) {
			if (account != null && account.isValid()) {
				checkAccount(account);
			} else {
				SignController.getInstance().refresh(false);
				if (result == 1001) {
					onAuthCancel();	
				} else {
					onAuthFail(result);
				}							
				
				LogUtils.writeLog("HwAccount", " result error " +  result);
			}
		}
	};

	private void checkAccount(final HWAccountInfo infoNew) {
		if (infoNew == null) {
			return;
		}
		// A CN country code clears the stored overseas flag, so a later non-CN login asks again.
		if ("CN".equals(infoNew.getCountryCode())) {
			SPHelperTemp.getInstance().removeKey("sp_key_overseas_account");
		}
		// A non-empty, non-CN code with the flag unset needs confirmation. While a splash ad shows
		// (not on a pad), the account is queued as an AssertTask; otherwise only onOk of the
		// overseas dialog continues. An empty code or a set flag goes straight on.
		if (!"CN".equals(infoNew.getCountryCode()) && !TextUtils.isEmpty(infoNew.getCountryCode()) &&
				!SPHelperTemp.getInstance().getBoolean("sp_key_overseas_account", false)) {
			if (!HwPadHelper.IS_PAD && FocusScreen.isShown()) {
				LOG.E("FocusScreenManager", "show splash ad , delay overseas dialog");
				FocusScreen.addEvent(new AssertTask(infoNew));
			} else {
				LOG.E("FocusScreenManager", "no splash ad , show overseas dialog");
				ThirdUserAssetHelper.showOverseasAccountDialog(1, new ThirdUserAssetHelper.DialogCallback() {
					@Override
					public void onOk() {
						executeAuthSuccess(infoNew);
					}
					@Override
					public void onCancel() {

					}
				});
			}
		} else {
			executeAuthSuccess(infoNew);
		}
	}

	public void  executeAuthSuccess(HWAccountInfo infoNew) {
		if (infoNew == null) {
			return;
		}
		// VIP data from the old account moves to the new one even if the user ID changed. The
		// login user name is kept only when the user IDs match.
		if (mHWAccountInfo != null) {
			infoNew.setVIP(mHWAccountInfo.getVIP());
		}
		if (mHWAccountInfo != null && (!TextUtils.isEmpty(mHWAccountInfo.getUserID()) && mHWAccountInfo.getUserID().equals(infoNew.getUserID()))) {
			//登录的用户与当前用户相同时，保留原登录用户名
			infoNew.setLoginUserName(mHWAccountInfo.getLoginUserName());
		}
		
		mHWAccountInfo = infoNew;
		
		// A real zero balance is not copied, since 0 in mHuabi means unknown.
		if (mHWAccountInfo != null && mHuabi != 0.0f) {
			mHWAccountInfo.setCoin(mHuabi);
		}
		onAuthSuccess(mHWAccountInfo);
	}
	/**
	 * Clears both logins and ends progress. The outer callback gets errno 0, and only for UI
	 * logins.
	 */
	private void onAuthCancel() {
		clearLogin();
		loginProcessEnd();
		if (LOGIN_TYPE_BY_UI == mLoginType && mOutBundingCallback != null) {				
			mOutBundingCallback.onBundComplete(false,  0, "");
		} 
	}
	
	/**
	 * Same as a cancel, but the outer callback gets the SDK error code.
	 */
	private void onAuthFail(int errno) {
		clearLogin();
		loginProcessEnd();		
		if (LOGIN_TYPE_BY_UI == mLoginType && mOutBundingCallback != null) {				
			mOutBundingCallback.onBundComplete(false,  errno, "");		
		} 
	}
	
	private void onAuthSuccess(HWAccountInfo infoLatest) {		
		// The saved copy is the baseline for the token and change checks below.
		HWAccountInfo info = HWAccountInfo.deserializeAccountInfo();
		SignAgreementManager.getInstance().isShowGuideDialogFragment(infoLatest,info);

		// UI logins always bind again.
		if (LOGIN_TYPE_BY_UI == mLoginType) {
			loginTorbedor(infoLatest);
		} else if (Account.getInstance().hasAccount() && Account.getInstance().hasToken() &&
				infoLatest.isValid() && info.isValid()) {
			infoLatest.setZyUserName(Account.getInstance().getUserName());
			// Same token: the info is saved if it changed and uploaded only if uploadInfoChanged
			// says so. Different token: bind again and stop here.
			if (infoLatest.equalToken(info)) {
				if (!infoLatest.equals(info)) {
					if (infoLatest.uploadInfoChanged(info)){
						uploadHwAccountInfo(infoLatest);
					}
					infoLatest.serializeAccountInfo();
				} 
			} else {	
				loginTorbedor(infoLatest);
				return;
			}	
				
			// The sync path ends here without a bind: refresh the balance, mark synced, end
			// progress and post message 12359.
			queryHwWalletInfo();
			setLoginSynched();			
			
			SignController.getInstance().refresh(true);
			
			loginProcessEnd();
			LogUtils.writeLog( "HwAccount", " result onsuccess ");
			APP.sendEmptyMessage(12359);
			// An empty stored third-party asset value still leads to a bind after the sync.
			if (TextUtils.isEmpty(ThirdUserAssetHelper.getThirdUserAssetFromSP())) {
				loginTorbedor(infoLatest);
			}
		} else {
			loginTorbedor(infoLatest);
		}
		
		
	}
	
	/**
	 * Unlike loginAuto, checks neither the network, basic-service mode nor PluginRely login state.
	 */
	public void changeAccountInfoLogin() {
		LogUtils.writeLog( "Hwaccount", "changeAccountInfoLogin " + mLoginProcessing + " " + !isKeepVisitor());

		if (!mLoginProcessing && !isKeepVisitor()) {
			login(LOGIN_TYPE_BY_SYN);
		}
	}
	
	/**
	 * Sends the avatar URL and nick with the user ID and access token. Only event type 5 with data
	 * is parsed as JSON, and the result changes no state.
	 */
	private void uploadHwAccountInfo(HWAccountInfo info) {
		AccountAvatarUploader uploader = new AccountAvatarUploader();
		uploader.setAvatar(info.getHeadPictureURL());
		uploader.setNick(info.getNickName());              
		uploader.upload("huawei", 0, info.getUserID(), info.getAccessToken(), "", new HttpEventListener2() {
			@Override
			public void onHttpEvent(int type, Object data) {
				if (type == 5) {
					if (data == null) {
						return;
					}
					String s = (String) data;
					try {
						new JSONObject(s);						
					} catch (Exception e) {
						LOG.e(e);
					}			
				}
			}
		});
	}
	
	
	/**
	 * Skipped without an app token. The reply updates the account and mHuabi, saves the info and
	 * posts 12351, but only if the account is still valid when it arrives.
	 */
	public void queryHwWalletInfo() {
		if (!Account.getInstance().hasToken()) {
			return;
		}
		HwWalletApi.getInstance().getWalletInfo(new WalletCallback() {
			@Override
			public void walletQueryResult(float current) {
				if (mHWAccountInfo != null && mHWAccountInfo.isValid()) {
					mHWAccountInfo.setCoin(current);
					mHuabi = current;
					mHWAccountInfo.serializeAccountInfo();
					APP.sendMessage(12351,Float.valueOf(current));				
				}
			}
			@Override
			public void enteryWalletUI(boolean isCharge) {		
			}
		});
	}
		
	/**
	 * Result sink for AccountBinder. It also forwards start, completion and cancel to
	 * mOutBundingCallback.
	 */
	public BundleCallback mDefaultBundingCallback = new BundleCallback() {
		
		@Override
		public void onBundStart() {

			if (mOutBundingCallback != null ) {
				mOutBundingCallback.onBundStart();
			}
			
		}
		
		@Override
		public void onBundComplete(boolean isSuccess, int errno, String msg) {
			LogUtils.writeLog( "HwAccount", " onBundComplete errno: " + errno);
			// VIP data and both A/B configs are refreshed after every bind, successful or not.
			new MineVipDataFetcher().fetch();
			IncentiveAB.getInstance().requestAB();
			DramaFreeAdConfig.getInstance().requestAB();
			if (isSuccess) {
				sendChildAccountBroadcast(true);
				setLoginSynched();
				// The saved copy is read before it is overwritten, so the change check and the
				// user ID check compare with the previous account.
				HWAccountInfo info = HWAccountInfo.deserializeAccountInfo();
				if(mHWAccountInfo != null) {
					if (mHWAccountInfo.uploadInfoChanged(info)){
						uploadHwAccountInfo(mHWAccountInfo);
					}
					mHWAccountInfo.serializeAccountInfo();

					if(mHWAccountInfo != null && !TextUtils.isEmpty(mHWAccountInfo.getUserID())){
						// For a user different from the saved one, highlights are deleted and the
						// red point and time selection preferences are reset.
						final boolean diffNo = !mHWAccountInfo.getUserID().equals(info.getUserID());
						if(diffNo){
							DBAdapter.getInstance().deleteHighLightAll();
							SPHelperTemp.getInstance().setBoolean("thridRedPoint", false);
							SPHelperTemp.getInstance().setInt("key_time_select", 4);
						}

						// Assets are fetched for a new user or when the helper asks for an update;
						// otherwise message 12359 is posted.
						if(diffNo || ThirdUserAssetHelper.isNeedUpdateThirdData()){
							ThirdUserAssetHelper.fetchThirdAssets(mHWAccountInfo.getUserID(), diffNo, new ThirdUserAssetHelper.Callback() {
								@Override
								public void onSuccess() {
									final boolean isLogin = HWAccountManager.getInstance().isLogin();
									// A new user sets the red point and the decrypt key. For the
									// same user these steps run only when getDecryptKey returns
									// false. The jump dialog needs a login and neither healthy nor
									// free mode.
									if(diffNo){
										SPHelperTemp.getInstance().setBoolean("thridRedPoint", true);
										HuaweiPrefs.getInstance().setDecryptKey(HWAccountManager.getInstance().getHWUserId(), false);
										if (!HWRely.isHealthyMode() && !FreeModeController.getInstance().isCurrentFreeMode() && isLogin) {
											ThirdUserAssetHelper.showAssetJumpDialog();
										}
									}else if(!HuaweiPrefs.getInstance().getDecryptKey(HWAccountManager.getInstance().getHWUserId(), false)){
										HuaweiPrefs.getInstance().setDecryptKey(HWAccountManager.getInstance().getHWUserId(), false);
										if (!HWRely.isHealthyMode() && !FreeModeController.getInstance().isCurrentFreeMode() && isLogin) {
											ThirdUserAssetHelper.showAssetJumpDialog();
										}
									}
									// The login state is read when the callback runs, so a logout
									// during the fetch suppresses message 12358.
									if( isLogin){
										APP.sendEmptyMessage(12358);
									}
								}

								@Override
								public void onFail() {

								}
							});
						}else {
							APP.sendEmptyMessage(12359);
						}
					}
				}
				queryHwWalletInfo();

			} else {
				// On failure the current account is emptied in place.
				mHWAccountInfo.clean();
			}
			
			// Progress ends and the outer callback is told only after the steps above, then
			// teenager mode is checked.
			loginProcessEnd();
			
			if (mOutBundingCallback != null ) {
				mOutBundingCallback.onBundComplete(isSuccess, errno, "");
			}
			checkTeenagerMode();
		}

		@Override
		public void onBundCancel() {
			if (mOutBundingCallback != null ) {
				mOutBundingCallback.onBundCancel();
			}
		}
	};
	/**
	 * With the time lock on, shows its dialog over the current activity, delayed 1 s when that is
	 * LoginActivity. The teenager mode service is started in every case.
	 */
	public static void checkTeenagerMode() {
		if (TeenagerModeManager.getInstance().isTeenagerTimeLock()) {
			final Activity currActivity = APP.getCurrActivity();
			if (currActivity instanceof LoginActivity) {
				APP.getCurrHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						TeenagerModeManager.getInstance().showTimeLockDialog(currActivity);
					}
				}, 1000);
			} else {
				TeenagerModeManager.getInstance().showTimeLockDialog(currActivity);
			}
		}
		TeenagerModeManager.getInstance().startTeenagerModeService();
	}
	
	private void loginTorbedor(HWAccountInfo info) {		
		// Each call builds a new binder wired to mDefaultBundingCallback, so its result always
		// flows through that callback. It binds with the Hw user ID and access token, and the
		// merge flag is set.
		mAccountBundler = new AccountBinder();
		mAccountBundler.setBundingCallback(mDefaultBundingCallback);
		mAccountBundler.setNick(info.getNickName());
		mAccountBundler.setAvatar(info.getHeadPictureURL());
		mAccountBundler.setMerged(true);		
		mAccountBundler.bunding("huawei", 0, info.getUserID(), info.getAccessToken(),"" );		
	}
	

	public void logout() {
		// Resets the cached balance, so the next account does not take it. Then it logs out of the
		// SDK, clears local state, posts 30009 and broadcasts the logout.
		mHuabi = 0.0f;
		SignAgreementManager.getInstance().setRequest(false);
		logoutHwAccount();		
		clearLogin();	
		
		APP.sendEmptyMessage(30009);
		sendChildAccountBroadcast(false);
	}
	
	/**
	 * Empties the Hw account in place and logs out the app account only if it has a token. It then
	 * resets the sync flag and removes the child mode key.
	 */
	public void clearLogin() {
		if (mHWAccountInfo != null) {
			mHWAccountInfo.clean();
		}
		if (Account.getInstance().hasToken()) {
			Account.getInstance().logout();
		}

		resetLoginSynched();
		clearChildModeInfo();
	}
	public static HWAccountManager getInstance() {
		// Creation is locked on the class, so concurrent first calls make one instance.
		synchronized (HWAccountManager.class) {
			if (mInstance == null) {
				mInstance = new HWAccountManager();
			}
		}
		return mInstance;
	}
	
	public void setBundingAccountCallback(BundleCallback callback) {
		mOutBundingCallback = callback;
	}
	
	public void releaseAccountListener() {
		setBundingAccountCallback(null);
	}
	
	public HWAccountInfo getHWAccountInfo() {
		return mHWAccountInfo;
	}

	public  String getHWUserId() {
		return mHWAccountInfo == null?null:mHWAccountInfo.getUserID();
	}
	public void sendChildAccountBroadcast(final boolean isLogin) {
		sendChildAccountBroadcast(isLogin, "");
	}
	/**
	 * Runs on the UI thread. A bookshelf in front is refreshed directly; otherwise a local
	 * broadcast carries isLogin and msg, so exactly one of the two happens.
	 */
	public void sendChildAccountBroadcast(final boolean isLogin, final String loginStr) {
		IreaderApplication.getInstance().runOnUiThread(() -> {
			Intent intent = new Intent("action_refresh_child_account");
			intent.putExtra("isLogin", isLogin);
			intent.putExtra("msg", loginStr);
			Activity currActivity = PluginRely.getCurrActivity();
			if (currActivity != null && currActivity instanceof ActivityBookShelf) {
				((ActivityBookShelf)currActivity).refreshChildAccount(isLogin, loginStr);
			} else {
				PluginRely.sendLocalBroadCast(intent);
			}
		});
	}
	public void resetToMainTabFragment() {
		// Nothing happens unless the current activity is an ActivityBase. On the bookshelf its
		// cover fragments are cleared; otherwise it is started with CLEAR_TOP and a flag extra.
		if (APP.getCurrActivity() != null && APP.getCurrActivity() instanceof ActivityBase) {
			final ActivityBase act = (ActivityBase) APP.getCurrActivity();
			if (act instanceof ActivityBookShelf) {
				((ActivityBookShelf) act).getCoverFragmentManager().clearTop();
			} else {
				Intent mIntent = new Intent(act, ActivityBookShelf.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putBoolean("ActivityBookShelf_clear_top", true);
				mIntent.putExtras(bundle);
				act.startActivity(mIntent);
			}
		}
	}
	
	/**
	 * Needs both a bundle and an account. A missing VIP object is created first.
	 */
	public void updateAccountInfo(Bundle bundle){
		if (bundle == null || mHWAccountInfo == null){
			return;
		}
		HWAccountInfo.VIP vip = mHWAccountInfo.getVIP();
		if (vip == null){
			vip = new HWAccountInfo.VIP();
			mHWAccountInfo.setVIP(vip);
		}
		// Missing keys give empty strings, a status of 0 or -1, or null texts, and mNeedRefresh is
		// always set.
		vip.mAvatarUrl = bundle.getString("avatarUlr", "");
		vip.mUrl = bundle.getString("url", "");
		vip.mNeedRefresh = true;
		vip.mStatus = bundle.getInt("autoVip");
		//云阅读VIP状态
		vip.mVipStatus = bundle.getInt("status", -1);
		vip.subTitle = bundle.getString("subTitle");
		vip.vipBtn = bundle.getString("vipBtn");

		// isVip goes to preferences, not onto the VIP object.
		SPHelperTemp.getInstance().setBoolean("is_vip_for_no_ad", bundle.getBoolean("isVip"));
    }

    public void updateLoginUserName(String name){
		if(mHWAccountInfo != null){
			mHWAccountInfo.setLoginUserName(name);
		}
	}

	public void clearChildModeInfo(){
		SPHelperTemp.getInstance().removeKey("is_nb");
	}

	public void showConfirmMergeDialog(Object arg){
		// Does nothing until loginTorbedor has created a binder.
		if(mAccountBundler != null){
			mAccountBundler.showConfirmMergeDialog(arg);
		}
	}
}
