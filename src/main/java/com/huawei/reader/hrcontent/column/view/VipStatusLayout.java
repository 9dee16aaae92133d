/*
 * A card that shows the signed-in user's VIP state: an avatar, a name, a VIP flag, a line per
 * right with its expiry date, and one action button. fillData drives it: a logged-out user gets
 * showLoggedOut; a logged-in user first gets showInactive, then two chained requests fetch the
 * user's rights and the right catalogue. filterRights splits the catalogue into valid and invalid
 * matches, and updateRightsView then picks showVipEnabled or showInactive. The show methods change
 * the same views and drawables in place, so a state keeps any property the next show method does
 * not overwrite. Clicks send logged-out users to login and others to the VIP page.
 */
package com.huawei.reader.hrcontent.column.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.base.IHrContentBridgeService;
import com.huawei.reader.hrwidget.view.CustomImageView;
import com.huawei.reader.http.bean.RightDisplayInfo;
import com.huawei.reader.http.bean.UserVipRight;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext2;
import unnamed.AllVipRights;
import unnamed.CardStyleUtils2;
import unnamed.CastUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ComponentManager;
import unnamed.AppSignatureChecker;
import unnamed.LoginManager3;
import unnamed.LoginRequest;
import unnamed.AppLog2;
import unnamed.ReaderInterfaceCacheUtil;
import unnamed.RequestCallback;
import unnamed.NetworkChangeMonitor;
import unnamed.PageVisibleListener;
import unnamed.ResUtils;
import unnamed.ToastUtils;
import unnamed.TimeUtils5;
import unnamed.StringUtils4;
import unnamed.UserInfo3;
import unnamed.TouchUtils;

public class VipStatusLayout extends FrameLayout implements View.OnClickListener, PageVisibleListener {
    private static final String TAG = "Content_VipStatusLayout";

    /**
     * Full-size backdrop added before the layout is inflated, so every inflated child draws on top
     * of it; only showVipEnabled makes it visible.
     */
    public final CustomImageView textureImage;

    /**
     * Set as textureImage's background, not avatarView's; showVipEnabled paints it with a
     * left-to-right gradient, and no other method resets it.
     */
    public final GradientDrawable avatarBackground;

    public final CustomImageView avatarView;

    public final TextView nameView;

    public final ImageView vipFlagView;

    public final TextView infoView;

    public final HwButton actionButton;

    public final GradientDrawable buttonBackground;

    public final GradientDrawable layoutBackground;

    /**
     * Catalogue entries matched to the user's rights; whether this list is empty decides if
     * showVipEnabled shows the action button.
     */
    public final List<RightDisplayInfo> validRightList = new ArrayList<>();

    public final List<RightDisplayInfo> invalidRightList = new ArrayList<>();

    /**
     * Null rather than an empty list when the last response had no rights, so updateRightsView
     * only needs an emptiness check to pick the look.
     */
    public List<UserVipRight> userVipRights;

    /**
     * Avatar frame width in pixels for the inactive look; strokeWidth below is the thicker frame
     * for the enabled look.
     */
    public final int thinStrokeWidth = ResUtils.dp2Px(AppContext2.getContext(), 0.5f);

    public final int strokeWidth = ResUtils.dp2Px(AppContext2.getContext(), 0.75f);

    /**
     * Start and end colours of the button gradient in the inactive look, applied by
     * setLoginBtn(false).
     */
    public final int[] unEnableBtnBgColors = new int[] {
        ResUtils.getColor(AppContext2.getContext(), R.color.content_vip_un_enable_btn_bg_start),
        ResUtils.getColor(AppContext2.getContext(), R.color.content_vip_un_enable_btn_bg_end),
    };

    public final int[] enableBtnBgColors = new int[] {
        ResUtils.getColor(AppContext2.getContext(), R.color.content_vip_enable_btn_bg_start),
        ResUtils.getColor(AppContext2.getContext(), R.color.content_vip_enable_btn_bg_end),
    };

