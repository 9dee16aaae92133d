/*
 * Converts a user-task-detail request and its reply for the campaign service. convertDataBody
 * writes the event's task type into the outgoing JSON body, and convert turns the reply text into
 * a GetUserTaskDetailResp. The base converter calls the overrides, while the public helpers do the
 * work and can also be called directly.
 */
package com.huawei.reader.http.converter;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.converter.BaseCampaignConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.event.GetUserTaskDetailEvent;
import com.huawei.reader.http.response.GetUserTaskDetailResp;

import java.io.IOException;

/**
 * 查询用户任务详情转换器
 */
public class GetUserTaskDetailConverter extends BaseCampaignConverter {
    /**
     * Log tag shared by both error paths below, so parse and request failures appear under one
     * name.
     */
    private static final String TAG = "Request_GetUserTaskDetailConverter";

    @Override
    public String getInterfaceName() {
        return "/readusercampaignservice/v1/task/getUserTaskDetail";
    }

    @NonNull
    public GetUserTaskDetailResp createEmptyResp() {
        return new GetUserTaskDetailResp();
    }

    @Override
    @NonNull
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createEmptyResp();
    }

    @Override
    public void convertDataBody(BaseInnerEvent baseEvent, JSONObject jsonObject) {
        // The cast assumes only GetUserTaskDetailEvent instances reach this converter; any other
        // event type throws ClassCastException here.
        addTaskTypeParam((GetUserTaskDetailEvent) baseEvent, jsonObject);
    }

    @Override
    public InnerResponse convert(String body) throws IOException {
        return parseResp(body);
    }

    public GetUserTaskDetailResp parseResp(String body) throws IOException {
        GetUserTaskDetailResp resp = null;
        try {
            resp = JSON.parseObject(body, GetUserTaskDetailResp.class);
            // When parsing returns null instead of throwing, an empty response object stands in so
            // the caller still gets an object.
            if (resp == null) {
                resp = createEmptyResp();
            }
        } catch (JSONException e) {
            Logger.e(TAG, "taskResp convert error");
        }

        return resp;
    }

    public void addTaskTypeParam(GetUserTaskDetailEvent event, JSONObject jsonObject) {
        try {
            // taskType is written as the event returns it, with no null check.
            jsonObject.put("taskType", event.getTaskType());
        } catch (JSONException e) {
            Logger.e(TAG, "convert failed");
        }
    }
}
