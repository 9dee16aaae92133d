/*
 * Abstract base for the personal-center main screen. It holds the header, toolbar, list and badge
 * views plus an AccountActions2 presenter, none of which are assigned here, so subclasses must set
 * them before the lifecycle callbacks use them. Clicks on the avatar or name go through
 * onUserInfoClick, which chooses login or the account center by login state. setVipStatus drives
 * the avatar's content description, its image and the VIP icon. Resume, orientation and
 * configuration changes re-run the layout adaptation, including a name width measured after layout
 * through post.
 */
package com.huawei.reader.user.impl.common;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.view.BadgeView;
import com.huawei.reader.http.bean.UserAssetBrief;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.common.view.CollapsibleToolbar;
import com.huawei.reader.user.impl.common.view.CoordinatorOverScrollRecyclerView;
import com.huawei.reader.user.impl.common.view.UserAssetViewHolder;
import com.huawei.reader.utils.img.VSImageView;

import java.util.List;
import java.util.Locale;

import unnamed.AccountActions2;
import unnamed.AdvertCallback;
import unnamed.AppLog2;
import unnamed.BookOrderCallback;
import unnamed.LoginCompleteCallback;
import unnamed.LoginManager3;
import unnamed.LogoutRefreshCallback;
import unnamed.MarkerInterface;
import unnamed.MultiWindowUtils;
import unnamed.PersonalizedHelper;
import unnamed.ReaderImageLoader;
import unnamed.ReaderImageUtils;
import unnamed.ResUtils;
import unnamed.StringUtils4;
import unnamed.TabReselectListener;
import unnamed.UserPadAdaptationHelper;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 个人中心主界面抽象类逻辑
 */
