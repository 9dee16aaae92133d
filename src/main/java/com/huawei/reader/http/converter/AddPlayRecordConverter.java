/*
 * Uploads a batch of play records to the v2 record service and parses the reply into
 * AddPlayRecordResp. fillBody turns each record into a JSON object with its keys in sorted order,
 * and sortParam nests the data body inside the structure parsed from the serialized token.
 * getXSidTime and getXSidVer prefer the values held in BeInfoConfig and fall back to the base
 * converter when those are blank. getXSign uses the configured sid as its HMAC key only when the
 * event carries no access token.
 */
package com.huawei.reader.http.converter;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.CastUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.bean.SortBean;
import com.huawei.reader.http.base.converter.BaseUserBehaviorMsgConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.config.BeInfoConfig;
import com.huawei.reader.http.event.AddPlayRecordEvent;
import com.huawei.reader.http.response.AddPlayRecordResp;
import com.huawei.reader.utils.encrypt.HREncryptUtils;
import com.huawei.secure.android.common.util.SafeBase64;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

public class AddPlayRecordConverter extends BaseUserBehaviorMsgConverter {
    @Override
    public void convertDataBody(BaseInnerEvent baseEvent, JSONObject body) {
        fillBody((AddPlayRecordEvent) baseEvent, body);
    }

    public void fillBody(AddPlayRecordEvent event, JSONObject body) {
        try {
            List<PlayRecord> recordList = event.getRecords();
            // When the record list is empty, the records key is not added to the body at all.
            if (CollectionUtils.isNotEmpty(recordList)) {
                //将Object对象转换成jsonArray
                JSONArray jsonArray = new JSONArray(recordList.size());
                JSONObject jsonObject;
                JSONObject sortedJsonObject;
                for (Object item : recordList) {
                    //将object对象转换成JsonObject对象
                    jsonObject = CastUtils.cast(JSON.toJSON(item), JSONObject.class);
                    // Items that do not convert to a JSONObject are skipped, so the array can hold
                    // fewer entries than the list.
                    if (jsonObject != null) {
                        //对JsonObject转换成的实体字段做排序
                        sortedJsonObject = new JSONObject(new TreeMap<String, Object>());
                        for (String key : jsonObject.keySet()) {
                            sortedJsonObject.put(key, jsonObject.get(key));
                        }
                        jsonArray.add(sortedJsonObject);
                    }
                }
                body.put("records", jsonArray);
            }
            String accessToken = event.getAccessToken();
            // accessToken is added only when non-null; a blank token is also what makes getXSign
            // switch to the sid key.
            if (accessToken != null) {
                body.put("accessToken", accessToken);
            }
        } catch (JSONException e) {
            Logger.e("Request_AddPlayRecordConverter", "convert error");
        }
    }

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v2/record/addPlayRecord";
    }

    @NonNull
    public AddPlayRecordResp createResp() {
        return new AddPlayRecordResp();
    }

    @Override
    public InnerResponse convert(String content) throws IOException {
        return parseResp(content);
    }

    @Override
    @NonNull
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createResp();
    }

    @Override
    public String getXSidTime(BaseInnerEvent baseInnerEvent, String interfaceName) {
        // Uses the sid time held in BeInfoConfig when it is not blank; otherwise it logs the case
        // and returns the base converter's value.
        String sidTime = BeInfoConfig.getInstance().getSidTime();
        if (StringUtils.isNotBlank(sidTime)) {
            return sidTime;
        } else {
            Logger.i("Request_AddPlayRecordConverter", "getXSidTime sidTime is blank");
            return super.getXSidTime(baseInnerEvent, interfaceName);
        }
    }

    @Override
    public String getXSidVer(BaseInnerEvent baseInnerEvent, String interfaceName) {
        // Same rule as getXSidTime, applied to the sid version.
        String sidVer = BeInfoConfig.getInstance().getSidVer();
        if (StringUtils.isNotBlank(sidVer)) {
            return sidVer;
        } else {
            Logger.i("Request_AddPlayRecordConverter", "getXSidVer sidVer is blank");
            return super.getXSidVer(baseInnerEvent, interfaceName);
        }
    }

    @Override
    public String getXSign(BaseInnerEvent baseEvent, String eventSerialBody) {
        AddPlayRecordEvent event = (AddPlayRecordEvent) baseEvent;
        String accessToken = event.getAccessToken();
        String sid = BeInfoConfig.getInstance().getSid();
        // Example: a blank token with a configured sid gives an HMAC-SHA256 of the interface path
        // followed by the serialized body, keyed by the Base64-decoded sid. A present token, or a
        // blank sid, uses the base signature instead.
        if (StringUtils.isBlank(accessToken) && StringUtils.isNotBlank(sid)) {
            //无accessToken时利用SID生成x-sign
            return HREncryptUtils.hmacSHA256Encrypt("/readuserbehaviorservice/v2/record/addPlayRecord" + eventSerialBody,
                    SafeBase64.decode(sid, Base64.DEFAULT), false);
        }
        //否则使用默认方式计算x-sign
        return super.getXSign(baseEvent, eventSerialBody);
    }

    @Override
    public String sortParam(String eventSerialToken, JSONObject dataBodyJSON) {
        // The serialized token is parsed into a SortBean, the data body is set on it, and the
        // whole bean is serialized again, so the returned string holds the body inside the token
        // structure.
        SortBean sortBean = JSON.parseObject(eventSerialToken, SortBean.class);
        sortBean.setData(dataBodyJSON);
        return JSON.toJSONString(sortBean);
    }

    /**
     * A JSONException is logged and dropped; the method then returns createResp, as it does for a
     * null parse result.
     */
    public AddPlayRecordResp parseResp(String content) {
        AddPlayRecordResp resp = null;
        try {
            resp = JSON.parseObject(content, AddPlayRecordResp.class);
        } catch (JSONException e) {
            Logger.e("Request_AddPlayRecordConverter", "addPlayRecordResp convert error");
        }

        return resp == null ? createResp() : resp;
    }
}