    /**
     * The same colour twice, so the gradient API yields a solid accent fill for the login button.
     */
    public final int[] accentColors = new int[] {
        ResUtils.getColor(AppContext2.getContext(), R.color.reader_harmony_a1_accent),
        ResUtils.getColor(AppContext2.getContext(), R.color.reader_harmony_a1_accent)
    };

    public final int[] enableIvBgColors = new int[] {
        ResUtils.getColor(AppContext2.getContext(), R.color.content_vip_enable_iv_bg_start),
        ResUtils.getColor(AppContext2.getContext(), R.color.content_vip_enable_iv_bg_end),
    };

    /**
     * Ends with showInactive so the card has a complete look before fillData runs; findViewById
     * works only because inflation happens first.
     */
    public VipStatusLayout(@NonNull Context context) {
        super(context);

        layoutBackground = new GradientDrawable();
        layoutBackground.setColor(CardStyleUtils2.getBgColor());
        layoutBackground.setCornerRadius(CardStyleUtils2.getCornerRadii());
        setBackground(layoutBackground);

        avatarBackground = new GradientDrawable();
        avatarBackground.setCornerRadius(CardStyleUtils2.getCornerRadii());

        textureImage = new CustomImageView(context);
        textureImage.setImageResource(R.drawable.content_vip_layout_texture);
        textureImage.setScaleType(ImageView.ScaleType.FIT_XY);
        textureImage.setCornerRadius(CardStyleUtils2.getCornerRadii());
        textureImage.setDrawFrame(false);
        textureImage.setBackground(avatarBackground);
        textureImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT));
        addView(textureImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT));

        LayoutInflater.from(context).inflate(R.layout.content_catalog_vip_status, this);

        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        vipFlagView = findViewById(R.id.iv_vip_flag);
        infoView = findViewById(R.id.tv_info);
        actionButton = findViewById(R.id.hw_button);
        actionButton.setOnClickListener(this);

        // Half the avatar size as the corner radius makes the avatar a circle when the view has
        // that size.
        avatarView.setCornerRadius(ResUtils.getDimensionPixelSize(getContext(), R.dimen.content_comment_detail_avatar_size) / 2);

        buttonBackground = new GradientDrawable();
        buttonBackground.setCornerRadius(ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_margin_l));
        actionButton.setBackground(buttonBackground);

        showInactive();
    }

    /**
     * Trims characters from the end until the text plus a reserve fits infoView's measured width,
     * then appends an ellipsis and a space. The reserve is the width of the ellipsis and a space
     * plus 16 px. For example, with a 300 px width and a 40 px reserve, the text is cut until it
     * is at most 260 px wide. Text that already fits comes back unchanged. Before layout the width
     * is 0, so the whole text is removed and only the ellipsis remains.
     */
    private String ellipsizeInfo(String info) {
        if (StringUtils4.isEmpty(info)) {
            return info;
        }
        TextPaint textpaint = infoView.getPaint();
        int maxLines = 1;
        int width = infoView.getMeasuredWidth() * maxLines;
        StringBuilder buffer = new StringBuilder();
        buffer.append(info);
        int dship = (int) (textpaint.measureText("... ") + 2 * 8);
        if (textpaint.measureText(buffer.toString()) + dship > width) {
            // The emptiness check ends the loop even when nothing fits.
            while (textpaint.measureText(buffer.toString()) + dship > width && StringUtils4.isNotEmpty(buffer.toString())) {
                buffer.deleteCharAt(buffer.length() - 1);
            }
            buffer.append("...");
            buffer.append(" ");
        }
        return buffer.toString();
    }

    /**
     * Any user right gives the enabled look, but the button shows only if at least one of those
     * rights matched a valid catalogue entry.
     */
    private void updateRightsView() {
        if (!CollectionUtils.isEmpty(userVipRights)) {
            showVipEnabled(userVipRights, !CollectionUtils.isEmpty(validRightList));
        } else {
            showInactive();
        }
    }

    // Keeps the display infos whose right id matches one of the user's rights
    private void filterRights(AllVipRights allVipRightsInfo, List<UserVipRight> userVipRightList) {
        // Both lists are cleared first, so a new response replaces the old matches instead of
        // adding to them.
        validRightList.clear();
        invalidRightList.clear();
        List<RightDisplayInfo> allRightList = allVipRightsInfo.getRightList();
        List<RightDisplayInfo> allInvalidRightList = allVipRightsInfo.getInvalidRightList();
        // With no catalogue entries at all, both lists stay empty and updateRightsView hides the
        // button for a user with rights.
        if (CollectionUtils.isEmpty(allRightList) && CollectionUtils.isEmpty(allInvalidRightList)) {
            return;
        }
        // The results follow the order of the user's rights, and each right adds at most one entry
        // per list because the first match breaks. A right id listed twice by the user adds the
        // entry twice. Null items on either side are skipped.
        for (UserVipRight right : userVipRightList) {
            if (allRightList != null) {
                for (RightDisplayInfo vipRight : allRightList) {
                    if (right == null || vipRight == null) {
                        continue;
                    }
                    if (StringUtils4.isEqual(right.getRightId(), vipRight.getRightId())) {
                        validRightList.add(vipRight);
                        break;
                    }
                }
            }
            if (allInvalidRightList != null) {
                for (RightDisplayInfo vipRight : allInvalidRightList) {
                    if (right == null || vipRight == null) {
                        continue;
                    }
                    if (StringUtils4.isEqual(right.getRightId(), vipRight.getRightId())) {
                        invalidRightList.add(vipRight);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds one line per matched entry, valid entries before invalid ones, as "name : date". If
     * no user right has that id, the date stays empty. Each line is trimmed on its own, so a long
     * name shortens only its own line.
     */
    private void showRightsInfo(List<UserVipRight> userVipRightList) {
        StringBuilder info = new StringBuilder();
        List<RightDisplayInfo> rights = new ArrayList<>();
        rights.addAll(validRightList);
        rights.addAll(invalidRightList);

        for (RightDisplayInfo right : rights) {
            if (info.length() != 0) {
                info.append("\n");
            }

            String expireDate = "";
            for (UserVipRight item : userVipRightList) {
                if (StringUtils4.isEqual(right.getRightId(), item.getRightId())) {
                    // Takes the end time of the first user right with the same id.
                    expireDate = TimeUtils5.formatUtcTimeWithYMD(item.getEndTime());
                    break;
                }
            }
            info.append(ellipsizeInfo(right.getName() + " : " + expireDate));
        }
        infoView.setText(info.toString());

    }

    /**
     * When no valid right matched, the button becomes INVISIBLE and keeps its space, and the whole
     * card becomes clickable instead. That card listener is never removed by the other show
     * methods.
     */
    private void showVipEnabled(List<UserVipRight> userVipRightList, boolean isValidUser) {
        textureImage.setVisibility(VISIBLE);
        vipFlagView.setVisibility(VISIBLE);
        textureImage.setImageResId(R.drawable.content_vip_layout_texture);
        vipFlagView.setImageResource(R.drawable.content_sound_vip);
        avatarBackground.setColors(enableIvBgColors);
        avatarBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        avatarBackground.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        avatarView.setFrameColor(ResUtils.getColor(getContext(), R.color.content_vip_enable_stroke));
        avatarView.setDrawFrame(true);
        avatarView.setFrameStrokeWidth(strokeWidth);
        if (isValidUser) {
            actionButton.setText(R.string.overseas_reader_common_sound_vip_subscribe);
            actionButton.setVisibility(VISIBLE);
        } else {
            actionButton.setVisibility(INVISIBLE);
            setOnClickListener(this);
        }
        nameView.setTextColor(ResUtils.getColor(getContext(), R.color.content_vip_night_name));
        infoView.setTextColor(ResUtils.getColor(getContext(), R.color.content_vip_night_info));
        setLoginBtn(true);
        if (!CollectionUtils.isEmpty(userVipRightList)) {
            // Posted so the rights text is built after the view has been laid out, since
            // ellipsizeInfo reads infoView's measured width.
            infoView.post(() -> showRightsInfo(userVipRightList));
        } else {
            infoView.setText(R.string.overseas_reader_common_sound_vip_info_enabled_continuity_subscribe);
        }
    }

    /**
     * Hides the texture and the flag, drops the avatar frame and restyles the button as a login
     * button. It leaves avatarBackground as it was.
     */
    private void showLoggedOut() {
        textureImage.setVisibility(GONE);
        vipFlagView.setVisibility(GONE);
        avatarView.setDrawFrame(false);
        nameView.setText(R.string.overseas_reader_common_un_login);
        infoView.setText(R.string.overseas_reader_common_activate_vip_tips);
        nameView.setTextColor(ResUtils.getColor(getContext(), R.color.reader_color_a2_primary));
        infoView.setTextColor(ResUtils.getColor(getContext(), R.color.reader_color_a3_secondary));
        actionButton.setVisibility(VISIBLE);
        showUnLoginButton();
    }

    /**
     * Resets the card background, sets a grey flag and a thin light frame, and styles the button
     * as the enable action with the inactive gradient.
     */
    private void showInactive() {
        textureImage.setVisibility(GONE);
        vipFlagView.setVisibility(VISIBLE);
        vipFlagView.setImageResource(R.drawable.content_sound_vip_gray);
        layoutBackground.setColor(CardStyleUtils2.getBgColor());
        avatarView.setFrameColor(ResUtils.getColor(getContext(), R.color.black_10_opacity));
        avatarView.setDrawFrame(true);
        avatarView.setFrameStrokeWidth(thinStrokeWidth);
        nameView.setTextColor(ResUtils.getColor(getContext(), R.color.reader_color_a2_primary));
        infoView.setTextColor(ResUtils.getColor(getContext(), R.color.reader_color_a3_secondary));
        infoView.setText(R.string.overseas_reader_common_activate_vip_tips);
        actionButton.setText(R.string.overseas_reader_common_sound_vip_enable);
        actionButton.setVisibility(VISIBLE);
        setLoginBtn(false);
    }

    /**
     * If the button's layout params are not LinearLayout params, it logs and returns, keeping the
     * text but leaving the width and the second colour call unapplied.
     */
    private void showUnLoginButton() {
        buttonBackground.setColors(accentColors);
        actionButton.setText(R.string.overseas_reader_common_login_now);
        actionButton.setTextColor(ResUtils.getColor(getContext(), R.color.content_vip_un_login_btn));

        LinearLayout.LayoutParams layoutParams = CastUtils.cast(actionButton.getLayoutParams(), LinearLayout.LayoutParams.class);
        if (layoutParams == null) {
            AppLog2.e(TAG, "setSoundUnLoginBtn layoutParams is null");
            return;
        }
        layoutParams.width = ResUtils.getDimensionPixelSize(getContext(), R.dimen.content_vip_un_login_btn_width);
        actionButton.setLayoutParams(layoutParams);
        actionButton.setTextColor(ResUtils.getColor(getContext(), R.color.content_vip_un_login_btn));
    }

    /**
     * isEnabled picks both the gradient pair and the text colour; the width is the same in both
     * cases. On the early return the text colour is not updated.
     */
    private void setLoginBtn(boolean isEnabled) {
        buttonBackground.setColors(isEnabled ? enableBtnBgColors : unEnableBtnBgColors);
        buttonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        buttonBackground.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        LinearLayout.LayoutParams layoutParams = CastUtils.cast(actionButton.getLayoutParams(), LinearLayout.LayoutParams.class);
        if (layoutParams == null) {
            AppLog2.e(TAG, "setSoundLoginBtn layoutParams is null");
            return;
        }
        layoutParams.width = ResUtils.getDimensionPixelSize(getContext(), R.dimen.content_vip_login_btn_width);
        actionButton.setLayoutParams(layoutParams);
        actionButton.setTextColor(isEnabled ? ResUtils.getColor(getContext(), R.color.content_vip_enable_btn_text)
            : ResUtils.getColor(getContext(), R.color.content_vip_un_enable_btn_text));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Every touch event goes through TouchUtils.changeCancelWhenTouchUp before the usual
        // FrameLayout dispatch.
        TouchUtils.changeCancelWhenTouchUp(this, e);

        return super.dispatchTouchEvent(e);
    }

    public void fillData() {
        // Reset first so a photo from an earlier account does not remain; it is replaced only when
        // the new account has a non-empty photo URL.
        avatarView.setImageResId(R.drawable.content_icon_default);
        if (!LoginManager3.getInstance().checkAccountState()) {
            showLoggedOut();
            return;
        }
        UserInfo3 info = LoginManager3.getInstance().getAccountInfo();
        if (StringUtils4.isNotEmpty(info.getPhotoUrl())) {
            avatarView.setImageUrl(info.getPhotoUrl());
        }
        nameView.setText(info.getNickName());
        // The inactive look stays while the requests run. If either request fails, only a log is
        // written, so the card stays inactive and the lists keep their last contents.
        showInactive();

        ReaderInterfaceCacheUtil.getUserVipRight(new RequestCallback<List<UserVipRight>>() {
            @Override
            public void onError(String errorCode) {
                AppLog2.e(TAG, "fillData.getUserVipRight.onError, ErrorCode:" + errorCode);
            }

            @Override
            public void onComplete(List<UserVipRight> userVipRightList) {
                // An empty response is stored as null.
                userVipRights = CollectionUtils.isEmpty(userVipRightList) ? null : userVipRightList;
                // The catalogue is requested only after the user's rights arrive, so both results
                // are available when the lists are filled.
                ReaderInterfaceCacheUtil.getRightDisplayInfos(new RequestCallback<AllVipRights>() {
                    @Override
                    public void onError(String errorCode) {
                        AppLog2.e(TAG, "fillData.getRightDisplayInfos.onError, ErrorCode:" + errorCode);
                    }

                    @Override
                    public void onComplete(AllVipRights allVipRightsInfo) {
                        // Tests and passes the callback's own list, not the field, so filterRights
                        // never gets null.
                        if (allVipRightsInfo != null && CollectionUtils.isNotEmpty(userVipRightList)) {
                            filterRights(allVipRightsInfo, userVipRightList);
                        } else {
                            // Clearing here removes matches from an earlier call. For example, if
                            // the user has rights but the catalogue is null, updateRightsView
                            // shows the enabled look with the button hidden, and showRightsInfo
                            // sets an empty text.
                            validRightList.clear();
                            invalidRightList.clear();
                        }
                        updateRightsView();
                    }
                });
            }
        }, true);
    }

    @Override
    public void onClick(View v) {
        // Handles both the button and the whole card, which becomes a listener in showVipEnabled.
        if (v == actionButton || v == this) {
            // Login starts only when the user is logged out and the context is an Activity. A
            // logged-out user in a non-Activity context falls through to the VIP page branch.
            if (!LoginManager3.getInstance().checkAccountState() && getContext() instanceof Activity) {
                // Without a network connection, a toast is shown and login is not attempted.
                if (!NetworkChangeMonitor.isNetworkConn()) {
                    ToastUtils.toastLongMsg(ResUtils.getString(AppContext2.getContext(), R.string.user_network_error));
                    return;
                }
                LoginManager3.getInstance()
                    .login(new LoginRequest.LoginRequestBuilder().setActivity((Activity) getContext()).build());
            } else {
                IHrContentBridgeService service = ComponentManager.getService(IHrContentBridgeService.class);
                // If no bridge service is registered, the click does nothing.
                if (service != null) {
                    service.openMyVipActivity(getContext());
                }
            }
        }
    }

    @Override
    public void onPageVisibleChanged(boolean isVisible) {
        // Runs only when the page becomes visible and AppSignatureChecker.isListenSDK() is true;
        // it auto-logs in a logged-out user or an account that needs updating. Nothing happens
        // when the page is hidden.
        if (isVisible && AppSignatureChecker.isListenSDK()) {
            if (!LoginManager3.getInstance().checkAccountState()
                || LoginManager3.getInstance().getAccountInfo().isNeedUpdateAccount()) {
                LoginManager3.getInstance().autoLogin(new LoginRequest());
            }
        }
    }
}
