// Stand-in for the HMS consent SDK class BaseResp: the error code and message common to every consent reply (JSON).
package com.huawei.hms.support.api.consent.entity.base;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResp {
    private int errorCode;

    private String errorMessage;

    public BaseResp() {
    }

    public BaseResp(String response) throws JSONException {
        fromJson(new JSONObject(response == null || response.isEmpty() ? "{}" : response));
    }

    /** Reads the common fields; subclasses read their own after calling this. */
    protected void fromJson(JSONObject json) throws JSONException {
        errorCode = json.optInt("errorCode");
        errorMessage = json.optString("errorMessage", null);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
