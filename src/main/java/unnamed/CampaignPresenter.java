/*
 * Requests a campaign's details by alias asynchronously and updates a web page view with the
 * result. Success shows a share button, whitelists the detail URL with its host lowercased, and
 * loads it. Failure maps the error code to an error or hint page and reports it. Each callback
 * checks the weakly held view first and drops the result if the view is gone.
 */
package unnamed;

import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.HRErrorCode;
import android.view.View;
import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetCampaignInfoEvent;
import com.huawei.reader.http.response.GetCampaignInfoResp;
import com.huawei.reader.listen.R;

import java.lang.ref.WeakReference;
import java.util.Locale;
import com.huawei.reader.http.request.GetCampaignInfoReq;

/**
 * 活动相关方法实现类
 */
public class CampaignPresenter {
    private static final String TAG = "User_CampaignPresenter";

    /**
     * Weak so that a pending request does not keep the view alive; once the view is collected,
     * get() returns null.
     */
    public WeakReference<WebPageView> view;

    public CampaignPresenter(@NonNull WebPageView view) {
        this.view = new WeakReference<>(view);
    }

    /**
     * Lowercases only the host text, using Locale.US so the result does not depend on the device
     * locale; path and query keep their case. With no host, the URL is returned as is.
     */
    private String lowercaseHost(String url) {
        String host = UrlWhitelistUtil.getHostByURI(url);
        if (host != null) {
            AppLog.i(TAG, "urlHostToLowerCase, host not null");
            return url.replaceFirst(host, host.toLowerCase(Locale.US));
        }
        return url;
    }

    public void loadCampaignUrl(String campaignAlias) {
        final GetCampaignInfoEvent getCampaignInfoEvent = new GetCampaignInfoEvent();
        getCampaignInfoEvent.setCampAlias(campaignAlias);
        new GetCampaignInfoReq(new BaseHttpCallBackListener<GetCampaignInfoEvent, GetCampaignInfoResp>() {
            @Override
            public void onComplete(GetCampaignInfoEvent event, GetCampaignInfoResp getCampaignInfoResp) {
                // A null response is only logged, and the view is left unchanged.
                if (getCampaignInfoResp == null) {
                    AppLog.w(CampaignPresenter.TAG, "loadCampaignUrl onComplete, GetCampaignInfoResp is null");
                } else {
                    WebPageView webPageView = CampaignPresenter.this.view.get();
                    if (webPageView != null) {
                        webPageView.showShareButton(getCampaignInfoResp);
                        // The same normalized string is whitelisted and then loaded, so the added
                        // entry matches the request.
                        String lowercaseHost = CampaignPresenter.this.lowercaseHost(getCampaignInfoResp.getDetailUrl());
                        webPageView.addWhiteList(lowercaseHost);
                        webPageView.loadUrl(lowercaseHost);
                    }
                }
            }

            @Override
            public void onError(GetCampaignInfoEvent event, String errorCode, String errorMsg) {
                AppLog.e(CampaignPresenter.TAG, "loadCampaignUrl onError, get Campaign error, ErrorCode: " + errorCode + " ,ErrorMsg: " + errorMsg);
                WebPageView webPageView = CampaignPresenter.this.view.get();
                if (webPageView != null) {
                    // Error codes arrive as strings, so each constant is compared as its decimal
                    // text.
                    if (StringUtils3.isEqual(errorCode, String.valueOf(HRErrorCode.GET_CAMPAIGN_INFO_NOT_EXIST))) {
                        webPageView.showErrorPage(ResourceUtils.getString(R.string.user_campaign_not_exist));
                    } else if (StringUtils3.isEqual(errorCode, String.valueOf(HRErrorCode.GET_CAMPAIGN_INFO_NOT_START))) {
                        webPageView.showErrorPage(ResourceUtils.getString(R.string.user_campaign_not_start));
                    } else if (StringUtils3.isEqual(errorCode, String.valueOf(HRErrorCode.GET_CAMPAIGN_INFO_IS_OVER))) {
                        webPageView.showErrorPage(ResourceUtils.getString(R.string.user_campaign_is_over));
                    } else if (StringUtils3.isEqual(errorCode, String.valueOf(308036)) || StringUtils3.isEqual(errorCode, String.valueOf(308037)) || StringUtils3.isEqual(errorCode, String.valueOf(308038))) {
                        webPageView.showHintPage(R.string.user_campaign_mismatch_hint);
                    } else if (StringUtils3.isEqual(errorCode, String.valueOf(308040))) {
                        webPageView.showHintPage(R.string.user_campaign_not_qualified_hint);
                        webPageView.setRightImageViewVisibility(View.GONE);
                    } else {
                        webPageView.showErrorPage(null);
                    }
                    // Runs after whichever branch matched, sending the code and message joined by
                    // a colon.
                    webPageView.errorBIReport(errorCode + ":" + errorMsg);
                }
            }
        }).getCampaignInfoAsync(getCampaignInfoEvent);
    }
}
