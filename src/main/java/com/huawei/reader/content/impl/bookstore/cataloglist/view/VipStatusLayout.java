/*
 * Shows the user's avatar, nickname and VIP status on a card, with one button that either starts
 * sign-in or opens the VIP page. fillData checks the account, then fetches the user's VIP rights
 * and, after that succeeds, the catalogue of right display infos. matchRights splits the matching
 * catalogue entries into validRights and invalidRights, and refreshVipState uses those shared
 * lists to choose the normal or VIP look. Attaching to a window registers for recharge events,
 * login callbacks and account changes, and detaching unregisters all three, so refreshes arrive
 * only while the view is attached.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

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

import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.hrwidget.view.CustomImageView;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.RightDisplayInfo;
import com.huawei.reader.http.bean.UserVipRight;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.api.IVipService;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.LoginCompleteCallback;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ReaderInterfaceCacheUtil;
import unnamed.AllVipRights;
import unnamed.RequestCallback4;
import unnamed.CardStyleUtils;
import unnamed.CastUtils;
import unnamed.NetworkUtils2;
import unnamed.ServiceLoader;
import unnamed.TouchUtils;
import unnamed.UserInfo3;
import unnamed.LoginRequest;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.LoginResponse;
import unnamed.ResourceUtils;
import unnamed.BaseView;
import unnamed.ToastUtils;
import unnamed.LoginManager3;
import unnamed.TimeUtils5;
import unnamed.EventMessage;
import unnamed.EventBus2;
import unnamed.StringUtils;
import unnamed.EventMessageListener;
import unnamed.DispatchMode;
import unnamed.EventSubscriber;
import unnamed.DeviceUtils;
import unnamed.AccountListener;

public class VipStatusLayout extends FrameLayout implements View.OnClickListener, EventMessageListener, LoginCompleteCallback, BaseView {
    /**
     * Rights from the last fillData, stored as null instead of an empty list; refreshVipState
     * reads it to choose between the VIP and normal looks.
     */
    public List<UserVipRight> userVipRights;
    /**
     * Both lists hold catalogue entries whose right id matches one of the user's rights;
     * matchRights or fillData clears and refills them on each load, and showRightInfo lists valid
     * entries before invalid ones.
     */
    public List<RightDisplayInfo> validRights = new ArrayList<>();
    public List<RightDisplayInfo> invalidRights = new ArrayList<>();
    /**
     * The card background, recoloured by showNormalState.
     */
    public GradientDrawable bgDrawable;
    /**
     * Background behind the texture image, given the VIP gradient in showVipState.
     */
    public GradientDrawable textureBgDrawable;
    /**
     * One drawable is shared by the button across all three looks, so each look must set its own
     * colors again.
     */
    public GradientDrawable buttonBgDrawable;
    public CustomImageView textureView;
    public CustomImageView avatarView;
    public TextView nameView;
    public ImageView vipFlagView;
    public TextView infoView;
    public HwButton button;
    /**
     * Frame widths are converted from dp once, with the application context, at construction.
     */
    public int normalStrokeWidth = ResourceUtils.dp2Px(AppContext.getContext(), 0.5f);
    public int vipStrokeWidth = ResourceUtils.dp2Px(AppContext.getContext(), 0.75f);
    /**
     * Each color pair is the start and end of a left-to-right gradient.
     */
    public int[] unEnableBtnColors = {ResourceUtils.getColor(AppContext.getContext(), R.color.content_vip_un_enable_btn_bg_start), ResourceUtils.getColor(AppContext.getContext(), R.color.content_vip_un_enable_btn_bg_end)};
    public int[] enableBtnColors = {ResourceUtils.getColor(AppContext.getContext(), R.color.content_vip_enable_btn_bg_start), ResourceUtils.getColor(AppContext.getContext(), R.color.content_vip_enable_btn_bg_end)};
    /**
     * Both entries are the same color, so the sign-in button shows as a flat fill.
     */
    public int[] unLoginBtnColors = {ResourceUtils.getColor(AppContext.getContext(), R.color.reader_harmony_a1_accent), ResourceUtils.getColor(AppContext.getContext(), R.color.reader_harmony_a1_accent)};
    public int[] vipBgColors = {ResourceUtils.getColor(AppContext.getContext(), R.color.content_vip_enable_iv_bg_start), ResourceUtils.getColor(AppContext.getContext(), R.color.content_vip_enable_iv_bg_end)};
    /**
     * Created at construction for "recharge_pay" events, but only registered between attach and
     * detach.
     */
    public EventSubscriber eventSubscriber = EventBus2.getInstance().getSubscriber(this).addAction("recharge_pay");
    /**
     * Logout switches to the signed-out look; an account refresh reloads with the cache allowed.
     */
    public final AccountListener accountListener = new AccountListener() {
        @Override
        public void onLogout() {
            showUnLoginState();
        }

        @Override
        public void onRefresh() {
            VipStatusLayout.this.fillData();
        }
    };

    /**
     * Layers are built bottom-up: the background drawable, then the full-size texture view added
     * first so it sits beneath the inflated content, then the layout inflated into this view. The
     * card starts in the normal look until fillData runs.
     */
    public VipStatusLayout(@NonNull Context context) {
        super(context);
        this.bgDrawable = new GradientDrawable();
        this.bgDrawable.setColor(CardStyleUtils.getBgColor());
        this.bgDrawable.setCornerRadius(CardStyleUtils.getCornerRadii());
        setBackground(this.bgDrawable);
        this.textureBgDrawable = new GradientDrawable();
        this.textureBgDrawable.setCornerRadius(CardStyleUtils.getCornerRadii());
        this.textureView = new CustomImageView(context);
        this.textureView.setImageResource(R.drawable.content_vip_layout_texture);
        this.textureView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.textureView.setCornerRadius(CardStyleUtils.getCornerRadii());
        this.textureView.setDrawFrame(false);
        this.textureView.setBackground(this.textureBgDrawable);
        // -1 is MATCH_PARENT, so the texture covers the whole card.
        this.textureView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        addView(this.textureView, new FrameLayout.LayoutParams(-1, -1));
        LayoutInflater.from(context).inflate(R.layout.content_catalog_vip_status, this);
        this.avatarView = (CustomImageView) findViewById(R.id.iv_avatar);
        this.nameView = (TextView) findViewById(R.id.tv_name);
        this.vipFlagView = (ImageView) findViewById(R.id.iv_vip_flag);
        this.infoView = (TextView) findViewById(R.id.tv_info);
        this.button = (HwButton) findViewById(R.id.hw_button);
        this.button.setOnClickListener(this);
        // A radius of half the avatar size makes the avatar round.
        this.avatarView.setCornerRadius(ResourceUtils.getDimensionPixelSize(context, R.dimen.content_comment_detail_avatar_size) / 2);
        this.buttonBgDrawable = new GradientDrawable();
        this.buttonBgDrawable.setCornerRadius(ResourceUtils.getDimensionPixelSize(context, R.dimen.reader_margin_l));
        this.button.setBackground(this.buttonBgDrawable);
        showNormalState();
    }

    /**
     * Used when signed in without VIP rights or after a fetch error; nameView text is left alone,
     * so the nickname set by fillData stays.
     */
    private void showNormalState() {
        this.textureView.setVisibility(View.GONE);
        this.vipFlagView.setVisibility(View.VISIBLE);
        this.vipFlagView.setImageResource(R.drawable.content_sound_vip_gray);
        this.bgDrawable.setColor(CardStyleUtils.getBgColor());
        this.avatarView.setFrameColor(ResourceUtils.getColor(getContext(), R.color.black_10_opacity));
        this.avatarView.setDrawFrame(true);
        this.avatarView.setFrameStrokeWidth(this.normalStrokeWidth);
        this.nameView.setTextColor(ResourceUtils.getColor(getContext(), R.color.reader_color_a2_primary));
        this.infoView.setTextColor(ResourceUtils.getColor(getContext(), R.color.reader_color_a3_secondary));
        this.infoView.setText(R.string.overseas_reader_common_activate_vip_tips);
        this.button.setText(R.string.overseas_reader_common_sound_vip_enable);
        this.button.setVisibility(View.VISIBLE);
        setLoginBtn(false);
    }

    /**
     * canSubscribe is true when validRights is non-empty. Otherwise the button is hidden but keeps
     * its space, and the whole card becomes clickable, which onClick accepts through its view ==
     * this check.
     */
    private void showVipState(final List<UserVipRight> list, boolean canSubscribe) {
        this.textureView.setVisibility(View.VISIBLE);
        this.vipFlagView.setVisibility(View.VISIBLE);
        this.textureView.setImageResId(R.drawable.content_vip_layout_texture);
        this.vipFlagView.setImageResource(R.drawable.content_sound_vip);
        this.textureBgDrawable.setColors(this.vipBgColors);
        // Gradient type 0 is a linear gradient.
        this.textureBgDrawable.setGradientType(0);
        this.textureBgDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        this.avatarView.setFrameColor(ResourceUtils.getColor(getContext(), R.color.content_vip_enable_stroke));
        this.avatarView.setDrawFrame(true);
        this.avatarView.setFrameStrokeWidth(this.vipStrokeWidth);
        if (canSubscribe) {
            this.button.setText(R.string.overseas_reader_common_sound_vip_subscribe);
            this.button.setVisibility(View.VISIBLE);
        } else {
            this.button.setVisibility(View.INVISIBLE);
            setOnClickListener(this);
        }
        this.nameView.setTextColor(ResourceUtils.getColor(getContext(), R.color.content_vip_night_name));
        this.infoView.setTextColor(ResourceUtils.getColor(getContext(), R.color.content_vip_night_info));
        setLoginBtn(true);
        // An empty list shows a generic subscription line; otherwise the per-right lines are built
        // on the next message-loop turn.
        if (CollectionUtils.isEmpty(list)) {
            this.infoView.setText(R.string.overseas_reader_common_sound_vip_info_enabled_continuity_subscribe);
        } else {
            // Posted so the info view has been measured before the text is truncated
            this.infoView.post(new Runnable() {
                @Override
                public void run() {
                    showRightInfo(list);
                }
            });
        }
    }

    /**
     * Hides the texture and VIP flag, drops the avatar frame and turns the button into a sign-in
     * button; the card background color is not reset here.
     */
    private void showUnLoginState() {
        this.textureView.setVisibility(View.GONE);
        this.vipFlagView.setVisibility(View.GONE);
        this.avatarView.setDrawFrame(false);
        this.nameView.setText(R.string.overseas_reader_common_un_login);
        this.infoView.setText(R.string.overseas_reader_common_activate_vip_tips);
        this.nameView.setTextColor(ResourceUtils.getColor(getContext(), R.color.reader_color_a2_primary));
        this.infoView.setTextColor(ResourceUtils.getColor(getContext(), R.color.reader_color_a3_secondary));
        this.button.setVisibility(View.VISIBLE);
        setUnLoginBtn();
    }

    /**
     * Solid sign-in styling with its own width dimension; if the button's layout params are not
     * LinearLayout params, the width stays unchanged and only an error is logged.
     */
    private void setUnLoginBtn() {
        this.buttonBgDrawable.setColors(this.unLoginBtnColors);
        this.button.setText(R.string.overseas_reader_common_login_now);
        this.button.setTextColor(ResourceUtils.getColor(getContext(), R.color.content_vip_un_login_btn));
        LinearLayout.LayoutParams layoutParams = CastUtils.cast(this.button.getLayoutParams(), LinearLayout.LayoutParams.class);
        if (layoutParams == null) {
            Logger.e("Content_VipStatusLayout", "setSoundUnLoginBtn layoutParams is null");
            return;
        }
        layoutParams.width = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.content_vip_un_login_btn_width);
        this.button.setLayoutParams(layoutParams);
        this.button.setTextColor(ResourceUtils.getColor(getContext(), R.color.content_vip_un_login_btn));
    }

    /**
     * Builds one line per entry of validRights followed by invalidRights, in the form "name :
     * date". The date is the end time of the first user right with the same id, formatted by
     * formatUtcTimeWithYMD, or empty when none matches. The list argument is used only for these
     * dates. For example, valid entries A and B give "A : dateA\nB : dateB", and each line is
     * ellipsized on its own.
     */
    private void showRightInfo(List<UserVipRight> list) {
        StringBuilder sb = new StringBuilder();
        ArrayList<RightDisplayInfo> arrayList = new ArrayList<>();
        arrayList.addAll(this.validRights);
        arrayList.addAll(this.invalidRights);
        for (RightDisplayInfo rightDisplayInfo : arrayList) {
            // A newline is added only before the second and later lines, so the text has no
            // leading break.
            if (sb.length() != 0) {
                sb.append("\n");
            }
            String endDate = "";
            Iterator<UserVipRight> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                UserVipRight next = it.next();
                if (StringUtils.isEqual(rightDisplayInfo.getRightId(), next.getRightId())) {
                    endDate = TimeUtils5.formatUtcTimeWithYMD(next.getEndTime());
                    break;
                }
            }
            sb.append(ellipsize(rightDisplayInfo.getName() + " : " + endDate));
        }
        this.infoView.setText(sb.toString());
    }

    // Cuts the text and appends "... " when it does not fit the width of the info view
    private String ellipsize(String text) {
        if (StringUtils.isEmpty(text)) {
            return text;
        }
        TextPaint paint = this.infoView.getPaint();
        int measuredWidth = this.infoView.getMeasuredWidth() * 1;
        StringBuilder sb = new StringBuilder();
        sb.append(text);
        // Reserves the width of "... " plus 16 px. For example, with a 300 px view and a 20 px
        // suffix, characters are removed from the end until the text is at most 264 px wide, and
        // then "... " is appended.
        int measureText = (int) (paint.measureText("... ") + 16.0f);
        if (paint.measureText(sb.toString()) + measureText > measuredWidth) {
            // The emptiness check ends the loop once every character is gone; with a measured
            // width of 0 the result is just "... ".
            while (paint.measureText(sb.toString()) + measureText > measuredWidth && StringUtils.isNotEmpty(sb.toString())) {
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.append("...");
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * enable picks the enabled or disabled gradient and text color, and both use the wider
     * login-button width. The VIP look passes true and the normal look passes false.
     */
    private void setLoginBtn(boolean enable) {
        this.buttonBgDrawable.setColors(enable ? this.enableBtnColors : this.unEnableBtnColors);
        this.buttonBgDrawable.setGradientType(0);
        this.buttonBgDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        LinearLayout.LayoutParams layoutParams = CastUtils.cast(this.button.getLayoutParams(), LinearLayout.LayoutParams.class);
        if (layoutParams == null) {
            Logger.e("Content_VipStatusLayout", "setSoundLoginBtn layoutParams is null");
            return;
        }
        layoutParams.width = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.content_vip_login_btn_width);
        this.button.setLayoutParams(layoutParams);
        this.button.setTextColor(ResourceUtils.getColor(getContext(), enable ? R.color.content_vip_enable_btn_text : R.color.content_vip_un_enable_btn_text));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        TouchUtils.changeCancelWhenTouchUp(this, motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Loads with cached results allowed.
     */
    public void fillData() {
        fillData(true);
    }

    /**
     * Resets the avatar to the default icon first, and loads the photo only when a URL is present,
     * so the icon stays otherwise. A signed-out account stops at the signed-out look. The
     * display-info request starts only after the rights request succeeds, and an error in either
     * one shows the normal look. useCache applies only to the rights request.
     */
    public void fillData(final boolean useCache) {
        this.avatarView.setImageResId(R.drawable.content_icon_default);
        Logger.i("dev", "ID:" + R.drawable.content_icon_default);
        if (!LoginManager3.getInstance().checkAccountState()) {
            showUnLoginState();
            return;
        }
        UserInfo3 accountInfo = LoginManager3.getInstance().getAccountInfo();
        if (StringUtils.isNotEmpty(accountInfo.getPhotoUrl())) {
            this.avatarView.setImageUrl(accountInfo.getPhotoUrl());
        }
        this.nameView.setText(accountInfo.getNickName());
        ReaderInterfaceCacheUtil.getUserVipRight(new RequestCallback4<List<UserVipRight>>() {
            @Override
            public void onComplete(final List<UserVipRight> list) {
                // Stores null for an empty result, which refreshVipState treats as having no
                // rights.
                VipStatusLayout.this.userVipRights = CollectionUtils.isEmpty(list) ? null : list;
                ReaderInterfaceCacheUtil.getRightDisplayInfos(new RequestCallback4<AllVipRights>() {
                    @Override
                    public void onComplete(AllVipRights allVipRight) {
                        // Matching is skipped when there are no display infos or no user rights.
                        // In that case the two right lists are emptied.
                        if (allVipRight != null && CollectionUtils.isNotEmpty(list)) {
                            matchRights(allVipRight, list);
                        } else {
                            VipStatusLayout.this.validRights.clear();
                            VipStatusLayout.this.invalidRights.clear();
                        }
                        // Runs after both lists are settled, so the chosen look matches the newest
                        // data.
                        refreshVipState();
                    }

                    @Override
                    public void onError(String errorCode) {
                        showNormalState();
                        Logger.e("Content_VipStatusLayout", "fillData.getRightDisplayInfos.onError, ErrorCode:" + errorCode);
                    }
                });
            }

            @Override
            public void onError(String errorCode) {
                showNormalState();
                Logger.e("Content_VipStatusLayout", "fillData.getUserVipRight.onError, ErrorCode:" + errorCode);
            }
        }, useCache);
    }

    /**
     * The VIP look appears whenever the user has any rights, even if none matched the catalogue;
     * the subscribe button appears only if at least one right matched rightList.
     */
    private void refreshVipState() {
        if (!CollectionUtils.isEmpty(this.userVipRights)) {
            showVipState(this.userVipRights, !CollectionUtils.isEmpty(this.validRights));
        } else {
            showNormalState();
        }
    }

    /**
     * For each user right, the first matching entry in rightList goes to validRights and the first
     * matching entry in invalidRightList goes to invalidRights, so one right can land in both.
     * Null rights or entries are skipped, and two user rights with the same id add the same entry
     * twice. For example, user ids {a, b}, rightList {a} and invalidRightList {b} give valid [a]
     * and invalid [b].
     */
    private void matchRights(AllVipRights allVipRight, List<UserVipRight> list) {
        this.validRights.clear();
        this.invalidRights.clear();
        List<RightDisplayInfo> rightList = allVipRight.getRightList();
        List<RightDisplayInfo> invalidRightList = allVipRight.getInvalidRightList();
        // When both catalogue lists are empty, the method returns with both result lists left
        // cleared.
        if (CollectionUtils.isEmpty(rightList) && CollectionUtils.isEmpty(invalidRightList)) {
            return;
        }
        for (UserVipRight userVipRight : list) {
            if (rightList != null) {
                Iterator<RightDisplayInfo> it = rightList.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    RightDisplayInfo next = it.next();
                    if (userVipRight != null && next != null && StringUtils.isEqual(userVipRight.getRightId(), next.getRightId())) {
                        this.validRights.add(next);
                        break;
                    }
                }
            }
            if (invalidRightList != null) {
                Iterator<RightDisplayInfo> it2 = invalidRightList.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    RightDisplayInfo next2 = it2.next();
                    if (userVipRight != null && next2 != null && StringUtils.isEqual(userVipRight.getRightId(), next2.getRightId())) {
                        this.invalidRights.add(next2);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void loginComplete(LoginResponse loginResult) {
        LoginManager3.getInstance().addLoginCallback(this);
        if (!"RESPONSE_INTERCEPT_LOGIN_TAG".equals(CollectionUtils.getListElement(loginResult.getTags(), 0))) {
            fillData();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.eventSubscriber.register();
        if (!LoginManager3.getInstance().checkAccountState()) {
            this.avatarView.setImageResId(R.drawable.content_icon_default);
        }
        LoginManager3.getInstance().addLoginCallback(this);
        // The account listener is dispatched in MAIN mode, and it updates views.
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).register(DispatchMode.MAIN, this.accountListener);
    }

    @Override
    public void onClick(View view) {
        if (view != this.button && view != this) {
            return;
        }
        if (!LoginManager3.getInstance().checkAccountState() && (getContext() instanceof Activity)) {
            if (!NetworkUtils2.isNetworkConn()) {
                ToastUtils.toastLongMsg(ResourceUtils.getString(AppContext.getContext(), R.string.user_network_error));
                return;
            }
            LoginManager3.getInstance().login(new LoginRequest.LoginRequestBuilder().setActivity((Activity) getContext()).build());
            return;
        }
        IVipService iVipService = ServiceLoader.getService(IVipService.class);
        if (iVipService != null) {
            iVipService.launchMyVipActivity(getContext());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.eventSubscriber.unregister();
        LoginManager3.getInstance().removeLoginCallback(this);
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).unregister(this.accountListener);
    }

    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        if ("recharge_pay".equals(eventMessage.getAction()) && eventMessage.getIntExtra("product_type", 0) == Product.ProductType.VIP.getType() && eventMessage.getIntExtra("recharge_status", 0) == 1) {
            fillData(false);
        }
    }

    @Override
    public void onPagePaused() {
    }

    @Override
    public void onPageResumed() {
        if (DeviceUtils.isListenSDK() && (!LoginManager3.getInstance().checkAccountState() || LoginManager3.getInstance().getAccountInfo().isNeedUpdateAccount())) {
            LoginManager3.getInstance().autoLogin(new LoginRequest());
        }
    }
}
