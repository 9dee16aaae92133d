package unnamed;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.reader.common.complaint.entity.ComplaintContent;
import com.huawei.reader.common.complaint.entity.ComplaintInfo;
import com.huawei.reader.common.complaint.entity.ComplaintJsonBean;

/**
 * The "complainJSInterface" object of the complaint page: complainAddInfo gives a page whose address is in the
 * complaint JS white list what is complained about (ComplaintJsonBean as JSON), with the device id and the
 * signed-in user's access token; any other page gets an empty answer.
 */
public class ComplaintJsInterface {
    private static final String TAG = "ReaderCommon_ComplaintJsInterface";

    private final ComplaintInfo complaintInfo;

    private final WebView webView;

    private volatile String url;

    public ComplaintJsInterface(ComplaintInfo complaintInfo, WebView webView) {
        this.complaintInfo = complaintInfo;
        this.webView = webView;
    }

    /**
     * The address the web view loads now; the white list is checked against it.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @JavascriptInterface
    public String complainAddInfo() {
        if (!UrlWhitelistUtils.isWhiteListUrl(url, WhiteListManager.getComplaintJSWhiteList())) {
            AppLog2.w(TAG, "complainAddInfo url is not in whiteList");
            return "";
        }
        if (complaintInfo == null) {
            AppLog2.w(TAG, "complainAddInfo complaintInfo is null");
            return "";
        }
        ComplaintJsonBean bean = new ComplaintJsonBean();
        bean.setChannelId(DeviceUtils2.isHonorDevice() ? ComplaintJsonBean.CHANNEL_ID_HONOR
            : ComplaintJsonBean.CHANNEL_ID_HW);
        bean.setAppId(ComplaintJsonBean.APP_ID);
        bean.setSubSceneId(complaintInfo.getComplaintType());
        bean.setDeviceId(HrRequestSdk.getCommonRequestConfig().getDeviceId());
        bean.setAccessToken(HrRequestSdk.getCommonRequestConfig().getAccessToken());

        ComplaintContent content = new ComplaintContent();
        if (StringUtils.isEqual(SubSceneKind.SUB_SCENE_COMMENT.getSubSceneType(), complaintInfo.getComplaintType())) {
            content.setCommentID(complaintInfo.getComplaintId());
            content.setCommentContent(complaintInfo.getComplaintContent());
        } else {
            content.setContentId(complaintInfo.getComplaintId());
            content.setContentTitle(complaintInfo.getComplaintTitle());
        }
        bean.setAdditionalContext(content);
        return GsonUtils.toJson(bean);
    }
}
