/*
 * Shows a master switch for personalised ads and two sub-switches, one for the host's own ads and
 * one for third-party ads, and keeps the three consistent. When the view is bound, the switches
 * are restored from SPHelper and the presenter asks the server for its state, which replaces the
 * local state unless it is older than the local save time. Each toggle goes through switchChange.
 * That builds a PersonalAdBean, saves the switch states locally through AdUtil, and, when the
 * network is up, reports and submits them through the presenter. Network failures show a toast on
 * the UI thread.
 */
package com.torbedor.iReader.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.View.box.ZyCustomSwitch;
import com.torbedor.iReader.ad.agd.api.NetListener;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import unnamed.HttpResultCallback;
import unnamed.NetworkUtils2;
import unnamed.PersonalAdPresenter;

/**
 * 个性化广告推荐
 */
public class FragmentSettingPersonalAd extends BaseFragment<PersonalAdPresenter> implements ZyCustomSwitch.SwitchChangeListener {

    public TextView mTvTitle, mTvSubTitle;
    /**
     * mBossSwitch is the master: each sub-switch is shown checked only while it is checked, and
     * sub-switch toggles in switchChange turn it on or off.
     */
    public ZyCustomSwitch mBossSwitch, mHuaweiAdSwitch, mThirdAdSwitch;
    public ScrollView mRootView;
    public String TAG = "FragmentSettingPersonalAd";

    public FragmentSettingPersonalAd() {
        setPresenter(new PersonalAdPresenter(this));
    }

    /**
     * 保存到本地
     */
    private void saveSwitchState() {
        // The local save comes first, so an offline toggle still persists even though the early
        // return skips reporting.
        saveLocalSwitchState();

        // 如果没网，就不上报了，本地更新完事
        if (NetworkUtils2.isNetInvalid()) {
            return;
        }
        //上报数据
        mPresenter.doPoint(mBossSwitch.isChecked(), mHuaweiAdSwitch.isChecked(), mThirdAdSwitch.isChecked());
    }

    private void saveLocalSwitchState() {
        // Each sub-state is saved ANDed with the master, so with the master off both sub-states
        // are stored false whatever their switches show. For example, master false and Huawei
        // switch true stores false for the Huawei state.
        boolean isBossAd = mBossSwitch.isChecked();
        //个性化广告主功能
        AdUtil.savePersonalAdStateHW(isBossAd && mHuaweiAdSwitch.isChecked());
        AdUtil.savePersonalAdStateThird(isBossAd && mThirdAdSwitch.isChecked());
        AdUtil.savePersonalAdState(isBossAd);
    }

    /**
     * 提交差量结果
     *
     * @param personalAdBean
     */
    private void submitPersonalAd(PersonalAdBean personalAdBean) {
        // 保存到本地
        saveSwitchState();
        //如果没网络，不提交到服务器
        if (NetworkUtils2.isNetInvalid()) {
            // saveSwitchState above has already made the same network check, so offline nothing at
            // all is sent from this method.
            return;
        }
        // Local state is already saved before this request. On success it is saved again from the
        // switches as they are when the reply arrives, not from personalAdBean.
        mPresenter.changePersonalAdRecommand(new HttpResultCallback() {
            @Override
            public void onFail(String message) {
                // A failed submit only shows a toast; the local state saved before the request is
                // kept.
                showNetErrorToast();
            }

            @Override
            public void onSuccess(String datas) {
                saveLocalSwitchState();
            }
        }, personalAdBean);
    }

    /**
     * 网络不通的提示
     */
    private void showNetErrorToast() {
        // Routing through the application's runOnUiThread lets network callbacks on any thread
        // call this.
        IreaderApplication.getInstance().runOnUiThread(() -> APP.showToast(R.string.tip_internet_error));
    }

    /**
     * 检查服务器状态是否需要更新
     */
    private void checkRemoteRecommand() {
        mPresenter.checkPersonalAdRecommand(new NetListener<PersonalAdBean>() {
            @Override
            public void onSuccess(PersonalAdBean data) {
                // Server data is ignored only when its update time is strictly earlier than the
                // local save time; equal times still apply. For example, server 1000 and local
                // 1500 keeps the local switches.
                if (data.getUpdateTime() < AdUtil.getPersonalAdStateSaveTime()) {
                    return;
                }
                applyPersonalAdBean(data);
            }

            @Override
            public void onFail(int errorCode) {
                // The error code is not used; every failure shows the same toast.
                showNetErrorToast();
            }
        });
    }

    private void initSwitchStates() {
        // All three keys default to true, so with nothing stored every switch starts on.
        boolean huaweiCheck = SPHelper.getInstance().getBoolean("personal_ad_huawei_checked", true);
        boolean thirdAdCheck = SPHelper.getInstance().getBoolean("personal_ad_third_checked", true);
        boolean bossCheck = SPHelper.getInstance().getBoolean("personal_ad_checked", true);
        // The master shows on only when its key is true and at least one sub-key is true. For
        // example, boss true with Huawei and third both false shows all three switches off.
        boolean isBossAd = bossCheck && (huaweiCheck || thirdAdCheck);
        mBossSwitch.initSwitchChecked(isBossAd);
        mHuaweiAdSwitch.initSwitchChecked(mBossSwitch.isChecked() && huaweiCheck);
        mThirdAdSwitch.initSwitchChecked(mBossSwitch.isChecked() && thirdAdCheck);
    }

