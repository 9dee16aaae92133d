/*
 * Shows a small popup beside an ad with two actions, closing the ad or sending a complaint about
 * it. showFeedbackWindow stores the ad and listener, sets mShowBottom from the anchor's position
 * in its window, styles the popup for the current theme and shows it. A tap on either item
 * dismisses the popup and notifies the ActionListener, and the feedback item then calls feedback
 * on the stored ad. feedback serializes ad details into a complaint JSON stamped with a SHA-256
 * hex digest and hands it to SchemeUtil2.openPPSFeedback. It also records a click event when
 * setEventParams has supplied a position and an ad id.
 */
package com.huawei.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.huawei.ad.AdditionalContext;
import com.huawei.ad.ComplainAddInfo;
import com.huawei.ad.bean.NativeAdWrapper;
import com.huawei.ad.wrapper.FeedBackConst;
import com.huawei.hwireader.R;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SchemeUtil2;
import unnamed.SensorsTracker;

/**
 * 广告反馈弹框
 */
@VersionCode(803)
public class FeedbackWindowView extends PopupWindow {

    public final String TAG = "FeedbackWindowView";

    public Context mContext;

    public View mRootView;
    public TextView mCloseView;
    public TextView mFeedbackView;
    public View mDividerLine;

    /**
     * Event parameters from setEventParams; feedback sends its tracking event only when both are
     * non-empty.
     */
    public String mPosCode;
    public String mAdId;

    public boolean mShowBottom;

    public ActionListener mActionListener;

    /**
     * Ad stored by showFeedbackWindow and read when the feedback item is tapped; feedback does
     * nothing while it is null.
     */
    public NativeAdWrapper mNativeAdWrapper;

    public FeedbackWindowView(Context context) {
        super(context);
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_feed_back, null);
        setContentView(mRootView);

