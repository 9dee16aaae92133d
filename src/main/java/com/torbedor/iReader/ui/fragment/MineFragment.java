/*
 * Runs the "mine" page. The layout is inflated once and cached in rootView, its items are wired to
 * presenter navigation, and bind* methods fill in account, VIP, voucher and red-point state. The
 * resumed flag, set in onResume and cleared in onPause, gates clicks, login, openCenter, the
 * first-use guide popup and the wave restart after a theme change. The header background is a
 * WaveDrawable or a static drawable, picked by the current theme and rebuilt on every theme
 * change.
 */
package com.torbedor.iReader.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.ThemeUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.mine.AccountLineView;
import com.torbedor.iReader.ui.view.mine.MineHeadView;
import com.torbedor.iReader.ui.view.widget.ItemLineView;

import java.util.HashMap;

import unnamed.AccountProfile;
import unnamed.GuideConfig;
import unnamed.GuideManager;
import unnamed.MinePresenter;
import unnamed.WaveDrawable;

public class MineFragment extends BaseFragment<MinePresenter>
        implements ItemLineView.OnItemListener, View.OnClickListener, MineHeadView.OnMeHeadViewListener, OnThemeChangedListener {
    public ScrollView scrollView;//仅用作底层，用于适配statusbar
    public ItemLineView msgItem;//消息中心
    public AccountLineView accountLine;//充值信息（账户余额/代金券）
    public ItemLineView vouchersItem;//代金券中心
    public ItemLineView vipItem;//VIP中心
    public ItemLineView myBooksItem;//我的书籍
    public ItemLineView settingItem;//设置
    public ItemLineView likeItem;//为我推荐
    public ItemLineView nightModeItem;//夜间模式
    public ItemLineView helpItem;//客服帮助
    public ItemLineView satisfactionItem;//满意度调研
    public MineHeadView headView;//个人信息查看

    /**
     * True only between onResume and onPause. Callbacks that navigate check it, so taps during
     * transitions are dropped.
     */
    public boolean resumed = false;
    public GuideManager guidePopup;
    public View rootView;

    public MineFragment() {
        // The presenter is set in the constructor, so mPresenter already exists when any view
        // callback fires.
        setPresenter(new MinePresenter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is returned on later calls, so lookups, listeners and the status-bar
        // padding run only for the first inflate. Only the header background is reapplied each
        // time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_me, container, false);
            scrollView = (ScrollView) rootView.findViewById(me.ele.uetool.R.id.scrollView);
            msgItem = (ItemLineView) rootView.findViewById(R.id.me_list_item_msg);
            accountLine = (AccountLineView) rootView.findViewById(R.id.me_list_item_account);
            vouchersItem = (ItemLineView) rootView.findViewById(R.id.me_list_item_vouchers);
            vipItem = (ItemLineView) rootView.findViewById(R.id.me_list_item_vip);
            myBooksItem = (ItemLineView) rootView.findViewById(R.id.me_list_item_mybooks);
            settingItem = (ItemLineView) rootView.findViewById(R.id.me_list_item_setting);
            likeItem = (ItemLineView) rootView.findViewById(R.id.me_list_item_like);
            nightModeItem = (ItemLineView) rootView.findViewById(R.id.me_list_item__nightmode);
            helpItem = (ItemLineView) rootView.findViewById(R.id.me_list_item_help);
            headView = (MineHeadView) rootView.findViewById(R.id.me_head_view);
            satisfactionItem = (ItemLineView) rootView.findViewById(R.id.mine_satisfaction);

            msgItem.setOnItemListener(this);
            accountLine.setOnClickListener(this);
            vouchersItem.setOnItemListener(this);
            vipItem.setOnItemListener(this);
            myBooksItem.setOnItemListener(this);
            settingItem.setOnItemListener(this);
            likeItem.setOnItemListener(this);
            nightModeItem.setOnItemListener(this);
            helpItem.setOnItemListener(this);
            satisfactionItem.setOnItemListener(this);

            headView.setOnMeHeadViewListener(this);
            ((ViewGroup)rootView.findViewById(R.id.scroll_content)).setClipToPadding(true);// 内容区设置为可裁减

            // Runs once, when the view is inflated, adding the status bar height to the scroll
            // view's top padding; a reused rootView keeps it.
            if (((ActivityBase) getActivity()).isTransparentStatusBarAble()) {
                scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop() + Util.getStatusBarHeight(), scrollView.getPaddingRight(), scrollView.getPaddingBottom());
            }
        }

        // Called on every onCreateView, so a theme changed while the view was detached is shown
        // when it returns.
        applyHeaderBackground();
        return rootView;
    }

    /**
     * Passes true to each item's onThemeChanged. It runs after the header background has been
     * rebuilt in onThemeChanged.
     */
    private void applyThemeToItems() {
        nightModeItem.onThemeChanged(true);
        vouchersItem.onThemeChanged(true);
        msgItem.onThemeChanged(true);
        vipItem.onThemeChanged(true);
        myBooksItem.onThemeChanged(true);
        settingItem.onThemeChanged(true);
        likeItem.onThemeChanged(true);
        helpItem.onThemeChanged(true);
        accountLine.onThemeChanged(true);
    }

    private void applyHeaderBackground() {
        rootView.findViewById(R.id.scroll_content).setBackgroundDrawable(ThemeUtil.getContentBackground());
        // 生成背景drawable
        Drawable bg = null;
        // The theme's waveAnimate flag picks an animated WaveDrawable tinted with
        // theme_wave_color; otherwise the theme's static header drawable is used.
        if (ThemeManager.getInstance().getBoolean(R.bool.waveAnimate)) {
            bg = new WaveDrawable(ThemeManager.getInstance().getColor(R.color.theme_wave_color));
        } else {
            bg = ThemeManager.getInstance().getDrawable(R.drawable.scroll_header_background);
        }
        // 4.4及以下使用软件绘制层
        if (android.os.Build.VERSION.SDK_INT <= 19) {
            ViewCompat.setLayerType(headView, ViewCompat.LAYER_TYPE_SOFTWARE, null);
        }
        headView.setBackgroundDrawable(bg);
    }

    private void showGuideIfNeeded() {
        if (GuideConfig.needShowGuide("guide11", 1002)) {
            // Posted so the account line has been laid out and measured before its position is
            // read.
            accountLine.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    accountLine.getLocationInWindow(location);
                    // Converts the window position to the vertical center of the account line,
                    // below the status bar. For example, a top at 300 px, a 60 px status bar and a
                    // 100 px height give 300 - 60 + 50 = 290.
                    location[1] -= Util.getStatusBarHeight();
                    location[1] += accountLine.getMeasuredHeight() / 2;
                    // If the fragment paused before this runnable ran, "guide11" is written as
                    // true in SPHelperTemp instead of showing the popup.
                    if (!resumed) {
                        SPHelperTemp.getInstance().setBoolean("guide11", true);
                        return;
                    }
                    // Created lazily, reused on later resumes, and dismissed in onPause.
                    if (guidePopup == null) {
                        guidePopup = new GuideManager();
                    }
                    guidePopup.postShow(getActivity(), getView(), location, "guide11");
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the header animation on each resume. It has an effect only when the current
        // background is a WaveDrawable.
        startWaveAnimation();
        resumed = true;
        showGuideIfNeeded();
    }


    private void startWaveAnimation() {
        // A static header drawable fails the instanceof test and is left alone.
        if (headView.getBackground() != null && headView.getBackground() instanceof WaveDrawable) {
            ((WaveDrawable)headView.getBackground()).startAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Dismissing here stops the guide popup from staying visible after the page is left.
        if (guidePopup != null) {
            guidePopup.dismiss();
        }
    }

    public void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    public void refreshAvatar() {
        // Posted to the fragment's handler, so the avatar refresh runs later on that handler's
        // thread, not inside the caller.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                headView.refreshAvatarView();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Ignores taps while not resumed. The next check then drops a tap that comes within 200 ms
        // of the previous one, as judged by Util.inQuickClick.
        if (!resumed) {
            return;
        }
        // 防止短时间快速点击
        if (Util.inQuickClick(200)) {
            return;
        }
        // Views are matched by identity against the cached fields. Clicking the message item also
        // calls hidFocus on it after navigating.
        if (view == msgItem) {
            mPresenter.jumpToMessageCenter();
            msgItem.hidFocus();
        } else if (view == accountLine) {
            mPresenter.jumpToAccount();
        } else if (view == vouchersItem) {
            mPresenter.jumpToVouchers();
        } else if (view == vipItem) {
            mPresenter.jumpToVIP();
        } else if (view == myBooksItem) {
            mPresenter.jumpToAllBooks();
        } else if (view == settingItem) {
            mPresenter.jumpToSetting();
        } else if (view == likeItem) {
            mPresenter.jumpToPrefer();
        } else if (view == nightModeItem) {
            // A tap on the night-mode row calls checkNightMode with no argument, while switch
            // changes come through onCheckedChanged with the new checked value.
            mPresenter.checkNightMode();
        } else if (view == helpItem) {
            mPresenter.jumpToHelp();
        } else if (view == satisfactionItem) {
            mPresenter.jumpToSatisfaction();
        }
    }

    @Override
    public void onCheckedChanged(View view, boolean checked) {
        if (view == nightModeItem) {
            mPresenter.checkNightMode(checked);
        }
    }

    public void bindNightMode(boolean nightMode, boolean animation) {
        nightModeItem.setChecked(nightMode, animation);
    }

    private void setBalanceAttr(String balanceText) {
        // A new recharge listener is installed on each call. Its click logs a click event with
        // page_type "mine" and cli_res_type "recharge", then opens recharge.
        accountLine.setAttr(balanceText, "充值", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                HashMap<String, String> attach = new HashMap<String, String>();
                attach.put("page_type", "mine");
                attach.put("cli_res_type", "recharge");
                BEvent.clickEvent(attach, true, null);
                mPresenter.jumpToRecharge();

            }
        });

    }

    public void bindView(AccountProfile accounProfile) {
        headView.bindView(accounProfile.mUserInfo);
        // For example, a balance of 50 and 3 vouchers display as "50阅饼/3代金券".
        setBalanceAttr(accounProfile.mAccount.mBalance + "阅饼/"
                + accounProfile.mAccount.mVoucher + "代金券");

        vipItem.setRightText(accounProfile.mVIP.mExpireTime);
        vouchersItem.setRightText("");
    }



    /**
     * The logged-out state clears the balance and VIP text, shows the voucher description and
     * hides the message red point. bindLoadingView does the same, except that it leaves the red
     * point as it is.
     */
    public void bindUnLoginView() {
        headView.bindUnLoginView();
        setBalanceAttr("");
        vipItem.setRightText("");
        vouchersItem.setRightText(MineFragment.this.getResources().getString(R.string.mine_desc_vouchers));
        msgItem.setRedPoint(false);
    }

    public void bindLoginView() {
        headView.bindLoginView();
    }

    public void bindLoadingView() {
        headView.bindLoadingView();
        setBalanceAttr("");
        vipItem.setRightText("");
        vouchersItem.setRightText(MineFragment.this.getResources()
                .getString(R.string.mine_desc_vouchers));
    }

    public void bindRedView(boolean display) {
        msgItem.setRedPoint(display);
    }

    public void bindTimeTody(int seconds) {
        headView.bindTimeTody(seconds);
    }

    @Override
    public void onDestroy() {
        // headView is null if the view was never created, so the audio entry is removed only when
        // it exists.
        if (headView != null) {
            headView.removeAudioPlayEntry();
        }
        super.onDestroy();
    }

    @Override
    public void login() {
        // login and openCenter are dropped while paused; openLv has no such check.
        if (!resumed)
            return;
        mPresenter.login();
    }

    @Override
    public void openCenter() {
        if (!resumed)
            return;
        mPresenter.jumpToCenter();
    }

    @Override
    public void openLv() {
        mPresenter.jumpToLv();
    }

    @Override
    public void onThemeChanged(boolean notifySecondary) {
        super.onThemeChanged(notifySecondary);
        headView.onThemeChanged();
        applyHeaderBackground();
        applyThemeToItems();
        if (resumed) {
            startWaveAnimation();
        }
    }

}