    /**
     * Runs on every onCreateView, so listeners are set again, local states re-read and the server
     * queried again each time the view is created.
     */
    private void bindViews(ScrollView rootView) {
        mTvTitle = rootView.findViewById(R.id.tv1);
        mTvSubTitle = rootView.findViewById(R.id.tv2);
        mBossSwitch = rootView.findViewById(R.id.boos_switch);
        mHuaweiAdSwitch = rootView.findViewById(R.id.huaweiad_switch);
        // The Huawei switch's multi-click opens the in-app web page activity, passing the
        // advertise_recommendation_principle string resource as its URL, with a left push
        // animation.
        mHuaweiAdSwitch.setMultiClick(v -> {
            Intent intent = new Intent();
            intent.putExtra("PROTOCOL", true);
            intent.setClassName("com.huawei.hwireader", "com.torbedor.iReader.online.ui.HwWebPageActivity");
            intent.putExtra("URL_RES_ID", R.string.advertise_recommendation_principle);
            startActivity(intent);
            Util.overridePendingTransition(getActivity(), R.anim.push_left_in, R.anim.push_left_out);
        });
        mThirdAdSwitch = rootView.findViewById(R.id.third_switch);
        mBossSwitch.setSwitchChangeListener(this);
        mHuaweiAdSwitch.setSwitchChangeListener(this);
        mThirdAdSwitch.setSwitchChangeListener(this);
        // The remote check runs last so that a newer server reply can overwrite the local states
        // set just before it.
        updateTextColor();
        initSwitchStates();
        checkRemoteRecommand();
    }

    /**
     * 设置文案的颜色，比较特殊，切换主题需要切换文案颜色
     */
    private void updateTextColor() {
        // The null guard lets onThemeChanged call this before bindViews has found the text views.
        if (mTvTitle == null || mTvSubTitle == null) {
            return;
        }
        mTvTitle.setTextColor(Util.isDarkMode() ? Util.getColor(R.color.color_99_FFFFFF) : Util.getColor(R.color.color_99000000));
        mTvSubTitle.setTextColor(Util.isDarkMode() ? Util.getColor(R.color.color_99_FFFFFF) : Util.getColor(R.color.color_99000000));
    }

    /**
     * The master gates both sub-switches here too. This runs on the UI thread because it is called
     * from the presenter's network callback. The null checks cover a reply that arrives before the
     * views are bound.
     */
    private void applyPersonalAdBean(PersonalAdBean data) {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBossSwitch != null) {
                    mBossSwitch.setChecked(data.isBossSwitch());
                }
                if (mHuaweiAdSwitch != null) {
                    mHuaweiAdSwitch.setChecked(data.isBossSwitch() && data.isHwAdSwitch());
                }
                if (mThirdAdSwitch != null) {
                    mThirdAdSwitch.setChecked(data.isBossSwitch() && data.isThirdSwitch());
                }
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached and reused across onCreateView calls. It is detached from
        // its previous parent first, because Android throws when adding a view that already has a
        // parent.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = (ScrollView) inflater.inflate(R.layout.fragment_personal_ad, null);
        }
        bindViews(mRootView);
        return mRootView;
    }

    @Override
    public void onThemeChanged(boolean isDarkMode) {
        if (mRootView == null) {
            return;
        }
        mRootView.setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));
        // Only the direct children of the ScrollView's first child are re-themed; switches nested
        // deeper are not reached by this loop.
        ViewGroup viewGroup = (ViewGroup) mRootView.getChildAt(0);
        if (viewGroup != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof ZyCustomSwitch) {
                    ((ZyCustomSwitch) view).onThemeChanged(isDarkMode);
                }
            }
        }
        updateTextColor();

    }

    // 个性化设置
    private static final String SWICH_CLOSED = "close";
    private static final String SWICH_OPENED = "open";
    /**
     * The master's off state is sent as "closed", while an off sub-switch is sent as "close".
     */
    private static final String SWICH_ALL_CLOSED = "closed";

    @Override
    public void switchChange(View v) {
        int resId = v.getId();
        // A sub-switch toggle drives the master: it turns off when both subs are off and on when
        // either is on. For example, Huawei on, third off and master off turns the master on.
        if (resId == R.id.huaweiad_switch || resId == R.id.third_switch) {
            boolean isAllClose = (!mHuaweiAdSwitch.isChecked() && !mThirdAdSwitch.isChecked());
            if (isAllClose) {
                mBossSwitch.setChecked(false);
            } else if (!mBossSwitch.isChecked()) {
                mBossSwitch.setChecked(true);
            }
        } else {
            // A master toggle copies its state to both sub-switches.
            mHuaweiAdSwitch.setChecked(mBossSwitch.isChecked());
            mThirdAdSwitch.setChecked(mBossSwitch.isChecked());
        }
        boolean isBossChecked = mBossSwitch.isChecked();
        String huaweiState = SWICH_CLOSED;
        String thirdState = SWICH_CLOSED;
        // While the master is off, both sub-states stay "close" whatever their switches show.
        if (isBossChecked) {
            huaweiState = (mHuaweiAdSwitch.isChecked() ? SWICH_OPENED : SWICH_CLOSED);
            thirdState = (mThirdAdSwitch.isChecked() ? SWICH_OPENED : SWICH_CLOSED);
        }

        PersonalAdBean bean = new PersonalAdBean();
        bean.setSmart_ads(mBossSwitch.isChecked() ? SWICH_OPENED : SWICH_ALL_CLOSED);
        bean.setHw_ads(huaweiState);
        bean.setThird_ads(thirdState);
        // The bean is stamped with the current time.
        bean.setUpdateTime(System.currentTimeMillis());
        // Only the three switch IDs lead to a submit; a change from any other view builds the bean
        // and drops it.
        if (resId == R.id.boos_switch || resId == R.id.huaweiad_switch || resId == R.id.third_switch) {
            //提交
            submitPersonalAd(bean);
        }

    }
}
