/*
 * Runs the recharge retention dialog. requestAdInfo fetches the ad settings into the shared fields
 * and sets showType. needShowDialog allows a dialog only when showType is set and no dialog was
 * shown on the current day. showDialog builds the dialog, stores today's date in SPHelper and
 * clears the ad state. Choosing the offer calls requestRecharge, which fetches the jump URL and
 * hands a recharge command to the JS bridge. isRechargePage matches URLs against a comma-separated
 * list from APP.rechargeCA. All callers share one lazily created instance through getInstance.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.globalDialog.RechargeCloseDialog;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.WebFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeAdManager {
    /**
     * Created on the first getInstance call and shared by every caller afterwards, so the ad
     * fields and showType are global state.
     */
    public static RechargeAdManager instance;
    public boolean enabled = true;
    public RechargeCloseDialog closeDialog;

    public String imageUrl;
    public String title;
    public String subTitle;
    public String rechargeAmount;
    public String givingAmount;
    public String jumpUrl;
    /**
     * Filled lazily from APP.rechargeCA by isRechargePage and reused until it is replaced.
     */
    public String[] rechargeCaList;
    public String positionId;
    // 0: nothing to show, 1: image ad, 2: free ad
    public int showType;

    /**
     * These two constants serve as both the parse mode for parseAdInfo and the showType value. The
     * free ad is parsed with typeOne but shown as typeTwo, and the image ad the other way round.
     */
    public final int typeOne = 1;
    public final int typeTwo = 2;
    /**
     * Dates format as a year-month-day string in the device's default time zone, so the once-a-day
     * check works by local calendar day.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Read once from preferences when the instance is created; the value is empty when no dialog
     * has ever been shown, so the first check passes.
     */
    public String lastShowDate = SPHelper.getInstance().getString("recharge_stay_show_date", "");

    public RechargeAdManager() {
    }

    public static RechargeAdManager getInstance() {
        if (instance == null) {
            instance = new RechargeAdManager();
        }
        return instance;
    }

    /**
     * A progress dialog is shown while the request runs, and cancelling it cancels the request.
     * Only event type 0, an error, and type 5, a result string, are handled; other event types are
     * ignored.
     */
    private void requestRecharge(final String targetUrl) {
        final CachedHttpRequest request = new CachedHttpRequest();
        APP.showProgressDialog(APP.getString(R.string.dealing_tip), new APP.MessageCallback() {
            @Override
            public void onCancel(Object obj) {
                request.cancel();
            }
        });
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest httpRequest, int msgType, Object result) {
                switch (msgType) {
                    case 0:
                        APP.showToast(R.string.read_fee_bug_error);
                        APP.hideProgressDialog();
                        break;
                    case 5:
                        if (result == null || !(result instanceof String)) {
                            return;
                        }
                        try {
                            JSONObject rootJsonObj = new JSONObject((String) result);
                            // A missing code defaults to -1 and is handled as a failure.
                            int stateCode = rootJsonObj.optInt("code", -1);
                            String msg = rootJsonObj.optString("msg");
                            if (stateCode == 0) {
                                JSONObject bodyJsonObj = rootJsonObj.optJSONObject("body");
                                String cmdData = bodyJsonObj.optString("command");
                                // The body's goUrl is stored for WebFragment before the command is
                                // parsed, so it is set even when the action turns out not to be
                                // recharge.
                                WebFragment.pendingLoadUrl = bodyJsonObj.optString("goUrl");
                                // The command arrives as a JSON string inside the body and is
                                // parsed a second time here.
                                JSONObject actionObj = new JSONObject(cmdData);
                                String action = actionObj.optString("Action");
                                JSONObject dataObj = actionObj.optJSONObject("Data");
                                // Only the recharge action is forwarded, together with its Data
                                // object; any other action shows the generic error toast.
                                if (TextUtils.equals("recharge", action)) {
                                    JsBridgeActions.webDownloadStatusSender.recharge(dataObj);
                                } else {
                                    APP.showToast(R.string.read_fee_bug_error);
                                }
                            } else {
                                // the user has to log in first
                                if (stateCode == 50000) {
                                    // The login screen is opened through the application handler
                                    // and only when a current activity exists to start it from.
                                    IreaderApplication.getInstance().getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (APP.getCurrActivity() != null) {
                                                LoginManager4.login(APP.getCurrActivity());
                                            }
                                        }
                                    });
                                } else if (!TextUtils.isEmpty(msg)) {
                                    APP.showToast(msg);
                                } else {
                                    APP.showToast(R.string.read_fee_bug_error);
                                }
                            }
                            // The progress dialog is hidden on every path that parsed the
                            // response.
                            APP.hideProgressDialog();
                        } catch (JSONException e) {
                            APP.showToast(R.string.read_fee_bug_error);
                            APP.hideProgressDialog();
                        }
                        break;
                }
            }
        });
        request.getUrlString(URL.appendURLParam(targetUrl));
    }

    /**
     * Returns true only when url is non-empty and contains any entry of the list. For example, if
     * APP.rechargeCA is "pay,charge", the list is [pay, charge] and a url containing charge
     * matches. With no list configured the result is always false.
     */
    public boolean isRechargePage(String url) {
        if (rechargeCaList == null || rechargeCaList.length == 0) {
            if (!TextUtils.isEmpty(APP.rechargeCA)) {
                rechargeCaList = APP.rechargeCA.split(",");
            }
        }
        boolean hasRecharger = false;
        if (rechargeCaList != null && rechargeCaList.length > 0) {
            for (int i = 0; i < rechargeCaList.length; i++) {
                if (url.contains(rechargeCaList[i])) {
                    hasRecharger = true;
                    break;
                }
            }
        }
        boolean rst = false;
        if (!TextUtils.isEmpty(url) && hasRecharger) {
            rst = true;
        }
        LOG.I("web", "isRechargePage = " + rst + ", TargetCA = " + APP.rechargeCA + ", url = " + url);
        return rst;
    }

    /**
     * Each of the five text fields uses getString and throws JSONException if it is missing, which
     * stops parsing and leaves the fields read so far in place. The typeOne layout reads the jump
     * URL from the nested jump_url_conf object, and the other layout reads it from a top-level
     * jump_url.
     */
    private void parseAdInfo(JSONObject jsonObject, int type) throws JSONException {
        imageUrl = jsonObject.getString("image_url");
        title = jsonObject.getString("title");
        subTitle = jsonObject.getString("sub_title");
        givingAmount = jsonObject.getString("giving_amount");
        rechargeAmount = jsonObject.getString("recharge_amount");
        if (type == typeOne) {
            JSONObject object = jsonObject.optJSONObject("jump_url_conf");
            jumpUrl = object.optString("huawei");
        } else {
            jumpUrl = jsonObject.getString("jump_url");
        }
    }

    public boolean needShowDialog() {
        // True only when requestAdInfo has set a showType and lastShowDate differs from today's
        // formatted date, so a dialog shown earlier today blocks another.
        boolean showTime = showType > 0 && !dateFormat.format(new Date()).equals(lastShowDate);
        LOG.I("web", "needShowDialog = " + showTime + ", showType = " + showType + ", lastShowDate = " + lastShowDate);
        return showTime;
    }

    public void requestAdInfo() {
        CachedHttpRequest request = new CachedHttpRequest();
        String userName = Account.getInstance().getUserName();
        HashMap<String, String> map = new HashMap<>();
        // The user name goes in as the usr parameter, and AbstractAccountHandler adds its
        // signature parameters to the same map before the URL is built.
        map.put("usr", userName);
        AbstractAccountHandler.addSignParam(map);
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest httpRequest, int msgType, Object result) {
                LOG.I("web", "adInfo = " + result);
                if (msgType == 5) {
                    String json = (String) result;
                    try {
                        JSONObject rootObj = new JSONObject(json);
                        int code = rootObj.optInt("code", -1);
                        // A non-zero code leaves the previous showType and fields untouched.
                        if (code != 0) {
                            return;
                        }
                        JSONObject bodyObj = rootObj.optJSONObject("body");
                        // The position ID is kept so the dialog's tracking events can carry it.
                        positionId = bodyObj.optString("position_id");
                        JSONObject adObj = bodyObj.optJSONObject("freeca_info");
                        if (adObj != null) {
                            parseAdInfo(adObj, typeOne);
                            showType = typeTwo;
                        }
                        // image_info is handled after freeca_info. When both are present, the
                        // image ad's fields overwrite the free ad's and showType ends as 1.
                        JSONObject imageObj = bodyObj.optJSONObject("image_info");
                        if (imageObj != null) {
                            parseAdInfo(imageObj, typeTwo);
                            showType = typeOne;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        try {
            // If building the URL or starting the request throws, the error is logged and no ad
            // info is fetched.
            request.getUrlString(URL.appendURLParam(URL.URL_RECHARGE_AD_INFO
                    + Util.getUrledParamStr(map, "usr")));
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public void resetDialogStyle() {
        // Only a dialog that is currently showing is reset.
        if (closeDialog != null && closeDialog.isShowing()) {
            closeDialog.resetDialog();
        }
    }

    /**
     * Clears showType, title, imageUrl and jumpUrl, so needShowDialog stays false until the next
     * successful requestAdInfo. subTitle, the amounts and positionId are kept.
     */
    public void resetShowType() {
        showType = 0;
        title = null;
        imageUrl = null;
        jumpUrl = null;
    }

    public void showDialog(final Context context, final View.OnClickListener listener) {
        LOG.I("web", "showDialog");
        // A fixed default title is used when the ad gave none.
        title = TextUtils.isEmpty(title) ? "确定离开吗？" : title;
        // jumpUrl is captured here because resetShowType at the end clears the field before the
        // user can pick the offer.
        final String targetUrl = jumpUrl;
        if (showType == 1) {
        }

        // Each call builds a new dialog and replaces the stored one, so resetDialogStyle only
        // reaches the latest dialog.
        closeDialog = new RechargeCloseDialog(context);
        closeDialog.setonClickListener(new RechargeCloseDialog.CloseListener() {
            @Override
            public void onCloseDialog() {
                if (closeDialog != null && closeDialog.isShowing()) {
                    closeDialog.dismiss();
                }
            }

            @Override
            public void onQuitClick() {
                if (closeDialog != null && closeDialog.isShowing()) {
                    closeDialog.dismiss();
                }
                SensorsTracker.handleClickRechargeCloseDialog(positionId, "click_window", "残忍退出", "cancel");
                // The caller's leave action runs with a null view.
                listener.onClick(null);
            }

            @Override
            public void onGet() {
                if (closeDialog != null && closeDialog.isShowing()) {
                    closeDialog.dismiss();
                }
                // subTitle is read at click time; resetShowType does not clear it, so it still
                // holds the shown ad's value.
                SensorsTracker.handleClickRechargeCloseDialog(positionId, "click_window", subTitle, "ok");
                // Starts the recharge flow with the URL captured before the ad state was cleared.
                requestRecharge(targetUrl);
            }

        });
        // Touches outside the dialog do not close it, so it closes only through its own buttons.
        closeDialog.setCanceledOnTouchOutside(false);
        closeDialog.setData(title, subTitle, rechargeAmount, givingAmount);
        closeDialog.show();

        SensorsTracker.handleRechargeCloseDialog(positionId, "pop_window");

        // the dialog is shown at most once a day
        lastShowDate = dateFormat.format(new Date());
        // Storing the date keeps the once-a-day limit across restarts, because lastShowDate is
        // reloaded from here.
        SPHelper.getInstance().setString("recharge_stay_show_date", lastShowDate);
        resetShowType();
    }
}
