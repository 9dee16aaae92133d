/*
 * Sends three signed HTTP GET requests about free mode: fetching its state, setting it to a
 * status, and a DSP variant of setting it. Each one builds a parameter map with the user name and
 * adds a signature through AbstractAccountHandler.addSignParam. It then attaches a listener and
 * requests the URL with the encoded parameters appended after "&". The listener treats event 0 as
 * failure and event 5 as a JSON reply, where code 0 means success and the body is parsed into
 * FreeModeInfo; every other outcome reaches the callback's failure method.
 */
package unnamed;

import com.huawei.hwireader.R;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeFetcher {

    public void requestGetFree(final FreeRequester.GetFreeCallback callback) {
        CachedHttpRequest httpRequest = new CachedHttpRequest();
        Map<String, String> param = new HashMap<String, String>();
        // The user name goes in unchecked, while requestSetFree replaces a null name with an empty
        // string.
        param.put("usr", Account.getInstance().getUserName());
        String url = URL.appendURLParam(URL.URL_FREE_GET);
        // Signing runs after every parameter has been put into the map.
        AbstractAccountHandler.addSignParam(param);
        httpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int what, Object msg) {
                // 0: network error, 5: response received
                if (what == 0) {
                    // The network-failure toast is shown before the callback gets onLoadFail,
                    // which carries no detail.
                    APP.showToast(APP.getString(R.string.pay_result_fail_net_error));
                    if (msg instanceof String) {
                        LOG.E("http error", (String) msg);
                    }
                    if (callback != null) {
                        callback.onLoadFail();
                    }
                } else if (what == 5) {
                    // Event 5 is expected to carry the reply text as a String.
                    String response = (String) msg;
                    LOG.I("GZGZ", "get_free --> " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing code defaults to -1 and counts as failure, like any non-zero
                        // code. For example, a reply with code 0 and a body object succeeds.
                        int code = jsonObject.optInt("code", -1);
                        if (code == 0) {
                            // optJSONObject yields null when body is absent or not an object, and
                            // that null is passed on to parseFreeData.
                            FreeModeInfo info = FreeModeInfo.parseFreeData(jsonObject.optJSONObject("body"));
                            if (callback != null) {
                                callback.onLoadSuccess(info);
                            }
                        } else {
                            if (callback != null) {
                                callback.onLoadFail();
                            }
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON also ends in onLoadFail.
                        if (callback != null) {
                            callback.onLoadFail();
                        }
                    }

                }
            }
        });
        // The request starts only after the listener is set. If building or sending the URL
        // throws, the callback fails right away on this thread.
        try {
            LOG.I("GZGZ", "get_free " + url + "&" + Util.getUrledParamStr(param));
            httpRequest.getUrlString(url + "&" + Util.getUrledParamStr(param));
        } catch (Exception e) {
            if (callback != null) {
                callback.onLoadFail();
            }
            LOG.E("FreeFetcher", "requestGetFree exception" + e.getMessage());
        }
    }

    public void requestSetFree(int status, final FreeRequester.SetFreeCallback callback) {
        CachedHttpRequest httpRequest = new CachedHttpRequest();
        Map<String, String> param = new HashMap<String, String>();
        String user = Account.getInstance().getUserName();
        // A null user name becomes an empty string here, unlike in requestGetFree.
        param.put("usr", user == null ? "" : user);
        // The status is sent as its decimal text, so 1 becomes "1".
        param.put("status", String.valueOf(status));
        AbstractAccountHandler.addSignParam(param);
        httpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int what, Object msg) {
                // 0: network error, 5: response received
                if (what == 0) {
                    // Reported through onFail with an empty message; the toast is shown here.
                    APP.showToast(APP.getString(R.string.pay_result_fail_net_error));
                    if (msg instanceof String) {
                        LOG.E("http error", (String) msg);
                    }
                    if (callback != null) {
                        callback.onFail("");
                    }
                } else if (what == 5) {
                    String response = (String) msg;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code", -1);
                        // The server's msg, or an empty string when it is absent, is what onFail
                        // receives for a non-zero code.
                        String msgStr = jsonObject.optString("msg", "");
                        if (code == 0) {
                            FreeModeInfo info = FreeModeInfo.parseFreeData(jsonObject.optJSONObject("body"));
                            if (callback != null) {
                                callback.onSuccess(info);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(msgStr);
                            }
                        }
                    } catch (JSONException e) {
                        // A parse error is reported through onFail.
                        LOG.e(e);
                        if (callback != null) {
                            callback.onFail("");
                        }
                    }

                }
            }
        });
        try {
            // The URL is assembled twice, once for the log and once for the request, from the same
            // map, so the two match.
            LOG.I("GZGZ", "set_free " + URL.appendURLParam(URL.URL_FREE_SET) + "&" + Util.getUrledParamStr(param));
            httpRequest.getUrlString(URL.appendURLParam(URL.URL_FREE_SET) + "&" + Util.getUrledParamStr(param));
        } catch (Exception e) {
            // The exception is reported through onFail.
            LOG.E("FreeFetcher", "requestSetFree exception" + e.getMessage());
            if (callback != null) {
                callback.onFail("");
            }
        }
    }

    /**
     * DSP 广告领取免广告
     */
    public void requestDspSetFree(final FreeRequester.SetFreeCallback callback) {
        CachedHttpRequest httpRequest = new CachedHttpRequest();
        Map<String, String> param = new HashMap<String, String>();
        String user = Account.getInstance().getUserNameNonNull();
        // Only usr is sent, with no status parameter, unlike requestSetFree.
        param.put("usr", user == null ? "" : user);
        AbstractAccountHandler.addSignParam(param);
        httpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int what, Object msg) {
                // 0: network error, 5: response received
                if (what == 0) {

                    // Unlike the other two requests, no toast is shown here. Failures pass fixed
                    // texts to onFail: "network error", "parse error", or "exception: " followed
                    // by the message.
                    LOG.E("FreeFetcher", "tryDspSetFree http error: " + (msg instanceof String ? (String) msg : ""));
                    if (callback != null) {
                        callback.onFail("network error");
                    }
                } else if (what == 5) {
                    String response = (String) msg;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code", -1);
                        String msgStr = jsonObject.optString("msg", "");
                        if (code == 0) {
                            FreeModeInfo info = FreeModeInfo.parseFreeData(jsonObject.optJSONObject("body"));
                            if (callback != null) {
                                callback.onSuccess(info);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(msgStr);
                            }
                        }
                    } catch (JSONException e) {
                        LOG.e(e);
                        if (callback != null) {
                            callback.onFail("parse error");
                        }
                    }

                }
            }
        });
        try {
            LOG.I("GZGZ", "dsp_set_free " + URL.appendURLParam(URL.URL_FREE_SET_DSP) + "&" + Util.getUrledParamStr(param));
            httpRequest.getUrlString(URL.appendURLParam(URL.URL_FREE_SET_DSP) + "&" + Util.getUrledParamStr(param));
        } catch (Exception e) {
            LOG.E("FreeFetcher", "tryDspSetFree exception" + e.getMessage());
            if (callback != null) {
                // A null exception message gives the text "exception: null".
                callback.onFail("exception: " + e.getMessage());
            }
        }
    }

}
