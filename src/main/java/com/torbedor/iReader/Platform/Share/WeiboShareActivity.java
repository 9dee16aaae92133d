/*
 * Hands one post of text and/or image to the Weibo SDK and reports the result to Share. onCreate
 * reads the "status" and "pic" extras, builds a WeiboMultiMessage from the non-empty parts and
 * calls shareMessage. The SDK result comes back through onActivityResult into doResultIntent,
 * which calls onComplete, onError or onCancel. Each of these sends a code to Share (0, 2 and 1)
 * and finishes. A later resume without a new intent also finishes the activity.
 */
package com.torbedor.iReader.Platform.Share;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.torbedor.iReader.app.ui.ActivityCommon;
import com.torbedor.iReader.tools.LOG;

import unnamed.PlatformKeyProvider;

/**
 * @desc: 微博分享
 */
public class WeiboShareActivity extends ActivityCommon implements WbShareCallback {

    public IWBAPI wbApi;

    public String status;
    public String picPath;

    public boolean hasNewIntent = false;
    public boolean resumed = false;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        try {
            // Portrait is forced on every API level except 26.
            if (Build.VERSION.SDK_INT != 26) {
                setScreenVertical();
            }

            // With no intent or no extras the activity finishes without sharing and without any
            // callback to Share.
            if (getSafeIntent() == null) {
                finish();
                return;
            }

            Bundle data = getSafeIntent().getExtras();
            if (data == null) {
                finish();
                return;
            }

            wbApi = PlatformKeyProvider.getWBAPI();

            // Missing keys read as "", and an empty value leaves that part out of the message.
            status = data.getString("status", "");
            picPath = data.getString("pic", "");

            shareWeibo(status, picPath);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    @Override
    public boolean whether2SetUp() {
        return true;
    }

    /**
     * 创建图片消息对象
     */
    private ImageObject createImageObject(String path) {
        ImageObject imageObject = new ImageObject();
        imageObject.imagePath = path;
        return imageObject;
    }

    /**
     * 创建文本消息对象
     */
    private TextObject createTextObject(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }

    /**
     * 分享微博
     */
    private void shareWeibo(String text, String imagePath) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (!TextUtils.isEmpty(text)) {
            weiboMessage.textObject = createTextObject(text);
        }

        if (!TextUtils.isEmpty(imagePath)) {
            weiboMessage.imageObject = createImageObject(imagePath);
        }

        wbApi.shareMessage(this, weiboMessage, false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // wbApi is null when onCreate returned or threw before setting it; the result is then
        // dropped.
        if (wbApi != null) {
            wbApi.doResultIntent(data, this);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        hasNewIntent = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (resumed) {
            if (!hasNewIntent) {
                finish();
            }
        } else {
            resumed = true;
        }
    }

    @Override
    public void onComplete() {
        Share.getInstance().onShareWeiboCallback(0);
        finish();
    }

    @Override
    public void onError(UiError error) {
        Share.getInstance().onShareWeiboCallback(2);
        finish();
    }

    @Override
    public void onCancel() {
        Share.getInstance().onShareWeiboCallback(1);
        finish();
    }
}
