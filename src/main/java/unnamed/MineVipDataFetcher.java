/*
 * Sends signed account requests to the server and stores the replies on the device. Each public
 * method builds a parameter map holding the user name and a signature from AbstractAccountHandler,
 * then sends it through its own CachedHttpRequest. An anonymous listener reacts only to event code
 * 5 and parses the reply as JSON. The results go to shared preferences (VIP flag, target-user
 * flag, date markers, encrypted key) or to the book database (borrow expiry and creation times).
 * The class-level onHttpEvent does nothing, and all handling takes place in the per-request
 * listeners.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.hwireader.R;
import com.huawei.login.HWAccountManager;
import com.huawei.secure.android.common.encrypt.utils.RootKeyUtil;
import com.huawei.secure.android.common.encrypt.utils.WorkKeyCryptUtil;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineVipDataFetcher implements HttpEventListener {
    public final String tag = "MineVipDataFetcher";

    /**
     * Acts only on replies with code 0; the body goes through fastjson into VipStatusBean, and the
     * vip flag is reported to HuaweiEventReporter and saved as "is_vip_for_no_ad". A missing body
     * or a parse failure is logged and nothing is saved.
     */
    private void parseVipStatus(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.optInt("code", -1) == 0) {
                JSONObject body = jsonObject.optJSONObject("body");
                VipStatusBean vipStatusBean = null;
                try {
                    vipStatusBean = JSON.parseObject(body.toString(), VipStatusBean.class);
                } catch (Exception e) {
                    LOG.e(e.getMessage());
                }
                if (vipStatusBean != null && vipStatusBean.data != null) {
                    HuaweiEventReporter.setVipStatus(vipStatusBean.data.vip);
                    SPHelperTemp.getInstance().setBoolean("is_vip_for_no_ad", vipStatusBean.data.vip);
                }
            }
        } catch (Exception e) {
            LOG.e(e.getMessage());
        }
    }

    /**
     * 检查是否为目标用户
     */
    public void checkTargetUser() {
        HashMap<String, String> map = new HashMap<>();
        String userName = Account.getInstance().getUserName();
        map.put("usr", userName);
        AbstractAccountHandler.addSignParam(map);
        // The same group id is sent as a parameter and read back as the key of the boolean in the
        // reply body, so the two must match.
        map.put("target_user_group", "140564");
        String urlWap = URL.URL_BASE_PHP + "/usercenter/user/check_target_user?" + Util.getUrledParamStr(map);
        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest httpRequest, int event, Object param) {
                if (event == 5) {
                    String jsonStr = String.valueOf(param);
                    LOG.D(tag, "checkTargetUser: data: " + jsonStr);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        if (jsonObject.optInt("code", -1) == 0) {
                            JSONObject body = jsonObject.optJSONObject("body");
                            if (body != null) {
                                // A missing key reads as false and is stored just like a real
                                // answer.
                                boolean isTarget = body.optBoolean("140564");
                                SPHelper.getInstance().setBoolean("check_target_user_wap", isTarget);
                                // Records the date of this successful check next to the flag; JSON
                                // errors are dropped without logging and leave earlier values in
                                // place.
                                SPHelper.getInstance().setInt("sp_check_target_user_only_one_day", Util.getCurrDate());
                            }
                        }
                    }catch (Exception e){
                    }
                }
            }
        });
        // The signed query is built first, and appendURLParamNoSign then adds its own parameters;
        // the log shows both forms.
        String urlString = URL.appendURLParamNoSign(urlWap);
        LOG.D(tag, "checkTargetUser: url = " + urlWap + "\n url1: " + urlString);
        request.getUrlString(urlString, 11, 1);
    }

    public void fetch() {

        Map<String, String> map = new HashMap<>();
        String userName = Account.getInstance().getUserName();
        // Without a user name, nothing is sent.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        map.put("usr", userName);
        // Full login (account, token and HWAccountManager login) gets the user signature. A token
        // without full login returns without a request, and everything else gets the basic
        // signature. Example: a token present while isLogin is false leads to no request.
        if (!Account.getInstance().hasAccount() || !Account.getInstance().hasToken() || !HWAccountManager.getInstance().isLogin()){
            if (Account.getInstance().hasToken()){
                LOG.D("fetch_cancel","用户登录过，会返回用户签名验证失败，避免请求");
                //用户登录过，会返回用户签名验证失败，避免请求
                return;
            }
            AbstractAccountHandler.addSignParam(map);
        }else{
            AbstractAccountHandler.addUserSignParam(map);
        }

        // The parameters go to MY_TAB_URL as UTF-8 bytes rather than in the query string; an
        // exception while sending is swallowed and no request goes out.
        String param = Util.getUrledParamStr(map);
        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest httpRequest, int event, Object param) {

                if (event == 5) {

                    String resultJson = String.valueOf(param);
                    //解析vip信息并保存
                    parseVipStatus(resultJson);
                }
            }
        });
        try {
            request.getUrlString(URL.appendURLParamNoSign(URL.appendURLParam(UserCenterUrls.MY_TAB_URL)),
                param.getBytes("UTF-8"), 11, 1);
        } catch (Exception e) {
        }
    }

    /**
     * 借阅asset资源同步借阅记录
     */
    public void getBookBorrowList(boolean returnResult) {
        // With returnResult true, an Intent carrying the raw asset array is built, and a current
        // ActivityOnline opened with extra isBorrow=true is finished with result code 1 and that
        // Intent; with false, the borrow date marker is stamped instead. Only the presence of
        // body.asset is checked, not the reply code.
        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest httpRequest, int event, Object param) {
                if (event == 5 && param != null && param instanceof String) {
                    Intent intent = null;
                    try {
                        JSONObject jsonObject = new JSONObject((String) param);
                        JSONObject body = jsonObject.optJSONObject("body");
                        if (body != null) {
                            JSONArray jsonArray = body.optJSONArray("asset");
                            if (jsonArray != null) {
                                if (returnResult){
                                    intent = new Intent();
                                    intent.putExtra("asset", jsonArray.toString());
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // A non-object element yields null here and is skipped, so
                                    // later items are still read.
                                    JSONObject itemInfo = jsonArray.optJSONObject(i);
                                    if (itemInfo != null) {
                                        String bookId = itemInfo.optString("book_id");
                                        long expireTime = itemInfo.optLong("expire_time");
                                        long createTime = itemInfo.optLong("create_time");
                                        // Items without a book id or with expire_time at or below
                                        // 0 are skipped; the stored expiry is the server value
                                        // plus one, so 1000 becomes 1001. The create time is
                                        // written only with the expiry, and a missing create_time
                                        // writes 0.
                                        if (!TextUtils.isEmpty(bookId) && expireTime > 0) {
                                            DBAdapter.getInstance().updateBookExpirationTime(bookId, expireTime + 1);
                                            DBAdapter.getInstance().updateBookCreateTime(bookId, createTime);
                                        }
                                    }
                                }
                                if (returnResult) {
                                    Activity currActivity = APP.getCurrActivity();
                                    if (currActivity != null && currActivity instanceof ActivityOnline) {
                                        Intent currIntent = currActivity.getIntent();
                                        if (currIntent != null) {
                                            Bundle bundle = currIntent.getExtras();
                                            if (bundle != null && bundle.getBoolean("isBorrow")) {
                                                currActivity.setResult(1,intent);
                                                currActivity.finish();
                                            }
                                        }
                                    }
                                } else {
                                    // Written whenever the asset array exists, even when it is
                                    // empty.
                                    SPHelper.getInstance().setInt("sp_borrow_asset_only_one_day", Util.getCurrDate());
                                }
                            }
                        }
                    } catch (Exception e) {
                        LOG.e(e.getMessage());
                    }
                }
            }
        });

        HashMap<String, String> map = new HashMap<>();
        String userName = Account.getInstance().getUserName();
        map.put("usr", userName);
        AbstractAccountHandler.addSignParam(map);
        String urlString = URL.appendURLParamNoSign(URL.URL_BOOK_BORROW_ASSET + "?" + Util.getUrledParamStr(map));
        request.getUrlString(urlString);
    }

    /**
     * 获取加密私钥
     */
    public void getKeyData() {
        // The key is kept in preferences under the upload_read_time string resource; once present,
        // no request is made until it is cleared.
        String keyData = SPHelper.getInstance().getString(APP.getString(R.string.upload_read_time), "");
        if (!TextUtils.isEmpty(keyData)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        String userName = Account.getInstance().getUserName();
        map.put("usr", userName);
        AbstractAccountHandler.addSignParam(map);
        String urlWap = URL.URL_BASE_PHP + "/zyboot/bookstore/registry?business_key=hw_log_validate_rsa&"
                + Util.getUrledParamStr(map);
        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest httpRequest, int event, Object param) {
                if (event == 5) {
                    String data = String.valueOf(param);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.optInt("code", -1) == 0) {
                            JSONObject body = jsonObject.optJSONObject("body");
                            // A missing body throws here and is logged, so no key is stored.
                            KeyPairData keyPairData = JSON.parseObject(body.toString(), KeyPairData.class);
                            if (keyPairData != null) {
                                //保存到本地
                                RootKeyUtil rootKey = RootKeyManager2.getRootKey();
                                LOG.D("privatekey=", "服务端下发====");
                                // The private key from the server is stored only after encryption
                                // with the work key derived from the root key; only the encrypted
                                // form is written.
                                String workKey = WorkKeyCryptUtil.encryptWorkKey(keyPairData.getPrivate_key(), rootKey);
                                SPHelper.getInstance().setString(APP.getString(R.string.upload_read_time), workKey);
                            }
                        }
                    }catch (Exception e){
                        LOG.e(e.getMessage());
                    }
                }
            }
        });
        String urlString = URL.appendURLParamNoSign(urlWap);
        request.getUrlString(urlString, 11, 1);
    }

    /**
     * No-op; each request here registers its own anonymous listener instead.
     */
    @Override
    public void onHttpEvent(BaseHttpRequest runnable, int event, Object param) {
    }
}
