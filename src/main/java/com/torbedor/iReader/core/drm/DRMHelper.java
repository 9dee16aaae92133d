/*
 * Stores DRM key bytes in SPHelper as Base64 under a prefixed key, and fetches a server timestamp
 * over HTTP. The static setDrmCore and getDrmCore carry @Keep so they stay callable by name. Call
 * setDRMTimeStampListener before getTimeStamp so that results have somewhere to go. getTimeStamp
 * records startTime and sends the request; its handler parses the body with parseTimeStamp,
 * notifies the listener and reports each outcome through sendMonitorEvent, which sends startTime
 * as the event's start.
 */
package com.torbedor.iReader.core.drm;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Keep;

import com.huawei.login.HWAccountInfo;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import java.util.LinkedHashMap;

import org.json.JSONObject;

import unnamed.BaseHttpRequest;
import unnamed.CachedHttpRequest;
import unnamed.DrmTimeStampListener;
import unnamed.HttpEventListener;
import unnamed.HuaweiEventReporter;

/**
 * DRM 帮助类
 */
public class DRMHelper {

    /**
     * Every stored key gets this prefix, which keeps DRM entries apart from other SPHelper
     * settings.
     */
    public static final String KEY_PREFIX = "DRM_CORE_PREFIX_";

    public CachedHttpRequest httpRequest;
    /**
     * 时间戳请求回调
     */
    public DrmTimeStampListener timeStampListener;

    /**
     * Set when a timestamp request starts and sent as startts, so that startts and endts bracket
     * the request.
     */
    public Long startTime = 0L;

    /**
     * 以 Base64 形式存储 value
     */
    @Keep
    public static void setDrmCore(String key, byte[] value) {
        // getDrmCore applies the same prefix; the two must match or stored values are never found.
        key = KEY_PREFIX + key;
        SPHelper.getInstance().setString(key, new String(Base64.encode(value, Base64.DEFAULT)));
    }

    /**
     * Static forwarders to private members, called from the request callback with DRMHelper.this.
     */
    public static void reportError(DRMHelper obj, String serverUrl, int errorCode, String errorMsg) {
        obj.sendMonitorEvent(serverUrl, errorCode, errorMsg);
    }

    public static DrmTimeStampListener getTimeStampListener(DRMHelper obj) {
        return obj.timeStampListener;
    }

    public static String parseTimeStampFrom(DRMHelper obj, String response) {
        return obj.parseTimeStamp(response);
    }

    /**
     * @param key
     * @param buf 用于返回的值
     * @return 返回是否获取到对应的Key里的值
     */
    @Keep
    public static boolean getDrmCore(String key, byte[] buf) {
        // The caller passes buf sized to the expected value; the result is copied into it rather
        // than returned.
        if (TextUtils.isEmpty(key) || buf == null) {
            return false;
        }
        key = KEY_PREFIX + key;
        String value = SPHelper.getInstance().getString(key, null);
        if (value == null) {
            return false;
        }
        byte[] src = Base64.decode(value, Base64.DEFAULT);
        // A stored value whose decoded length differs from buf, e.g. 16 bytes for a 32-byte
        // buffer, counts as missing and leaves buf untouched.
        if (src.length != buf.length) {
            return false;
        }
        System.arraycopy(src, 0, buf, 0, buf.length);

        return true;
    }


    private void sendMonitorEvent(String serverUrl, int errorCode, String errorMsg) {
        HWAccountInfo hwAccountInfo = HWAccountInfo.deserializeAccountInfo();
        // Falls back to "guest" when no account is stored or its user id is empty.
        String userID = hwAccountInfo != null && !TextUtils.isEmpty(hwAccountInfo.getUserID()) ?
                hwAccountInfo.getUserID() : "guest";

        // A non-zero code is prefixed to the message and the result is cut to 100 characters, e.g.
        // -2 with "time error!" gives "-2:time error!". Success is reported as "0".
        if (errorCode != 0) {
            errorMsg = errorCode + ":" + errorMsg;
            if (errorMsg.length() > 100) {
                errorMsg = errorMsg.substring(0, 100);
            }
        } else {
            errorMsg = "0";
        }
        // The sanitized URL fills both the url and cdnurl fields.
        String urlStr = HuaweiEventReporter.getSafeUrl(serverUrl);
        LinkedHashMap<String, String> extMap = new LinkedHashMap<>();
        extMap.put("model", "M4");
        extMap.put("iftype", "IF2");  //接口类型
        extMap.put("url", urlStr);  //请求地址
        extMap.put("startts", startTime + ""); //开始时间
        extMap.put("endts", System.currentTimeMillis() + ""); //结束时间
        extMap.put("userid", userID);
        extMap.put("errorcode", errorMsg);
        extMap.put("cdnurl", urlStr);
        HuaweiEventReporter.monitorEventRealtime(null, "OM102", extMap);
    }

    /**
     * 请求服务器时间戳，结果通过 timeStampListener 返回
     */
    public void getTimeStamp() {
        // With no network (type -1), the listener gets onError(null) at once, and no request or
        // monitor event is sent.
        if(DeviceInfor.getNetTypeImmediately(APP.getAppContext()) == -1){
            if(timeStampListener != null) {
                timeStampListener.onError(null);
            }
            return;
        }
        // Recorded before the request is built, so the reported start covers the whole round trip.
        startTime = System.currentTimeMillis();
        httpRequest = new CachedHttpRequest();
        httpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest pRequest, int pEvent, Object pData) {
                switch (pEvent) {
                    case 0: // 网络错误
                        // Network failure is reported as -1, and the raw pData is passed to
                        // onError.
                        reportError(DRMHelper.this, URL.URL_DRM_TIMESTAMP, -1, "net error!");
                        if(timeStampListener != null){
                            timeStampListener.onError((String) pData);
                        }
                        break;
                    case 5: // 请求完成
                        String data = parseTimeStampFrom(DRMHelper.this, (String) pData);
                        // A parsed timestamp goes to onComplete and is reported with code 0; the
                        // break skips the failure report below.
                        if(!TextUtils.isEmpty(data) && getTimeStampListener(DRMHelper.this) != null) {
                            getTimeStampListener(DRMHelper.this).onComplete(data);
                            reportError(DRMHelper.this, URL.URL_DRM_TIMESTAMP, 0, "");
                            break;
                        } else if (getTimeStampListener(DRMHelper.this) != null) {
                            getTimeStampListener(DRMHelper.this).onError(pData != null ? (String) pData : null);
                        }
                        reportError(DRMHelper.this, URL.URL_DRM_TIMESTAMP, -2, "time error!");
                        break;
                }
            }
        });

        // Parameters are appended without a signature; the response comes back through the
        // listener set above.
        String appendUrl = URL.appendURLParamNoSign(URL.URL_DRM_TIMESTAMP);
        httpRequest.getUrlString(appendUrl);
    }

    public void setDRMTimeStampListener(DrmTimeStampListener mdrmTimeStampListener) {
        timeStampListener = mdrmTimeStampListener;
    }

    private String parseTimeStamp(String response) {
        String data = null;
        try {
            JSONObject posObject = new JSONObject(response);
            // Only code 0 yields body.timeStamp. Any other code, a missing field, malformed JSON
            // or a null response returns null, which the caller treats as failure.
            if (posObject.getInt("code") == 0) {
                JSONObject serviceObj = posObject.getJSONObject("body");
                data = serviceObj.getString("timeStamp");
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return data;
    }
}
