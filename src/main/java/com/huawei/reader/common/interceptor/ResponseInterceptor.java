/*
 * Detects a session-invalid response, refreshes the account login, and resends the failed request
 * with the new access token; it also turns OM108 analytics beans into OM108 events for maintenance
 * reporting. isIntercept flags result code 301101, and onIntercept starts a tagged account update
 * whose LoginCallback replays the request. The tag links each login completion to a replay.
 */
package com.huawei.reader.common.interceptor;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.common.account.dispatch.ILoginCallback;
import com.huawei.reader.common.account.model.LoginRequest;
import com.huawei.reader.common.account.model.LoginResponse;
import com.huawei.reader.common.analysis.AnalysisUtil;
import com.huawei.reader.common.analysis.maintenance.MaintenanceAPI;
import com.huawei.reader.common.analysis.maintenance.om108.OM108Event;
import com.huawei.reader.http.analysis.OM108EventConvertBean;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.base.IResponseInterceptor;
import com.huawei.reader.utils.base.ListUtils;

public class ResponseInterceptor implements IResponseInterceptor {
    public static final String TAG = "Request_ResponseInterceptor";

    /**
     * Holds the original request and event so they can be replayed once the login refresh
     * completes.
     */
    public static class LoginCallback implements ILoginCallback {
        public BaseRequest request;

        public BaseInnerEvent event;

        public LoginCallback(BaseRequest request, BaseInnerEvent event) {
            this.request = request;
            this.event = event;
        }

        @Override
        public void loginComplete(LoginResponse response) {
            // Only a login carrying the tag set in onIntercept causes a resend; other login
            // completions are ignored. The token is read from LoginManager after the refresh and
            // written into the same event before it is sent again.
            if (ListUtils.contains(response.getTags(), "RESPONSE_INTERCEPT_LOGIN_TAG")) {
                event.setAccessToken(LoginManager.getInstance().getAccountInfo().getAccessToken());
                request.send(event);
                Logger.i(TAG, "reSend: " + event.getInterfaceName());
            }
        }
    }

    @Override
    public boolean isIntercept(InnerResponse innerResponse, BaseInnerEvent event) {
        String errorCode = innerResponse.getResponseResultCode();
        // Comparing in this order means a null result code gives false instead of throwing; a null
        // event only skips the log line and does not change the result.
        boolean equalResult = String.valueOf(301101).equals(errorCode);
        if (equalResult && event != null) {
            Logger.e(TAG, "session invalid: " + event.getInterfaceName());
        }
        return equalResult;
    }

    @Override
    public void onHAIntercept(OM108EventConvertBean convertBean) {
        // Only beans whose type is OM108 are reported; any other type is dropped.
        if (StringUtils.isEqual(convertBean.getOmEventType(), "OM108")) {
            OM108Event event = new OM108Event(AnalysisUtil.getHAModel(), convertBean.getEvent().getIfType(),
                    convertBean.getEvent().getStartTs(), AnalysisUtil.convertClientCode(convertBean.getClientCode()));
            event.setEndTs(convertBean.getEndTs());
            event.setErrorCode(convertBean.getErrorCode());
            event.setDescription(convertBean.getDescription());
            event.setHttpCode(convertBean.getHttpCode());
            event.setNetType(AnalysisUtil.getNetTypeForOper());
            MaintenanceAPI.onReportOM108ServiceData(event);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void onIntercept(BaseRequest request, BaseInnerEvent event) {
        LoginRequest loginRequest = new LoginRequest.Builder().build();
        // This tag is what LoginCallback.loginComplete looks for before it resends.
        loginRequest.setTag("RESPONSE_INTERCEPT_LOGIN_TAG");
        LoginManager.getInstance().updateAccountData(loginRequest, new LoginCallback(request, event));
    }
}