public abstract class BaseUserMainFragment extends UserBehaviorFragment implements View.OnClickListener,
        LogoutRefreshCallback, LoginCompleteCallback, AdvertCallback, TabReselectListener, MarkerInterface, BookOrderCallback {
    /**
     * Tag.
     */
    protected static final String TAG = "User_BaseUserMainFragment";

    public boolean isLoginStateShown = false;

    /**
     * Last isOverseas value passed to setVipStatus, recorded by updateHeadDescription.
     */
    public boolean isOverseasVip;

    public UserAssetViewHolder assetViewHolder;

    public View rootView;

    public AccountActions2 presenter;

    public boolean isHeadImageSet = false;

    public boolean isVipIconShown = false;

    public VSImageView headImageView;

    // 用户名称等
    public TextView titleTextView;

    public CollapsibleToolbar collapsibleToolbar;

    public AppBarLayout appBarLayout;

    public CoordinatorOverScrollRecyclerView recyclerView;

    public BadgeView badgeView;

    public boolean isFirstLoad = true;

    public ImageView topIconView;

    public FrameLayout topMsgLayout;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The avatar and the name share one handler, so both open login or the account center; any
        // other id only logs.
        if (viewId == R.id.head_icon || viewId == R.id.login_name) {
            //头像和用户名称一致响应
            onUserInfoClick();
        } else {
            AppLog2.w(TAG, "clickListener perform no response");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Freeform mode and the available width can both change with the configuration, so the top
        // margin and the name width are recomputed.
        updateTopMargin();
        updateNameTextViewWidth();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (recyclerView == null) {
            AppLog2.e(TAG, "recyclerView is null !");
            return;
        }
        // Only entering multi-window is handled: the list padding is cleared, and leaving
        // multi-window leaves the padding as it is.
        if (isInMultiWindowMode) {
            recyclerView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onOrientationChange(int newConfig) {
        super.onOrientationChange(newConfig);
        // The same adaptation steps as onResume, minus the name width, which
        // onConfigurationChanged already covers.
        UserPadAdaptationHelper.setUserHeadMargin(appBarLayout);
        UserPadAdaptationHelper.checkAdaptationPad(ViewUtils.findViewById(rootView, R.id.user_main_recycle));
        updateListBackground();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog2.i(TAG, "onResume");
        // Reapplies the pad adaptation on every resume, so layout changes made while the fragment
        // was hidden are picked up.
        UserPadAdaptationHelper.setUserHeadMargin(appBarLayout);
        UserPadAdaptationHelper.checkAdaptationPad(ViewUtils.findViewById(rootView, R.id.user_main_recycle));
        updateListBackground();
        updateNameTextViewWidth();
    }

    @Override
    public void onTabReSelected() {
        if (recyclerView != null) {
            // Reselecting the current tab scrolls the list back to its first item.
            recyclerView.smoothScrollToPosition(0);
        } else {
            AppLog2.e(TAG, "onTabReSelected recyclerview is null");
        }
    }

    public void setCouponNumber(String couponNum, boolean isVip) {
        AppLog2.i(TAG, "setCouponNumber. ");
        // Returns quietly when the asset holder has not been created yet.
        if (assetViewHolder != null) {
            assetViewHolder.setCouponNumber(couponNum, isVip);
        }
    }

    public void setCurrencyNumber(String number, String url) {
        AppLog2.i(TAG, "setCurrencyNumber. ");
        assetViewHolder.setCurrencyNumber(number, url);
    }

    /**
     * Does nothing in this class; the same holds for the other empty setters below.
     */
    public void setCurrencyNumbers(String amount, String iconUrl) {}

    public void setOnTopClickListener(View.OnClickListener listener) {
        // The top icon and the message layout share one listener, so both act as the same entry.
        topIconView.setOnClickListener(listener);
        topMsgLayout.setOnClickListener(listener);
    }

    public void setOverseaVouchersExpireRedDot(boolean show) {
        if (assetViewHolder != null) {
            assetViewHolder.setOverseaVouchersExpireRedDot(show);
        }
    }

    public void setPresenter(AccountActions2 presenters) {
        presenter = presenters;
    }

    public void setTopMsgViewVisible() {
        // The message entry is hidden while kid mode is on.
        ViewUtils.setVisibility(topMsgLayout, !PersonalizedHelper.getInstance().isKidMode());
    }

    /**
     * 设置顶部消息入口的红点数
     */
    public void setTopViewMsgNum(int unReadCount) {
        if (badgeView != null) {
            // A count of 0 or less hides the badge, so a stale number is never left on screen; for
            // example, 3 shows the badge with 3.
            if (unReadCount > 0) {
                ViewUtils.setVisibility(badgeView, true);
                badgeView.setBadgeNumber(unReadCount, true);
            } else {
                ViewUtils.setVisibility(badgeView, false);
            }
        }
    }

    public void setUserCardCouponCount(String cardNum, boolean isCurrencyOpen) {
    }

    public void setUserVipStatus(boolean isVip, boolean isOpen) {
    }

    /**
     * 设置VIP图标状态
     *
     * @param isVip      是否为VIP
     * @param isOverseas 是否为海外VIP
     */
    public void setVipStatus(boolean isVip, boolean isOverseas) {
        // The description is set first because it also records isOverseasVip; then the avatar and
        // the VIP icon follow.
        updateHeadDescription(isVip, isOverseas);
        updateDefaultHeadImage(isVip);
        setVipVisible(isOverseas);
    }

    @Override
    public void setVisibleToUser() {
        super.setVisibleToUser();
    }

    public void setVouchersExpireRedDot(boolean show) { }

    public void showAssetBriefDialog(List<UserAssetBrief> assetBriefs) {
    }

    public void updateActivity(boolean jumpToBookUrl) {
    }

    public void updateNameTextViewWidth() {
        // Posting defers the measurement until the view has been laid out, so
        // appBarLayout.getWidth() returns its real width rather than 0.
        titleTextView.post(() -> updateNameWidth());
    }

    private void updateListBackground() {
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Pad landscape on a non-square screen gets the pad list background and an extra bottom
        // margin; any other screen gets the normal background with a bottom margin of 0.
        if (UserPadAdaptationHelper.isPadLandscape() && !ScreenUtils.isSquareScreen()) {
            recyclerView.setBackgroundResource(R.drawable.user_personal_fragment_pad_list_bg);
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
                margin.setMargins(margin.leftMargin, margin.topMargin, margin.rightMargin,
                        (int) ResUtils.getDimension(R.dimen.reader_margin_xl));
            }
        } else {
            //恢复原背景
            recyclerView.setBackgroundResource(R.drawable.personal_fragment_list_bg);
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
                margin.setMargins(margin.leftMargin, margin.topMargin, margin.rightMargin, 0);
            }
        }
        // Setting the params again makes the margin change take effect, since changing the object
        // alone does not request a new layout.
        recyclerView.setLayoutParams(layoutParams);
    }

    private void onUserInfoClick() {
        // Without a presenter neither target can be opened, so the click only logs.
        if (presenter == null) {
            AppLog2.w(TAG, "mPresenter is null");
            return;
        }

        if (LoginManager3.getInstance().checkAccountState()) {
            // 已登录跳转到账号中心
            presenter.launchHwAccountCenter();
        } else {
            // 未登录，点击跳转到登录界面
            presenter.login();
        }
    }

    private void updateNameWidth() {
        int containerWidth = appBarLayout.getWidth();
        // The text is measured with the view's own paint, which gives its drawn width in pixels.
        int textWidth = (int) titleTextView.getPaint().measureText(titleTextView.getText().toString());
        // The collapsed header reserves a dimension offset for other views, so the name gets less
        // room there than when expanded.
        int threshold =
                containerWidth - ResUtils.getDimensionPixelOffset(getContext(), R.dimen.user_person_head_collapsible_offset);

        // 展开时名称宽度不超过容器宽度，折叠时不超过扣除预留偏移后的宽度
        int start = textWidth < containerWidth ? textWidth : containerWidth;
        // Example: a container of 1000 px and an offset of 200 px give a threshold of 800; text of
        // 900 px gives start 900 and end 800, text of 1200 gives 1000 and 800, and text of 500
        // gives 500 for both.
        int end = textWidth < threshold ? textWidth : threshold;

        updateConstraintNameWidth(start, end);
    }

    /**
     * The toolbar moves between the start and end sets, so both are edited and both applied.
     */
    private void updateConstraintNameWidth(int namWstart, int namWend) {
        ConstraintSet constraintSetStart = collapsibleToolbar.getConstraintSet(R.id.start);
        ConstraintSet constraintSetEnd = collapsibleToolbar.getConstraintSet(R.id.end);
        // If the toolbar has no set for either id, neither width is changed, so the two states
        // never disagree.
        if (constraintSetStart == null || constraintSetEnd == null) {
            AppLog2.w(TAG, "updateViewStatus constraintSetStart or constraintSetEnd is null");
            return;
        }

        // 修改宽度
        constraintSetStart.constrainWidth(R.id.login_name, namWstart);
        constraintSetEnd.constrainWidth(R.id.login_name, namWend);

        // Changes to the sets take effect only after applyTo.
        constraintSetStart.applyTo(collapsibleToolbar);
        constraintSetEnd.applyTo(collapsibleToolbar);
    }

    public static VSImageView getHeadImageView(BaseUserMainFragment userMainFragment) {
        // Static access lets the anonymous image callback read the field at the moment the failure
        // fires, so it gets the current view.
        return userMainFragment.headImageView;
    }

    private void setVipIconVisibility(ConstraintSet constraintSetStart, ConstraintSet constraintSetEnd, int visibility) {
        // Both sets get the same visibility, so the icon stays consistent whether the toolbar is
        // collapsed or expanded.
        constraintSetStart.setVisibility(R.id.vip_icon, visibility);
        constraintSetEnd.setVisibility(R.id.vip_icon, visibility);
    }

    private void setVipVisible(boolean isOverseas) {
        ConstraintSet constraintSetStart = collapsibleToolbar.getConstraintSet(R.id.start);
        ConstraintSet constraintSetEnd = collapsibleToolbar.getConstraintSet(R.id.end);
        if (constraintSetStart == null || constraintSetEnd == null) {
            AppLog2.w(TAG, "updateViewStatus constraintSetStart or constraintSetEnd is null");
            return;
        }

        // GONE rather than INVISIBLE, so a hidden icon takes no space next to the name.
        setVipIconVisibility(constraintSetStart, constraintSetEnd, isOverseas ? View.VISIBLE : View.GONE);

        constraintSetStart.applyTo(collapsibleToolbar);
        constraintSetEnd.applyTo(collapsibleToolbar);
    }

    private void updateDefaultHeadImage(boolean isVip) {
        AppLog2.i(TAG, "setDefaultHeadImageView. ");
        String headUrl = LoginManager3.getInstance().getAccountInfo().getPhotoUrl();
        // A remote avatar is loaded only for a VIP with a non-empty photo URL; everyone else gets
        // the default icon at once.
        if (isVip && StringUtils4.isNotEmpty(headUrl)) {
            ReaderImageLoader.loadImage(mContext, headImageView, headUrl, new ReaderImageUtils.BitmapCallback() {

                @Override
                public void onSuccess(@Nullable Bitmap bitmap) {
                    AppLog2.i(TAG, "setDefaultHeadImageView loadImage onSuccess");
                }

                @Override
                public void onFailure() {
                    AppLog2.e(TAG, "setDefaultHeadImageView loadImage onFailure");
                    // A failed load falls back to the same default icon as the non-VIP branch.
                    getHeadImageView(BaseUserMainFragment.this).setImageDrawable(
                            ResUtils.getDrawable(getContext(), R.drawable.user_icon_default));
                }
            });
        } else {
            headImageView.setImageDrawable(ResUtils.getDrawable(getContext(), R.drawable.user_icon_default));
        }
    }

    private void updateHeadDescription(boolean isVip, boolean isOverSeas) {
        isOverseasVip = isOverSeas;
        // Non-VIP: the two login tips joined with a comma. VIP: for overseas users the display
        // name is inserted into a format string, otherwise the name alone is used.
        if (!isVip) {
            headImageView.setContentDescription(ResUtils.getString(getContext(), R.string.user_personinfo_login_tips)
                    + "," + ResUtils.getString(getContext(), R.string.oversea_user_personinfo_login_sub_tips));
        } else {
            // Locale.ROOT keeps the format call from applying locale-specific formatting rules.
            headImageView.setContentDescription(isOverSeas ? String.format(Locale.ROOT,
                    ResUtils.getString(getContext(), R.string.overseas_user_vip_logo_text_desc),
                    titleTextView.getText()) : titleTextView.getText());
        }
    }

    public void updateTopMargin() {
        // Without an attached activity the freeform check cannot run, so nothing changes.
        if (getActivity() != null) {
            int topMargin = 0;
            if (MultiWindowUtils.isHwMultiwindowFreeformMode(getActivity())) {
                // In freeform mode the content is pulled up by the status bar height; for example,
                // a status bar of 72 px gives a top margin of -72.
                topMargin = -ScreenUtils.getStatusBarHeight();
            }
            ViewGroup.MarginLayoutParams marginLayoutParams = ViewUtils.getLayoutParams(rootView, ViewGroup.MarginLayoutParams.class);
            if (marginLayoutParams != null) {
                // Writing 0 in the other case restores the margin after leaving freeform mode.
                marginLayoutParams.topMargin = topMargin;
                ViewUtils.setLayoutParams(rootView, marginLayoutParams);
            }
        }
    }
}
