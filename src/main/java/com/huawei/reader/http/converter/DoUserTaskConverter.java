/*
 * Builds, signs and parses requests to the do-user-task campaign endpoint. convertDataBody writes
 * the task fields, taking the access token from the shared request config rather than from the
 * event. sortParam merges a header JSON string with the current timestamp and that data into one
 * JSON string. getXSidTime, getXSidVer and getXSign prefer the sid values held by the BeInfoConfig
 * singleton and fall back to the base class when those are blank. getXSign also falls back when
 * the event carries no access token. Replies become DoUserTaskResp, with an empty object on any
 * parse failure.
 */
package com.huawei.reader.http.converter;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.HRRequestSDK;
import com.huawei.reader.http.base.bean.SortBean;
import com.huawei.reader.http.base.constant.HwReaderReqConstant;
import com.huawei.reader.http.base.converter.BaseCampaignConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.config.BeInfoConfig;
import com.huawei.reader.http.event.DoUserTaskEvent;
import com.huawei.reader.http.response.DoUserTaskResp;
import com.huawei.reader.utils.encrypt.HREncryptUtils;
import com.huawei.secure.android.common.util.SafeBase64;

import java.io.IOException;

/**
 * 做任务
 */
public class DoUserTaskConverter extends BaseCampaignConverter implements HwReaderReqConstant {
    @Override
    public String getInterfaceName() {
        return "/readusercampaignservice/v2/task/doUserTask";
    }

    @Override
    public InnerResponse convert(String respData) throws IOException {
        return parseResp(respData);
    }

    @NonNull
    public DoUserTaskResp newEmptyResp() {
        return new DoUserTaskResp();
    }

    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return newEmptyResp();
    }

    @Override
    public void convertDataBody(BaseInnerEvent innerEvent, JSONObject dataBody) {
        // The cast assumes a DoUserTaskEvent; getXSign makes the same assumption.
        DoUserTaskEvent doUserTaskEvent = (DoUserTaskEvent) innerEvent;
        putDoUserTaskParams(doUserTaskEvent, dataBody);
    }

    @Override
    public String sortParam(String headerBody, JSONObject data) {
        // The header JSON is parsed into a SortBean, stamped with the inherited currentUtcTime as
        // reqTimestamp, given the data body, and serialized back. The result therefore carries the
        // header's fields plus these two.
        SortBean sortParam = JSON.parseObject(headerBody, SortBean.class);
        sortParam.setReqTimestamp(currentUtcTime);
        sortParam.setData(data);
        return JSON.toJSONString(sortParam);
    }

    @Override
    public String getXSidTime(BaseInnerEvent event, String signType) {
        String sidTime = BeInfoConfig.getInstance().getSidTime();
        // Only a non-blank configured sid time overrides the base value; null, empty or whitespace
        // falls back to super.
        if (!StringUtils.isNotBlank(sidTime)) {
            Logger.i("Request_DoUserTaskConverter", "getXSidTime sidTime is blank");
            return super.getXSidTime(event, signType);
        }
        return sidTime;
    }

    @Override
    public String getXSidVer(BaseInnerEvent event, String signType) {
        String sidVer = BeInfoConfig.getInstance().getSidVer();
        // Same rule as the sid time: a blank configured version defers to the base class.
        if (!StringUtils.isNotBlank(sidVer)) {
            Logger.i("Request_DoUserTaskConverter", "getXSidVer sidVer is blank");
            return super.getXSidVer(event, signType);
        }
        return sidVer;
    }

    @Override
    public String getXSign(BaseInnerEvent event, String sidJsonBody) {
        String accessToken = ((DoUserTaskEvent) event).getAccessToken();
        String sid = BeInfoConfig.getInstance().getSid();
        // Local signing needs both a non-null token on the event and a non-blank sid in
        // BeInfoConfig; if either is missing, the base class computes the signature instead.
        if (accessToken != null && StringUtils.isNotBlank(sid)) {
            // The sid is Base64 text, and its decoded bytes (flags 0) become the HMAC-SHA256 key.
            byte[] hMACSHA256Key = SafeBase64.decode(sid, 0);
            // The signed message is the endpoint path with the JSON body appended directly, with
            // no separator. The literal repeats the path from getInterfaceName, so changing one
            // without the other makes them differ.
            String xRequestUri = "/readusercampaignservice/v2/task/doUserTask" + sidJsonBody;
            // The HMAC-SHA256 of the path-plus-body message, computed with the decoded sid key, is
            // returned as the signature.
            return HREncryptUtils.hmacSHA256Encrypt(xRequestUri, hMACSHA256Key, false);
        } else {
            return super.getXSign(event, sidJsonBody);
        }
    }

    /**
     * Deserialization
     */
    public DoUserTaskResp parseResp(String responseBody) throws IOException {
        DoUserTaskResp taskResp = null;

        try {
            // A null or empty reply gives null from fastjson rather than an exception, and the
            // check below handles it.
            taskResp = JSON.parseObject(responseBody, DoUserTaskResp.class);
        } catch (JSONException e) {
            Logger.e("Request_DoUserTaskConverter", "taskResp convert error");
        }

        // Substitutes an empty response so convert never returns null.
        if (taskResp == null) {
            taskResp = newEmptyResp();
        }

        return taskResp;
    }

    public void putDoUserTaskParams(DoUserTaskEvent doUserTaskEvent, JSONObject dataJsonResult) {
        try {
            // The token comes from the common request config, not from the event, so the event's
            // own token only affects signing. A null or empty token leaves the key out of the
            // body.
            String accessToken = HRRequestSDK.getCommonRequestConfig().getAccessToken();
            if (!StringUtils.isEmpty(accessToken)) {
                dataJsonResult.put("accessToken", accessToken);
            }
            // Each remaining task field is sent only when non-null, so an event with just taskId
            // set produces a body with accessToken (if any) and taskId.
            if (doUserTaskEvent.getFinishScene() != null) {
                dataJsonResult.put("finishScene", doUserTaskEvent.getFinishScene());
            }
            if (doUserTaskEvent.getShuqiUserId() != null) {
                dataJsonResult.put("shuqiUserId", doUserTaskEvent.getShuqiUserId());
            }
            if (doUserTaskEvent.getTaskId() != null) {
                dataJsonResult.put("taskId", doUserTaskEvent.getTaskId());
            }
            if (doUserTaskEvent.getTaskSn() != null) {
                dataJsonResult.put("taskSn", doUserTaskEvent.getTaskSn());
            }
        } catch (JSONException e) {
            // The failure is only logged, so a partially filled body is still sent.
            Logger.e("Request_DoUserTaskConverter", "convert failed");
        }
    }
}