        mCloseView = mRootView.findViewById(R.id.tv_close_ad);
        // Dismiss runs before the listener so the popup is gone first; the listener may be null,
        // and is set by addActionListener or showFeedbackWindow.
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mActionListener != null) {
                    mActionListener.onClick(ActionListener.ACTION_CLOSE_AD);
                }
            }
        });

        mFeedbackView = mRootView.findViewById(R.id.tv_feed_back);
        mFeedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mActionListener != null) {
                    mActionListener.onClick(ActionListener.ACTION_FEED_BACK);
                }
                // Runs after the listener, using the ad stored by the last showFeedbackWindow
                // call.
                feedback(mNativeAdWrapper);
            }
        });
    }

    /**
     * True when more than Util.dipToPixel2(154) pixels lie between the anchor's top edge in its
     * window and DeviceInfor.DisplayHeight(). Example: with a display height of 2000, an anchor
     * top of 1700 and a converted value of 462, 300 is not greater than 462, so the result is
     * false.
     */
    private boolean isShowBottom(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        return DeviceInfor.DisplayHeight() - location[1] > Util.dipToPixel2(154);
    }

    /**
     * Applies theme colors and picks the background by mShowBottom: true uses the
     * icon_feed_back_bg pair and false the bg_feed_back_bottom pair, each with a night variant.
     * The colors are #AARRGGBB strings, so dark mode gives partly transparent white text and
     * lines.
     */
    private void initUI() {
        boolean isDarkTheme = ThemeManager.getInstance().isDarkTheme();
        int textColor = Color.parseColor(isDarkTheme ? "#DBFFFFFF" : "#000000");
        if (mCloseView != null) {
            mCloseView.setTextColor(textColor);
        }
        if (mFeedbackView != null) {
            mFeedbackView.setTextColor(textColor);
        }
        int lineColor = Color.parseColor(isDarkTheme ? "#33FFFFFF" : "#33000000");
        if (mDividerLine != null) {
            mDividerLine.setBackgroundColor(lineColor);
        }

        if (mShowBottom) {
            if (mRootView != null) {
                mRootView.setBackgroundResource(isDarkTheme ? R.drawable.icon_feed_back_bg_night : R.drawable.icon_feed_back_bg);
            }
        } else {
            if (mRootView != null) {
                mRootView.setBackgroundResource(isDarkTheme ? R.drawable.bg_feed_back_bottom_night : R.drawable.bg_feed_back_bottom);
            }
        }
    }

    public void addActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void feedback(NativeAdWrapper ad) {
        if (ad == null) {
            return;
        }
        ComplainAddInfo complainAddInfo = new ComplainAddInfo();
        complainAddInfo.setAppId("50048");
        // Prefers the OAID and falls back to DeviceInfor.getDeviceId() only when the OAID is null
        // or empty.
        String deviceId = DeviceInfor.getOaid();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceInfor.getDeviceId();
        }
        complainAddInfo.setDeviceId(deviceId);
        complainAddInfo.setDisableUserUpload(true);
        complainAddInfo.setSceneId(FeedBackConst.SCENE_ID);
        complainAddInfo.setSubSceneId(FeedBackConst.SUB_SCENE_ID);
        AdditionalContext additionalContext = new AdditionalContext();
        additionalContext.setAdvertiseTitle(ad.title);
        additionalContext.setCreativeId(ad.contentId);
        additionalContext.setLandingPageUrl(ad.intentUri);
        additionalContext.setSlotId("u81b6lm4oh");
        List<ImageInfo> rawImageInfos = ad.rawImageInfos;
        // The image list is set only when the ad has one; null entries are skipped, so the URL
        // list can be shorter than rawImageInfos.
        if (rawImageInfos != null) {
            List<String> imageUrl = new ArrayList<>();
            for (ImageInfo rawImageInfo : rawImageInfos) {
                if (rawImageInfo != null) {
                    imageUrl.add(rawImageInfo.getOriginalUrl());
                }
            }
            additionalContext.setImageUrl(imageUrl);
        }
        // The digest is taken over the JSON before advertiseId is set, so the id never hashes
        // itself; setting it first would change the value. If hashing fails, the id is an empty
        // string.
        String digest = digest(JSON.toJSONString(additionalContext));
        additionalContext.setAdvertiseId(digest);
        complainAddInfo.setAdditionalContext(additionalContext);
        String complainInfo = JSON.toJSONString(complainAddInfo);

        // The complaint JSON and the feedback URL travel together in a Bundle to
        // SchemeUtil2.openPPSFeedback.
        Bundle param = new Bundle();
        param.putString(FeedBackConst.KEY_COMPLAIN_INFO, complainInfo);
        param.putString("url", FeedBackConst.FEED_BACK_URL);
        SchemeUtil2.openPPSFeedback(param);

        // Tracking is skipped unless setEventParams supplied both values; a JSONException is only
        // logged, and the feedback page has already been requested by then.
        if (!TextUtils.isEmpty(mPosCode) && !TextUtils.isEmpty(mAdId)) {
            JSONObject eventJson = new JSONObject();
            try {
                eventJson.put("pointId", "3677");
                eventJson.put("ad_id", mAdId);
                eventJson.put("position", "pps投诉入口");
                eventJson.put("ad_pos_id", mPosCode);
                SensorsTracker.trackEvent(APP.getCurrFragment(), "click_ad_float", eventJson);
            } catch (JSONException e) {
                LOG.E(TAG, "feedback: report event: " + e.getMessage());
            }
        }
    }

    /**
     * The argument is not read: initUI gets the theme from ThemeManager itself and keeps the
     * current mShowBottom placement.
     */
    public void onThemeChange(boolean dark) {
        initUI();
    }

    /**
     * Returns the lowercase hex SHA-256 of the text's bytes in the platform default charset, or an
     * empty string for empty input or any exception.
     */
    private String digest(String plainText) {
        if (TextUtils.isEmpty(plainText)) {
            return "";
        }
        try {
            return bytesToHexString(digest(plainText.getBytes()));
        } catch (Exception e) {
            LOG.E(TAG, "digest: ");
        }
        return "";
    }

    /**
     * Each byte is masked to 0..255 and written as two hex digits, with a leading zero added to
     * single digits: byte -1 becomes ff and byte 10 becomes 0a. A 32-byte SHA-256 result gives 64
     * characters.
     */
    private String bytesToHexString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            int value = bytes[i] & 0xff;
            String hexValue = Integer.toHexString(value);
            if (hexValue.length() == 1) {
                stringBuilder.append('0');
            }
            stringBuilder.append(hexValue);
        }
        return stringBuilder.toString();
    }

    /**
     * Returns an empty array if SHA-256 is unavailable, and bytesToHexString turns that into an
     * empty string.
     */
    private byte[] digest(byte[] text) {
        byte[] result = new byte[0];
        try {
            MessageDigest crypt = MessageDigest.getInstance("SHA-256");
            crypt.reset();
            crypt.update(text);
            result = crypt.digest();
        } catch (NoSuchAlgorithmException e) {
            LOG.E(TAG, "digest: " + e.getMessage());
        }
        return result;
    }

    /**
     * Receives which item was tapped, as ACTION_CLOSE_AD or ACTION_FEED_BACK, after the popup has
     * been dismissed.
     */
    public interface ActionListener {

        int ACTION_CLOSE_AD = 1;
        int ACTION_FEED_BACK = 2;

        void onClick(int type);
    }

    /**
     * Shows the popup below the view without storing an ad or restyling it; does nothing if the
     * popup is already showing.
     */
    public void show(final View view, int relativeX, int relativeY) {
        if (isShowing()) {
            return;
        }
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable combined with outside touchable lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        showAsDropDown(view, relativeX, relativeY);
    }

    /**
     * Returns false without showing when the anchor or ad is null, or when the popup is already
     * up; in the second case the new ad and listener still replace the old ones.
     */
    public boolean showFeedbackWindow(View anchor, int xoff, int yoff, NativeAdWrapper ad, ActionListener listener) {
        if (anchor == null || ad == null) {
            return false;
        }
        this.mNativeAdWrapper = ad;
        this.mActionListener = listener;
        if (isShowing()) {
            return false;
        }
        mShowBottom = isShowBottom(anchor);
        initUI();
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // When mShowBottom is false, the caller's yoff is dropped and the popup is shifted upward
        // by Util.dipToPixel2(154) instead.
        showAsDropDown(anchor, xoff, mShowBottom ? yoff : -Util.dipToPixel2(154));
        return true;
    }

    public void setEventParams(String posCode, String adId) {
        mPosCode = posCode;
        mAdId = adId;
    }
}
