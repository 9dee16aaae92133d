/*
 * Carries out payment commands that arrive as JSON: book orders, audio-album orders and account
 * recharges. order and recharge read the request, store download and magazine details in
 * FeeManager, and either start a channel-specific SmsPaymentTask through payByChannel or report
 * that no payment is needed. orderVoice reports fee success to ClubFeeHelper and then, depending
 * on the underscore-separated action, adds the album to the bookshelf, confirms or cancels, or
 * asks the server for a download. Results go back to the app as message 601 (done) or 602 (payment
 * could not start), often delayed by 3000 ms.
 */
package unnamed;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.huawei.login.HWAccountManager;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.voice.entity.ClubFeeBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsPayOrderHandler {
	public static final String FREE_FEE_CODE = "0";
	public static final String PAY_PROTOCOL_TAG = "JSPayProtocol";
	/**
	 * When false, payByChannel sends no 602 message after it fails to create or initialise a
	 * channel action.
	 */
	public boolean showFailureMessage = true;
	public long timeoutMillis = 10000L;

	/**
	 * Missing fields become empty strings through optString, and reqType is stored under the key
	 * "type". The callback runs right after the map is handed to add2Bookshelf.
	 */
	private void addToBookshelf(JSONObject paramJSONObject, Runnable paramRunnable) {
		String reqType = paramJSONObject.optString("reqType");
		String albumId = paramJSONObject.optString("albumId");
		String player = paramJSONObject.optString("player");
		String albumName = paramJSONObject.optString("albumName");
		String pic = paramJSONObject.optString("pic");
		HashMap params = new HashMap();
		params.put("type", reqType);
		params.put("albumId", albumId);
		params.put("player", player);
		params.put("albumName", albumName);
		params.put("pic", pic);
		PluginRely.add2Bookshelf(params);
		if (paramRunnable != null) {
			paramRunnable.run();
		}
	}

	/**
	 * Splits targetItems on commas and looks for an exact match. Pieces are not trimmed: with
	 * "12,34" the item "34" matches, but with "12, 34" it does not. A null list or null item gives
	 * false.
	 */
	private boolean containsItem(String targetItems, String storageItems) {
		String[] items = splitByComma(targetItems);
		if (items != null) {
			if (storageItems == null) {
				return false;
			}
			for (int i = 0; i < items.length; i++) {
				if (storageItems.equals(items[i])) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * splitItems[1] is the second underscore part of the action. For "buy_0", or an id found in
	 * the comma list, the purchase is confirmed with paramInt1 as the last argument. Otherwise the
	 * album is added to the bookshelf and the fee is cancelled. Both paths send a delayed 601.
	 */
	private void handleBuy(String[] splitItems, String targetItems, JSONObject paramJSONObject, Runnable paramRunnable, int paramInt, String paramString, int paramInt1) {
		if (("0".equals(splitItems[1])) || ((containsItem(targetItems, splitItems[1])))) {
			ClubFeeHelper.getInstance().onSuccess(paramString, "", "", "", true, paramRunnable, paramInt1);
		} else {
			addToBookshelf(paramJSONObject, paramRunnable);
			ClubFeeHelper.getInstance().onCancel(paramString);
		}
		APP.sendEmptyMessage(601, 3000L);
	}

	/**
	 * The same runnable is run by addToBookshelf and also handed to onSuccess. The download is
	 * confirmed with an empty URL, token and type.
	 */
	private void handleDownload(JSONObject paramJSONObject, Runnable paramRunnable, String paramString) {
		addToBookshelf(paramJSONObject, paramRunnable);
		ClubFeeHelper.getInstance().onSuccess(paramString, "", "", "", true, paramRunnable, 0);
		APP.sendEmptyMessage(601, 3000L);
	}

	/**
	 * Matches the channel name case-insensitively. "alipay", an unmatched name, or a Huawei
	 * channel while logged out all leave feeAction null and end in the failure branch. In the
	 * Huawei cases the login screen is also posted after 200 ms. paramInt becomes mFeePurpose and
	 * the 602 argument: 1 from order, 2 from recharge.
	 */
	private void payByChannel(String Channel, JSONObject data, final int paramInt) {
		SmsPaymentTask feeAction = null;
		if (Channel.equalsIgnoreCase("sms2")) {
			feeAction = new SmsFeeAction();
		} else if (Channel.equalsIgnoreCase("sms3")) {
			feeAction = new SmsFeeTask();
		} else if (Channel.equalsIgnoreCase("sms4")) {
			feeAction = new FeeSmsAction();
		} else if (Channel.equalsIgnoreCase("sms5")) {
			feeAction = new Sms5PayChannel();
		} else if (Channel.equalsIgnoreCase("alipay")) {
			// alipay has no fee action here
		} else if (Channel.equalsIgnoreCase("mm")) {
			feeAction = new FeeAppKeys();
		} else if (Channel.equalsIgnoreCase("unicom_wo")) {
			feeAction = new PayOrderParams();
		} else if (Channel.equalsIgnoreCase("weixin")) {
			feeAction = new WeChatPayAction();
		} else if (Channel.equalsIgnoreCase("huawei")) {
			if (HWAccountManager.getInstance().isLogin()) {
				feeAction = new HuaweiPayAction();
			} else {
				APP.getCurrHandler().postDelayed(new Runnable() {
					public void run() {
						HWAccountManager.getInstance().loginByUI();
					}
				}, 200L);
			}
		} else if (Channel.equalsIgnoreCase("huaweivip")) {
			if (HWAccountManager.getInstance().isLogin()) {
				feeAction = new HuaweiPayAction2();
			} else {
				APP.getCurrHandler().postDelayed(new Runnable() {
					public void run() {
						HWAccountManager.getInstance().loginByUI();
					}
				}, 200L);
			}
		}
		// A channel whose initFormJson rejects the data is treated like an unknown channel.
		if ((feeAction != null) && feeAction.initFormJson(data)) {
			feeAction.mFeePurpose = paramInt;
			// Only the sms4 channel starts without the progress dialog.
			if (!Channel.equalsIgnoreCase("sms4")) {
				feeAction.showSMSProgressDialog(APP.getString(R.string.dealing_tip));
			}
			// On Harmony 3 or later, HuaweiPayAction2 runs 400 ms after the dialog appears.
			// feeAction is assigned in several places, so the anonymous Runnable needs this final
			// copy.
			if ((Utils.isAboveHarmony3()) && ((feeAction instanceof HuaweiPayAction2))) {
				final SmsPaymentTask pendingAction = feeAction;
				APP.getCurrHandler().postDelayed(new Runnable() {
					public void run() {
						pendingAction.exec();
					}
				}, 400L);
			} else {
				feeAction.exec();
			}
		} else if (this.showFailureMessage) {
			APP.sendMessage(602, paramInt, 0);
		}
	}

	/**
	 * Each getString throws on the first missing key, leaving that field and the later ones null.
	 * If "amount" is missing, productName is set but amount and requestId stay null. The event is
	 * reported as V006 with iftype IF2, and orderFrom is stored as a JSON string.
	 */
	private void reportRechargeEvent(JSONObject paramJSONObject, int paramInt) {
		String productName = null;
		String amount = null;
		String requestId = null;
		try {
			productName = paramJSONObject.getString("productName");
			amount = paramJSONObject.getString("amount");
			requestId = paramJSONObject.getString("requestId");
		} catch (JSONException e) {
		}
		HashMap map = new HashMap();
		map.put("iftype", "IF2");
		map.put("detailname", productName);
		map.put("requestId", requestId);
		map.put("detailid", Device.k);
		map.put("money", amount);
		map.put("virtual", "");
		map.put("coupon", "");
		map.put("payResult", "");
		JSONObject orderFrom = new JSONObject();
		try {
			orderFrom.put("incomeType", "充值收入");
			orderFrom.put("pageName", "我的页面");
			orderFrom.put("entranceName", "专属优惠套餐");
			orderFrom.put("campaignID", "0");
			map.put("orderFrom", orderFrom.toString());
		} catch (JSONException e) {
		}
		HuaweiEventReporter.onEvent(APP.getAppContext(), "V006", map);
	}

	/**
	 * A missing ChargingChannel throws inside the try and is caught, so the method returns null.
	 * It also returns null when initFormJson rejects ChannelData. recharge answers a null with
	 * 602, argument 2.
	 */
	private TclActionTask createUnionPayChannel(JSONObject paramJSONObject) {
		try {
			JSONObject chargingChannel = paramJSONObject.optJSONObject("ChargingChannel");
			String channel = chargingChannel.optString("Channel", "");
			JSONObject channelData = chargingChannel.optJSONObject("ChannelData");
			TclActionTask unionPay = new TclActionTask(channel);
			if (unionPay.initFormJson(channelData)) {
				return unionPay;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Reported as V005 with iftype IF3. extReserved is read in a separate try, so a missing
	 * extReserved leaves only startDate (from validDate) and endDate (from days) null.
	 */
	private void reportVipPurchase(JSONObject paramJSONObject, int paramInt) {
		String productName = null;
		String amount = null;
		String requestId = null;
		try {
			productName = paramJSONObject.getString("productName");
			amount = paramJSONObject.getString("amount");
			requestId = paramJSONObject.getString("requestId");
		} catch (JSONException localJSONException1) {
		}
		HashMap localHashMap = new HashMap();
		String validDate = null;
		String days = null;
		try {
			JSONObject extReserved = paramJSONObject.getJSONObject("extReserved");
			validDate = extReserved.getString("validDate");
			days = extReserved.getString("days");
		} catch (JSONException e) {
		}
		localHashMap.put("iftype", "IF3");
		localHashMap.put("detailid", Device.k);
		localHashMap.put("name", productName);
		localHashMap.put("requestId", requestId);
		localHashMap.put("period", "");
		localHashMap.put("startDate", validDate);
		localHashMap.put("endDate", days);
		localHashMap.put("money", amount);
		localHashMap.put("isAuto", "");
		localHashMap.put("payResult", "");
		JSONObject orderFrom = new JSONObject();
		try {
			orderFrom.put("incomeType", "VIP收入");
			orderFrom.put("pageName", "我的页面");
			orderFrom.put("entranceName", "专属优惠套餐");
			orderFrom.put("campaignID", "0");
			localHashMap.put("orderFrom", orderFrom.toString());
		} catch (JSONException localJSONException2) {
		}
		HuaweiEventReporter.onEvent(APP.getAppContext(), "V005", localHashMap);
	}

	/**
	 * An item that is not in audioId's comma list is cancelled and added to the bookshelf.
	 * Otherwise the fee is requested from the server. A non-numeric item id throws
	 * NumberFormatException out to orderVoice's caller.
	 */
	private void requestVoiceFee(String[] splitItem, String targetItems, JSONObject paramJSONObject, Runnable paramRunnable, int paramInt1, final String paramString, int paramInt2, String paramString2) {
		if (!containsItem(targetItems, splitItem[1])) {
			addToBookshelf(paramJSONObject, paramRunnable);
			ClubFeeHelper.getInstance().onCancel(paramString);
			APP.sendEmptyMessage(601, 3000L);
		} else {
			int itemId = Integer.valueOf(splitItem[1]).intValue();
			CachedHttpRequest request = new CachedHttpRequest();
			request.setOnHttpEventListener(new HttpEventListener() {
				// Only event codes 5 (data) and 0 (network error) are handled; any other code is
				// ignored.
				public void onHttpEvent(BaseHttpRequest paramHttpEvent, int paramInt, Object o) {
					switch (paramInt) {
						// data received
						case 5:
							try {
								// A parse failure, or a bean without download info, lands in the
								// catch and is reported as onFail. The delayed 601 is sent in both
								// cases.
								ClubFeeBean bean = (ClubFeeBean) JsonParser2.parseObject((String) o, ClubFeeBean.class);
								ClubFeeHelper.getInstance().onSuccess(paramString, bean.mDownloadInfo.mDownloadUrl, bean.mDownloadInfo.mToken, bean.mDownloadInfo.mType, true, paramRunnable, bean.mDownloadInfo.isHighQuality);
							} catch (Exception e) {
								LOG.e(e);
								ClubFeeHelper.getInstance().onFail(paramString, e);
							}
							APP.sendEmptyMessage(601, 3000L);
							break;
						// network error
						case 0:
							ClubFeeHelper.getInstance().onFail(paramString, new NetworkErrorException(APP.getString(R.string.online_net_error_tip)));
							// Unlike the other paths, the network-error 601 is sent without a
							// delay.
							APP.sendEmptyMessage(601);
					}
				}
			});
			// The base address is used for every reqType except 26. The parameters below are
			// appended in both cases. For example, reqType 3, album 100 and fromType "list" add
			// "&reqType=3&id=100&fromType=list&plug=" followed by the plugin version.
			StringBuilder urlBuilder = paramInt2 != 26 ? new StringBuilder(URL.appendURLParam(URL.URL_VOICE_BATCH_FEE_DAKA)) : new StringBuilder();
			urlBuilder.append("&reqType=");
			urlBuilder.append(paramInt2);
			urlBuilder.append("&id=");
			urlBuilder.append(paramInt1);
			urlBuilder.append("&fromType=");
			urlBuilder.append(paramString2);
			urlBuilder.append("&plug=");
			urlBuilder.append(PluginManager.getBookStoreVersion());
			String url = urlBuilder.toString();
			// The POST body is built from reqType, the album id, the parsed item id and 0.
			byte[] postData = PostParams.createPostParams(paramInt2, paramInt1, itemId, 0).getBytes();
			request.getUrlStringSync(url, postData);
		}
	}

	/**
	 * String.split drops trailing empty pieces, so "a,b," gives two items.
	 */
	private String[] splitByComma(String s) {
		if (s != null)
			return s.split(",");
		return null;
	}

	/**
	 * "buy_" splits to just ["buy"], which makes orderVoice stop early with only a 601.
	 */
	private String[] splitByUnderscore(String s) {
		if (s != null)
			return s.split("_");
		return null;
	}

	/**
	 * A serial book (bookType 1) with download Type 2 is handed whole to ReadOrderDispatcher. A
	 * missing required key makes a get call throw, and the exception is only logged. FeeManager
	 * may already hold the download URL at that point, and no 601 or 602 is sent.
	 */
	public void order(JSONObject paramJSONObject) {
		try {
			JSONObject data = paramJSONObject.getJSONObject("Data");
			JSONObject bookCatalog = data.optJSONObject("bookCatalog");
			JSONObject downloadInfo = data.getJSONObject("DownloadInfo");
			int downloadType = downloadInfo.getInt("Type");
			if ((bookCatalog != null) && (bookCatalog.optInt("bookType") == 1) && (downloadType == 2)) {
				ReadOrderDispatcher.getInstance().dispatchReadOrder(paramJSONObject);
				return;
			}
			String downloadUrl = URL.appendURLParam(downloadInfo.getString("DownloadUrl"));
			String ebk3DownloadUrl = downloadInfo.getString("Ebk3DownloadUrl");
			// The path is the book directory plus the file name returned by AppSecurityUtils.
			String bookPath = PATH.getBookDir() + AppSecurityUtils.getFileName(downloadInfo.getString("FileName"));
			int fileId = downloadInfo.getInt("FileId");
			int feeUnit = downloadInfo.getInt("FeeUnit");
			FeeManager.getInstance().setCurrFeeDownloadURL(downloadUrl);
			// EBK3 info is set only for chapter downloads. A non-empty Ebk3DownloadUrl is
			// preferred; otherwise an .epub path falls back to the main download URL. Any other
			// case sets nothing.
			if (downloadInfo.has("ChapterId")) {
				if (ebk3DownloadUrl.length() > 0) {
					FeeManager.getInstance().setEBK3DownloadInfo(fileId, bookPath, URL.appendURLParam(ebk3DownloadUrl));
				} else if ((bookPath != null) && (bookPath.endsWith(".epub"))) {
					FeeManager.getInstance().setEBK3DownloadInfo(fileId, bookPath, URL.appendURLParam(downloadUrl));
				}
			}
			String resourceName = "";
			int resourceType = 0;
			int resourceId = 0;
			int resourceVersion = 0;
			// Without bookCatalog or its data, the magazine info keeps "" and zeros, and
			// resourceType 0 counts as non-cartoon below.
			if (bookCatalog != null) {
				JSONObject catalogData = bookCatalog.optJSONObject("data");
				resourceType = bookCatalog.optInt("type");
				if (catalogData != null) {
					resourceName = catalogData.optString("genreName");
					resourceId = catalogData.optInt("genreId");
					resourceVersion = catalogData.optInt("orderId");
				}
			}
			HashMap magazineInfo = new HashMap();
			magazineInfo.put("resourceName", resourceName);
			magazineInfo.put("resourceId", Integer.valueOf(resourceId));
			magazineInfo.put("resourceType", Integer.valueOf(resourceType));
			magazineInfo.put("resourceVersion", Integer.valueOf(resourceVersion));
			FeeManager.getInstance().setEBK3MagazineInfo(magazineInfo);
			JSONObject charging = data.getJSONObject("Charging");
			// FeeType is a string. A non-numeric value throws NumberFormatException, which the
			// outer catch logs.
			int feeType = Integer.parseInt(charging.getString("FeeType"));
			// fee types -1 and 2 need no payment; 1 starts a payment channel
			if ((feeType != -1) && (feeType != 2)) {
				if (feeType == 1) {
					payByChannel(data.getString("ChargingType"), data.getJSONObject("SmsInfo"), 1);
				} else {
					// Any other fee type is only logged, so the caller receives no message.
					LOG.E("json", "do_order:FeeType" + feeType);
				}
			} else {
				// Stores the auto-order warning flag per fileId.
				if (charging.has("IsWarn")) {
					boolean isWarn = charging.getBoolean("IsWarn");
					FeeManager.getInstance().setAutoOrderBookID(fileId, isWarn);
				}
				// For non-cartoon resources, 601 carries arg1 1 and arg2 1 when FeeUnit is 10,
				// otherwise 0. Cartoons need ChapterId, and the maximum fee paint id is recorded
				// only for fee type 2 with a non-empty id.
				if (resourceType != 2) {
					APP.sendMessage(601, 1, feeUnit == 10 ? 1 : 0);
				} else {
					int chapterId = downloadInfo.getInt("ChapterId");
					String paintId = CartoonHeadManager.getInstance().onFeeStatus(downloadUrl, String.valueOf(fileId), chapterId, true);
					if ((feeType == 2) && (!TextUtils.isEmpty(paintId))) {
						CartoonHeadManager.getInstance().setMaxFeePaintId(paintId);
					}
					APP.sendMessage(601, Integer.valueOf(1));
				}
			}
		} catch (Exception e) {
			LOG.E("json", "do_order");
		}
	}

	/**
	 * A missing Data, albumId or action throws to the caller before anything is reported.
	 */
	public void orderVoice(JSONObject paramJSONObject) throws Exception {
		final JSONObject data = paramJSONObject.getJSONObject("Data");
		final int albumId = data.getInt("albumId");
		String audioId = data.optString("audioId");
		int reqType = data.optInt("reqType");
		String fromType = data.optString("fromType");
		boolean isBatch = "batch".equals(fromType);
		final String action = data.getString("action");
		// If IsWarn is present but not a boolean, the error is logged and false is stored as the
		// auto-order flag.
		final Runnable autoOrderRunnable = new Runnable() {
			public void run() {
				if (data.has("IsWarn")) {
					boolean isWarn = false;
					try {
						isWarn = data.getBoolean("IsWarn");
					} catch (JSONException e) {
						LOG.e(e);
					}
					FeeManager.getInstance().updateAutoOrder(albumId, isWarn);
				}
			}
		};
		// The runnable is handed to onFeeSuccess and is also run once on the UI thread.
		ClubFeeHelper.getInstance().onFeeSuccess(albumId, action, "", "", "", true, autoOrderRunnable);
		IreaderApplication.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				if (autoOrderRunnable != null) {
					autoOrderRunnable.run();
				}
			}
		});
		// When the player controller does not handle the fee success, an action containing "down"
		// starts an asynchronous fee request with an empty item list.
		if (!ClubPlayerController.getInstance().onFeeSuccess(albumId) && (action.contains("down"))) {
			ClubFeeHelper.getInstance().feeAsync(reqType, albumId, new ArrayList(), null, 0, isBatch, 0, null);
		}
		// Batch orders skip action parsing and are confirmed directly after the bookshelf add.
		if (isBatch) {
			addToBookshelf(data, autoOrderRunnable);
			ClubFeeHelper.getInstance().onSuccess(action, "", "", "", true, autoOrderRunnable, 0);
			APP.sendEmptyMessage(601, 3000L);
		} else {
			// "buy_123" splits to ["buy", "123"], and "123" is the item checked against the
			// audioId list.
			String[] involvedItems = splitByUnderscore(action);
			if ((involvedItems == null) || ((involvedItems != null) && (involvedItems.length < 2))) {
				APP.sendEmptyMessage(601, 3000L);
				return;
			}
			// The checks are substring matches and "buy" is tested first, so an action containing
			// both "buy" and "down" is treated as a purchase. Any other action goes to the server
			// request.
			if (action.contains("buy")) {
				handleBuy(involvedItems, audioId, data, autoOrderRunnable, albumId, action, 0);
			} else if (action.contains("down")) {
				handleDownload(data, autoOrderRunnable, action);
			} else {
				requestVoiceFee(involvedItems, audioId, data, autoOrderRunnable, albumId, action, reqType, fromType);
			}
		}
	}

	public void recharge(JSONObject paramJSONObject) {
		try {
			String chargingType = paramJSONObject.getString("ChargingType");
			if (chargingType == null) {
				return;
			}
			// These channels are reported and then passed to payByChannel with purpose 2.
			// payByChannel has no branch for qqwallet or payeco, so those end in its failure path.
			if ((!chargingType.equalsIgnoreCase("sms2")) && (!chargingType.equalsIgnoreCase("sms3")) && (!chargingType.equalsIgnoreCase("sms4")) && (!chargingType.equalsIgnoreCase("sms5")) && (!chargingType.equalsIgnoreCase("alipay")) && (!chargingType.equalsIgnoreCase("mm")) && (!chargingType.equalsIgnoreCase("unicom_wo"))
					&& (!chargingType.equalsIgnoreCase("weixin")) && (!chargingType.equalsIgnoreCase("qqwallet")) && (!chargingType.equalsIgnoreCase("huawei")) && (!chargingType.equalsIgnoreCase("huaweivip")) && (!chargingType.equalsIgnoreCase("payeco"))) {
				// UnionPay uses its own TclActionTask. Any other unlisted channel is ignored
				// without a message.
				if (chargingType.equalsIgnoreCase("UnionPay")) {
					TclActionTask unionPay = createUnionPayChannel(paramJSONObject);
					if (unionPay != null) {
						unionPay.showSMSProgressDialog(APP.getString(R.string.dealing_tip));
						unionPay.exec();
					} else {
						APP.sendMessage(602, 2, 0);
					}
				}
			} else {
				JSONObject charging = paramJSONObject.getJSONObject("Charging");
				String productName = charging.getString("productName");
				// VIP products are reported as V005, everything else as V006. The report is made
				// before the payment starts, whatever its result.
				if (HuaweiPayHandler.isVipProductName(productName)) {
					reportVipPurchase(charging, -1);
				} else {
					reportRechargeEvent(charging, -1);
				}
				payByChannel(chargingType, charging, 2);
			}
		} catch (Exception localException) {
			// Errors are only logged; no 602 is sent from here.
			LOG.E("json", "recharge error");
		}
	}
}
