/*
 * Connects an API client as soon as an instance is built and, once connected, runs a background
 * sign-in, reporting the outcome to the IHwApiIDResultCallback given to the constructor. The
 * constructor calls init, which builds the connection observer and two listener adapters, requests
 * the uid plus base, country and age-range scopes, and calls connect. ZyConnectionCallbacks
 * forwards connection events to the observer, whose onConnected calls startLogin. The sign-in
 * result comes back to mSignInResultCallBack, which converts it into an HWAccountInfo. The
 * callback receives loginResult with code 0 and the account, which may be null, or with a null
 * account and code 1002 or 1003.
 */
package com.huawei.login;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.HWLog;
import com.huawei.hms.HWApiConnectStatusObserver;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.hwid.IHwApiIDResultCallback;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.api.sns.HuaweiSns;
import com.huawei.hms.support.hwid.HuaweiIdAuthAPIManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.torbedor.iReader.app.APP;

public class HwLoginWhenStart {
	public HuaweiApiClient mClient;
	public HWApiConnectStatusObserver mHwApiConnectStatusObserver;
	public IHwApiIDResultCallback mHwApiIDResultCallback;

	public ZyOnConnectionFailedListener mOnConnectionFailedListener;
	public ZyConnectionCallbacks mZyConnectionCallbacks;

	/**
	 * The callback is stored before init runs because init hands this field to
	 * ZyOnConnectionFailedListener, which keeps its own copy; with the steps reversed, that
	 * listener would hold null and stay silent.
	 */
	public HwLoginWhenStart(IHwApiIDResultCallback hwApiIDResultCallback) {
		this.mHwApiIDResultCallback = hwApiIDResultCallback;
		init();
	}

	/**
	 * On success the account is converted, and only a child account is serialized. Code 0 is still
	 * sent when conversion returns null because the uid or access token was empty. A failed
	 * sign-in sends a null account with 1003.
	 */
	public ResultCallback<SignInResult> mSignInResultCallBack = new ResultCallback<SignInResult>() {
		@Override
		public void onResult(final SignInResult loginResult) {
			if (loginResult.isSuccess()) {
				final HWAccountInfo info = signInHuaweiIdToAccountInfo(loginResult.getAuthHuaweiId());
				if (info != null && info.isChildAccount()) {
					info.serializeAccountInfo();
				}
				if (mHwApiIDResultCallback != null) {
					mHwApiIDResultCallback.loginResult(info, 0, "");
				}
			} else {
				if (mHwApiIDResultCallback != null) {
					mHwApiIDResultCallback.loginResult(null, 1003, "");
				}
			}
		}
	};

	private void init() {
		// A successful connection starts sign-in, while failure or suspension reports 1003 with no
		// account; activity results are ignored.
		mHwApiConnectStatusObserver = new HWApiConnectStatusObserver() {
			@Override
			public void onConnected() {
				startLogin();
			}

			@Override
			public void onConnectionFailed(final int errorCode) {
				if (mHwApiIDResultCallback != null) {
					mHwApiIDResultCallback.loginResult(null,
							1003,
							"");
				}
			}

			@Override
			public void onConnectionSuspended(final int cause) {
				if (mHwApiIDResultCallback != null) {
					mHwApiIDResultCallback.loginResult(null,
							1003,
							"");
				}
			}

			@Override
			public void onHandleActivityResult(final int requestCode,
					final int resultCode, final Intent data) {
			}
		};

		mOnConnectionFailedListener = new ZyOnConnectionFailedListener(
				mHwApiIDResultCallback);

		// Built after the observer is assigned, because ZyConnectionCallbacks keeps the reference
		// it is given and would otherwise hold null.
		mZyConnectionCallbacks = new ZyConnectionCallbacks(
				mHwApiConnectStatusObserver);

		String scopeAge = "https://www.huawei.com/auth/account/age.range";
		String scopeCountry = "https://www.huawei.com/auth/account/country";

		HuaweiIdAuthParamsHelper authParamsHelper = new HuaweiIdAuthParamsHelper(
				HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM);
		authParamsHelper = authParamsHelper.setUid();
		final HuaweiIdAuthParams authParams = authParamsHelper.createParams();

		mClient = new HuaweiApiClient.Builder(APP.getAppContext())
				.addApi(HuaweiSns.API)
				.addApi(HuaweiIdAuthAPIManager.HUAWEI_OAUTH_API, authParams)
				.addScope(HuaweiIdAuthAPIManager.HUAWEIID_BASE_SCOPE)
				.addScope(new Scope(scopeCountry))
				.addScope(new Scope(scopeAge))
				.addOnConnectionFailedListener(mOnConnectionFailedListener)
				.addConnectionCallbacks(mZyConnectionCallbacks).build();
		// Connecting comes last, after both listeners are registered with the builder, so
		// connection events have handlers when they fire.
		mClient.connect(null);
	}

