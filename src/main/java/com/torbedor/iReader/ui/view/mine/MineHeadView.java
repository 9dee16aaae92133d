package com.torbedor.iReader.ui.view.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.CircleImageView;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;

import unnamed.AudioPlayEntryUtils;
import unnamed.UserInfo4;

/**
 * Head of the "Me" page: avatar, name, a status line (level / VIP, or "today N min"), and, when
 * logged out, the login prompt. Taps: the avatar or name open the user centre (or login when
 * logged out), the status line opens the level page. A small audio-play entry sits at the right
 * (registered with AudioPlayEntryUtils; removeAudioPlayEntry unregisters it).
 */
public class MineHeadView extends LinearLayout implements View.OnClickListener {

    public interface OnMeHeadViewListener {
        void login();

        void openCenter();

        void openLv();
    }

    public static final int STATE_UNLOGIN = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOGIN = 2;

    public CircleImageView mAvatarView;
    public TextView mNameView;
    public TextView mStatusView;
    public PlayTrendsView mPlayEntryView;
    public OnMeHeadViewListener mListener;
    public int mState = STATE_UNLOGIN;
    public UserInfo4 mUserInfo;
    public int mTodaySeconds;

    public MineHeadView(Context context) {
        this(context, null);
    }

    public MineHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = Util.dipToPixel(context, 16);
        setPadding(pad, Util.dipToPixel(context, 24), pad, Util.dipToPixel(context, 24));

        mAvatarView = new CircleImageView(context);
        int avatar = Util.dipToPixel(context, 64);
        addView(mAvatarView, new LayoutParams(avatar, avatar));
        mAvatarView.setImageResource(R.drawable.profile_default_avatar);
        mAvatarView.setOnClickListener(this);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        LayoutParams textsLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textsLp.leftMargin = Util.dipToPixel(context, 12);
        addView(texts, textsLp);

        mNameView = new TextView(context);
        mNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mNameView.setSingleLine(true);
        mNameView.setEllipsize(TextUtils.TruncateAt.END);
        HWRely.setHwChineseMediumFonts(mNameView);
        mNameView.setOnClickListener(this);
        texts.addView(mNameView);

        mStatusView = new TextView(context);
        mStatusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mStatusView.setSingleLine(true);
        mStatusView.setOnClickListener(this);
        texts.addView(mStatusView);

        mPlayEntryView = new PlayTrendsView(context);
        mPlayEntryView.setViewCustom(Util.dipToPixel2(14), Util.dipToPixel2(3), Util.dipToPixel2(2));
        int entry = Util.dipToPixel(context, 24);
        addView(mPlayEntryView, new LayoutParams(entry, entry));
        AudioPlayEntryUtils.addView(mPlayEntryView);

        onThemeChanged();
        bindUnLoginView();
    }

    public void setOnMeHeadViewListener(OnMeHeadViewListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (mState == STATE_UNLOGIN) {
            mListener.login();
        } else if (v == mStatusView) {
            mListener.openLv();
        } else {
            mListener.openCenter();
        }
    }

    public void bindUnLoginView() {
        mState = STATE_UNLOGIN;
        mUserInfo = null;
        mNameView.setText(R.string.login);
        mStatusView.setText(R.string.login_tip);
        mAvatarView.setImageResource(R.drawable.profile_default_avatar);
    }

    /** logged in, profile not loaded yet */
    public void bindLoginView() {
        mState = STATE_LOGIN;
        String name = Account.getInstance().getNickName();
        mNameView.setText(TextUtils.isEmpty(name) ? Account.getInstance().getUserName() : name);
        bindStatus();
        refreshAvatarView();
    }

    public void bindLoadingView() {
        mState = STATE_LOADING;
        mStatusView.setText(R.string.loading);
    }

    public void bindView(UserInfo4 userInfo) {
        mState = STATE_LOGIN;
        mUserInfo = userInfo;
        if (userInfo != null && !TextUtils.isEmpty(userInfo.mTitle)) {
            mNameView.setText(userInfo.mTitle);
        } else {
            String name = Account.getInstance().getNickName();
            mNameView.setText(TextUtils.isEmpty(name) ? Account.getInstance().getUserName() : name);
        }
        if (userInfo != null) {
            mTodaySeconds = userInfo.mTimeTody * 60;
        }
        bindStatus();
        refreshAvatarView();
    }

    /** today's reading time, in seconds */
    public void bindTimeTody(int seconds) {
        mTodaySeconds = seconds;
        if (mState != STATE_UNLOGIN) {
            bindStatus();
        }
    }

    private void bindStatus() {
        StringBuilder sb = new StringBuilder();
        if (mUserInfo != null) {
            if (!TextUtils.isEmpty(mUserInfo.mLv)) {
                sb.append("Lv.").append(mUserInfo.mLv);
            }
            if (mUserInfo.mIsSVIP) {
                sb.append(sb.length() > 0 ? " · " : "").append("SVIP");
            } else if (mUserInfo.mIsVIP) {
                sb.append(sb.length() > 0 ? " · " : "").append("VIP");
            }
        }
        sb.append(sb.length() > 0 ? " · " : "").append("今日阅读").append(mTodaySeconds / 60).append("分钟");
        mStatusView.setText(sb.toString());
    }

    /** reloads the avatar (user info's avatar url, else the account's) */
    public void refreshAvatarView() {
        String url = mUserInfo != null && !TextUtils.isEmpty(mUserInfo.mAvatar) ? mUserInfo.mAvatar
                : Account.getInstance().getUserAvatar();
        if (mState == STATE_UNLOGIN || TextUtils.isEmpty(url)) {
            mAvatarView.setImageResource(R.drawable.profile_default_avatar);
            return;
        }
        final String path = PluginRely.getDownloadFullIconPathHashCode(url);
        VolleyLoader.getInstance().get(url, path, new ImageListener() {
            @Override
            public void onErrorResponse(ErrorVolley error) {
            }

            @Override
            public void onResponse(ImageContainer container, boolean isImmediate) {
                Bitmap bmp = container == null ? null : container.mBitmap;
                if (bmp != null && !bmp.isRecycled() && path.equalsIgnoreCase(container.mCacheKey)) {
                    mAvatarView.setImageBitmap(bmp);
                }
            }
        });
    }

    public void removeAudioPlayEntry() {
        AudioPlayEntryUtils.removeView(mPlayEntryView);
    }

    public void onThemeChanged() {
        mNameView.setTextColor(Util.getColor(R.color.color_common_text_primary));
        mStatusView.setTextColor(Util.getColor(R.color.color_common_text_secondary));
        mPlayEntryView.setAnimColor(Util.getColor(R.color.color_common_text_primary));
    }
}
