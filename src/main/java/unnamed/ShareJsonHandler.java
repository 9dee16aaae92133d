/*
 * Builds a share dialog from a JSON object. The constructor reads the share fields and starts
 * caching the picture to a local file. It then registers a listener that, when a target is picked,
 * builds a ShareImageRequest and passes it to Share. The share goes ahead only when the url is
 * non-empty and the cached image file exists. getShareTypes supplies the four targets shown.
 */
package unnamed;

import android.app.Activity;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.ShareEnum;
import com.torbedor.iReader.Platform.Share.ShareStatus;
import com.torbedor.iReader.Platform.Share.ShareUtil;
import com.torbedor.iReader.Platform.Share.UIShare;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.FILE;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShareJsonHandler extends UIShare {
    public String url;
    public String title;
    public String summary;
    public String picUrl;
    public String pos;
    public String type;
    public JSONObject attr;
    public String imagePath;

    public JSONObject jsonData;

    public ShareJsonHandler(Activity activity, JSONObject jsonData) {
        super(activity);
        this.jsonData = jsonData;
        // With null JSON the constructor returns early, so no image is loaded and no share
        // listener is registered; a missing title reads as an empty string through optString.
        if (this.jsonData != null) {
            title = this.jsonData.optString("title");
            summary = this.jsonData.optString("summary", "");
            url = this.jsonData.optString("url", "");
            picUrl = this.jsonData.optString("picUrl", "");
            type = this.jsonData.optString("type", "");
            pos = this.jsonData.optString("pos", "");
            attr = this.jsonData.optJSONObject("attr");
        } else {
            return;
        }
        loadImage();
        setUIListenerShare(new ShareListener() {

            @Override
            public void onUIShare(ShareEnum shareEnum) {
                if (StringUtil.isEmptyNull(url)) {
                    PluginRely.showToast("分享数据错误");
                    return;
                }
                // summary fills both the second and third arguments.
                ShareImageRequest request = new ShareImageRequest(title, summary, summary, pos, type, url, picUrl);
                // imagePath is set by loadImage, possibly later from the download callback, so
                // picking a target before the download finishes, or after it fails, only shows the
                // error toast.
                if (FILE.isExist(imagePath)) {
                    request.mImageURL = imagePath;
                    if (attr != null) {
                        // attr is added as its JSON text, and only when the object was present.
                        request.add(attr.toString());
                    }
                    Share.getInstance().onShare(mActivity, shareEnum, request, new ShareStatus(), false);
                } else {
                    PluginRely.showToast("分享数据错误");
                }
            }
        });
    }

    private void loadImage() {
        if (!StringUtil.isEmptyNull(picUrl)) {
            // The cache file name is the share image directory plus picUrl.hashCode(), so the same
            // URL maps to the same file and later handlers reuse it; the hash may be negative,
            // giving a name like "-123".
            final String path = ShareUtil.getShareImagePath()
                                + picUrl.hashCode();
            // An already cached file is used at once and no download starts.
            if (FILE.isExist(path)) {
                imagePath = path;
            } else {
                CachedHttpRequest handler = new CachedHttpRequest();
                handler.setOnHttpEventListener(new HttpEventListener() {
                    @Override
                    public void onHttpEvent(BaseHttpRequest request, int event, Object data) {
                        // 7: download finished
                        if (event == 7) {
                            APP.hideProgressDialog();
                            // Even after a finished event, imagePath is set only if the file is
                            // really on disk; otherwise a failure toast is shown.
                            if (FILE.isExist(path)) {
                                imagePath= path;
                            } else {
                                APP.showToast(R.string.share_fail);
                            }
                        // 0: download failed
                        } else if (event == 0) {
                            APP.hideProgressDialog();
                            APP.showToast(R.string.share_fail);
                        }
                    }
                });
                // The download writes to path, and its outcome arrives only through the listener
                // above.
                handler.getUrlFile(picUrl, path);
            }
        }
    }

    @Override
    public List<ShareType2> getShareTypes() {
        // Four entries in fixed order; each type string identifies the target, and each name is
        // the label read from resources.
        List<ShareType2> list = new ArrayList<ShareType2>();
        ShareType2 wxTimeline = new ShareType2();
        wxTimeline.name = APP.getString(R.string.share_weixin_text);
        wxTimeline.type = "weixin";
        list.add(wxTimeline);

        ShareType2 wxFriend = new ShareType2();
        wxFriend.name = APP.getString(R.string.share_friends_circle_text);
        wxFriend.type = "weixin_friend";
        list.add(wxFriend);

        ShareType2 sinaWeibo = new ShareType2();
        sinaWeibo.name = APP.getString(R.string.share_weibo_text);
        sinaWeibo.type = "sina";
        list.add(sinaWeibo);

        ShareType2 other = new ShareType2();
        other.name = APP.getString(R.string.share_other_text);
        other.type = "other";
        list.add(other);

        return list;
    }
}
