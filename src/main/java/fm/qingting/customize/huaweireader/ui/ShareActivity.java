/*
 * Share page for a book or program. start() puts a ShareActivityParam under the "share_config"
 * extra, and onCreate reads it back, fills the title and thumbnail, and requests a share link from
 * BookService with the param's channel and program ids. Until a link is stored in shareUrl, each
 * share click only retries the request and shows a toast. Once the link is set, each click builds
 * a ShareInfo and sends it to WeChat chat, WeChat friends, Weibo or QQ; QQ is reached through a
 * system ACTION_SEND intent limited to one matched package.
 */
package fm.qingting.customize.huaweireader.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.base.BaseActivity;
import fm.qingting.customize.huaweireader.common.model.share.ShareActivityParam;
import fm.qingting.customize.huaweireader.module.share.model.ShareInfo;

import java.util.List;

import unnamed.ImageLoader;
import unnamed.BookService;
import unnamed.ShareSdk;
import unnamed.DeepLinkHandler;
import unnamed.AppLogger;
import unnamed.ShareLinkCallback;
import unnamed.ClickUtils;
import com.torbedor.iReader.ui.presenter.BasePresenter;
import unnamed.ToastHelper;

/**
 * 分享页面
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

    public ShareActivityParam shareParam;

    /**
     * The empty defaults keep the TextUtils.isEmpty check in onClick true until a link has been
     * stored.
     */
    public String title = "";
    public String description = "";
    public String thumb = "";
    public String shareUrl = "";

    /**
     * Static setter that stores the share link from outside the class and returns it unchanged.
     */
    public static String setShareUrl(ShareActivity activity, String url) {
        activity.shareUrl = url;
        return url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    /**
     * Returns null, so the base activity gets no presenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is logged, and the result is not otherwise used.
        if (requestCode == 1) {
            AppLogger.debug("FullscreenPlay  onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode);
            AppLogger.debug("FullscreenPlay  onActivityResult data =" + (data == null));
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftTitle("分享");

        ImageView thumbTv = findViewById(R.id.tv_share_thumb);
        TextView titleTv = findViewById(R.id.tv_share_title);
        LinearLayout wechatLayout = findViewById(R.id.rl_share_wechat);
        LinearLayout wechatTimeLayout = findViewById(R.id.rl_share_friends);
        LinearLayout sinaWeiboLayout = findViewById(R.id.rl_share_weibo);
        LinearLayout QqLayout = findViewById(R.id.rl_share_qq);
        wechatLayout.setOnClickListener(this);
        wechatTimeLayout.setOnClickListener(this);
        sinaWeiboLayout.setOnClickListener(this);
        QqLayout.setOnClickListener(this);

        Intent intent = getIntent();
        shareParam = intent.getParcelableExtra("share_config");

        // A missing extra falls back to a default param, so the getters below run on an object,
        // though their values may still be null.
        if (shareParam == null) {
            shareParam = new ShareActivityParam();
        }

        title = shareParam.getTitle();
        description = shareParam.getDespriction();
        thumb = shareParam.getThumb();

        titleTv.setText(shareParam.getShowTitle());
        ImageLoader.loadImage(thumb, thumbTv);
        // The link request starts right away, so the link may be ready before the first click.
        requestShareLink();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents delivered to the running activity are passed to DeepLinkHandler; the shown
        // param is not reloaded.
        DeepLinkHandler.handleIntent(intent);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any work is done.
        if (ClickUtils.isFastClick()) return;

        if (TextUtils.isEmpty(shareUrl)) {
            //当拿不到 shareUrl功能不可用
            requestShareLink();
            ToastHelper.getInstance().show("获取分享链接失败，请稍后重试");
            return;
        }

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(title);
        shareInfo.setDespriction(description);
        shareInfo.setShareUrl(shareUrl);
        // The thumb is read again from the param rather than from the thumb field; onCreate set
        // both to the same value.
        shareInfo.setThumb(shareParam.getThumb());
        if (v.getId() == R.id.rl_share_wechat) {
            // The boolean is the only difference between the WeChat button and the friends button.
            ShareSdk.shareToWechat(this, shareInfo, null, false);
        } else if (v.getId() == R.id.rl_share_friends) {
            ShareSdk.shareToWechat(this, shareInfo, null, true);
        } else if (v.getId() == R.id.rl_share_weibo) {
            // Weibo gets the composed sentence as its title and the large thumbnail instead of the
            // normal one.
            shareInfo.setTitle(buildShareText());
            shareInfo.setShareUrlTitle("网页链接");
            shareInfo.setThumb(shareParam.getLargeSthumb());
            ShareSdk.shareToWeibo(this, shareInfo, null);
        } else if (v.getId() == R.id.rl_share_qq) {
            // QQ receives plain text: the composed sentence followed directly by the link.
            shareToApp("com.tencent.mobileqq",//包名
                    "com.tencent.mobileqq.activity.JumpActivity",//分享界面
                    "QQ",//app名称
                    "发送给好友",//按钮文字
                    buildShareText() + shareUrl);
        }
    }

    /**
     * 分享文字
     */
    public final String buildShareText() {
        // With author A and title T the result is 我正在听《A: T》, and with no author it is 我正在听《T》.
        // The title comes from the param, not from the title field.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("我正在听《");
        if (!TextUtils.isEmpty(shareParam.getAuthor())) {
            stringBuilder.append(shareParam.getAuthor() + ": ");
        }
        stringBuilder.append(shareParam.getTitle() + "》");
        return stringBuilder.toString();
    }

    public final void requestShareLink() {
        // The result is handled by a ShareLinkCallback built with this activity, and the request
        // carries the base activity's network tag.
        BookService.requestShareUrl(getNetWorkTag(), shareParam.getChannel_id(),
                shareParam.getProgram_id(), new ShareLinkCallback(this));
    }

    /**
     * 跳转到分享界面
     */
    public static void start(Context context, ShareActivityParam param) {
        Intent intent = new Intent(context, ShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("share_config", param);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 通过系统分享发送到指定应用
     *
     * @param PackageName：包名
     * @param ActivityName：分享界面名
     * @param shareContent：分享的内容
     */
    public final void shareToApp(String PackageName, String ActivityName, String appName, String buttonText, String shareContent) {
        // Lists the text/plain ACTION_SEND targets and picks the first one whose package, activity
        // class, app label and activity label all equal the arguments.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // If no ACTION_SEND handler exists at all, the method returns silently, without the toast.
        if (!activityList.isEmpty()) {
            boolean found = false;
            for (final ResolveInfo app : activityList) {
                ActivityInfo activityInfo = app.activityInfo;
                PackageManager packageManager = getApplication().getPackageManager();
                AppLogger.debug("activityInfo.packageName =" + activityInfo.packageName);
                AppLogger.debug("activityInfo.name =" + activityInfo.name);
                AppLogger.debug("loadLabel(pm) =" + activityInfo.applicationInfo.loadLabel(packageManager).toString() + "");
                AppLogger.debug("resolveInfo.loadLabel(pm)  =" + app.loadLabel(packageManager).toString() + "");
                if ((activityInfo.packageName.equals(PackageName))//包名
                        && (activityInfo.name.equals(ActivityName))//分享界面
                        && (activityInfo.applicationInfo.loadLabel(packageManager).toString().equals(appName))//app名称
                        && (app.loadLabel(packageManager).toString().equals(buttonText))) {//按钮名称
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
                    // setPackage limits the chooser to the matched package's activities, not only
                    // to the matched activity.
                    shareIntent.setPackage(app.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
            // If no target matches, a toast is shown and nothing is launched.
            if (!found) {
                Toast.makeText(this, "找不到该分享应用组件", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(Intent.createChooser(shareIntent, "Select"));
        }

    }
}