	/**
	 * Adapts the client's connection callbacks to an HWApiConnectStatusObserver by forwarding
	 * connect and suspend events to it.
	 */
	public static class ZyConnectionCallbacks implements
			HuaweiApiClient.ConnectionCallbacks {

		public HWApiConnectStatusObserver mHwApiConnectStatusObserver;

		public ZyConnectionCallbacks(
				final HWApiConnectStatusObserver hwApiConnectStatusObserver) {
			this.mHwApiConnectStatusObserver = hwApiConnectStatusObserver;
		}

		@Override
		public void onConnected() {
			if (mHwApiConnectStatusObserver != null) {
				mHwApiConnectStatusObserver.onConnected();
			}
		}

		@Override
		public void onConnectionSuspended(final int cause) {
			mHwApiConnectStatusObserver.onConnectionSuspended(cause);
		}
	}

	/**
	 * Any client connection failure becomes loginResult(null, 1002, ""), and the details in
	 * ConnectionResult are not used.
	 */
	public static class ZyOnConnectionFailedListener implements
			HuaweiApiClient.OnConnectionFailedListener {

		public IHwApiIDResultCallback mHwApiIDResultCallback;

		public ZyOnConnectionFailedListener(
				final IHwApiIDResultCallback mHwApiIDResultCallback) {
			this.mHwApiIDResultCallback = mHwApiIDResultCallback;

		}

		@Override
		public void onConnectionFailed(final ConnectionResult result) {
			if (mHwApiIDResultCallback != null) {
				mHwApiIDResultCallback.loginResult(null,
						1002, "");
			}
		}
	}

	/**
	 * Returns null when the id is null or its uid or access token is empty; otherwise it copies
	 * the profile fields. The status fills both user state and valid status, and the service
	 * country code is stored as the language code. An empty display name is only logged, and the
	 * account is still returned.
	 */
	private HWAccountInfo signInHuaweiIdToAccountInfo(
			final AuthHuaweiId signInHuaweiId) {
		if (signInHuaweiId == null) {
			return null;
		}
		HWAccountInfo accountInfo = null;
		if (!TextUtils.isEmpty(signInHuaweiId.getUid())
				&& !TextUtils.isEmpty(signInHuaweiId.getAccessToken())) {
			accountInfo = new HWAccountInfo();
			accountInfo.setHeadPictureURL(signInHuaweiId.getAvatarUriString());
			accountInfo.setUserID(signInHuaweiId.getUid());
			accountInfo.setAccessToken(signInHuaweiId.getAccessToken());
			accountInfo.setUserName(signInHuaweiId.getDisplayName());
			accountInfo.setGender(signInHuaweiId.getGender());
			accountInfo.setLanguageCode(signInHuaweiId.getServiceCountryCode());
			accountInfo.setUserState(signInHuaweiId.getStatus());
			accountInfo.setUserValidStatus(signInHuaweiId.getStatus());
			accountInfo.setCountryCode(signInHuaweiId.getCountryCode());
			accountInfo.setAgeRange(signInHuaweiId.getAgeRange());
			if (TextUtils.isEmpty(signInHuaweiId.getDisplayName())) {
				HWLog.v("Hwaccount", "displayname is null ");
			}
		}
		return accountInfo;
	}

	/**
	 * start to login hwaccount
	 */
	private void startLogin() {
		// Reached from the observer's onConnected after a connection succeeds; the sign-in result
		// is delivered to mSignInResultCallBack.
		HuaweiIdAuthAPIManager.HuaweiIdAuthAPIService.signInBackend(mClient).setResultCallback(mSignInResultCallBack);
	}
}
