/*
 * Shows the personalized-recommendation setting as a row with a title, an arrow and a switch. The
 * switch starts from the value stored in SPHelperTemp and is later refreshed through
 * refresgStatus. Turning it on commits at once through PersonalRecommandPresenter, but turning it
 * off first shows a retention dialog and commits only if that dialog is not cancelled. The
 * fragment becomes the switch's change listener only in refresgStatus, so user toggles reach
 * onCheckedChanged only after that method has run. Tapping the row opens a preference plugin page,
 * and the switch's multi-click hook opens a web page.
 */
package com.torbedor.iReader.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.View.box.ZyCustomSwitch;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;

import unnamed.PersonalRecommandPresenter;
import unnamed.NetworkUtils2;

public class FragmentSettingContentRECO extends BaseFragment<PersonalRecommandPresenter> implements CompoundButton.OnCheckedChangeListener {

    // 开关
    public ZyCustomSwitch switchView;
    // 根View
    public LinearLayout rootView;
    // 设置个性推荐
    public TextView titleView;
    public ImageView arrowView;
    public ConstraintLayout recoContainer;

    /**
     * The presenter is bound when the fragment is built, before any view exists, so initViews can
     * call it.
     */
    public FragmentSettingContentRECO() {
        setPresenter(new PersonalRecommandPresenter(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept when the view is recreated. On reuse it must first leave its
        // old parent, because Android will not add a view that already has a parent.
        if (rootView != null){
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null){
                parent.removeView(rootView);
            }
        }else {
            rootView = (LinearLayout) inflater.inflate(R.layout.fragment_content_reco,null);
        }
        // This runs on every call, reuse included, so listeners are set again and the switch is
        // reset from the stored preference and a new presenter check.
        initViews(rootView);
        return rootView;
    }

    // 初始化View
    private void initViews(LinearLayout view){
        recoContainer = view.findViewById(R.id.fragment_content_reco_con);
        recoContainer.setOnClickListener((v)-> {
            // Taps in quick succession are dropped, so only one page is launched.
            if (Util.inQuickClick()) {
                return;
            }
            Bundle bnd = new Bundle();
            // The preference page receives the current switch state under the same key the stored
            // preference uses.
            bnd.putBoolean("sp_personal_recommand_status",switchView.switchView.isChecked());
            PluginRely.startActivityOrFragment(PluginRely.getCurrActivity(),
                    "plugin://pluginwebdiff_minehuawei/PreferSetFragment", bnd);
        });
        titleView = view.findViewById(R.id.fragment_content_reco_title);
        HWRely.setHwChineseMediumFonts(titleView);
        switchView = view.findViewById(R.id.fragment_content_reco_switch);
        String statusLog = "设置页面打开后的个性化推荐的状态" + SPHelperTemp.getInstance().getBoolean("sp_personal_recommand_status", true);
        // The stored status defaults to true, so the switch shows on when nothing has been saved.
        // On first creation no change listener is attached yet, so this does not reach
        // onCheckedChanged.
        switchView.switchView.setChecked(SPHelperTemp.getInstance().getBoolean("sp_personal_recommand_status", true));
        switchView.setMultiClick( (v)-> {
            if (Util.inQuickClick()){
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("PROTOCOL", true);
            intent.setClassName("com.huawei.hwireader", "com.torbedor.iReader.online.ui.HwWebPageActivity");
            // The web page receives a string resource id, not the URL text itself.
            intent.putExtra("URL_RES_ID", R.string.setting_content_reco_url);
            startActivity(intent);
            Util.overridePendingTransition(getActivity(), R.anim.push_left_in, R.anim.push_left_out);
        });
        arrowView = view.findViewById(R.id.fragment_content_reco_icon);
        // The status check is requested first, and theme colors are applied once every view has
        // been found.
        mPresenter.checkPersonalRecommand();
        onThemeChanged(Util.isDarkMode());
    }

    // 关闭个性化推荐时的挽留弹窗
    private void showRetainDialog(boolean isPersonalRecommendSwitch, boolean isSwitchOpenOYClose) {
        ActivityBase activity = (ActivityBase) getActivity();
        if (activity != null) {
            AlertDialogController controller = activity.getAlertDialogController();
            // Any dialog id other than 11 commits the inverse of isPersonalRecommendSwitch, but
            // only when isSwitchOpenOYClose is true. For example, turning the switch off calls
            // this with both flags true, so confirming commits false and reports eventHw(false).
            controller.setListenerResult((dialogId, result) -> {
                // 11: 取消按钮，恢复开关为打开状态
                if (dialogId != 11) {
                    if (isSwitchOpenOYClose) {
                        mPresenter.commitPersonalRecommand(!isPersonalRecommendSwitch);
                        mPresenter.eventHw(false);
                    }
                } else {
                    if(switchView!=null && null!=switchView.switchView){
                        switchView.switchView.setChecked(true);
                    }
                }
            });
            // True shows a two-button cancel/confirm dialog, and false shows a single acknowledge
            // dialog built from a button array. The only call in this class passes true.
            if (isPersonalRecommendSwitch) {
                controller.showDialog(activity, APP.getString(R.string.notification_recommend_retain_tip), "",
                APP.getString(R.string.btn_cancel), APP.getString(R.string.btn_ok),
                false, false,
                true);
            } else {
                controller.showDialog(activity, APP.getString(R.string.notification_recommend_start_tip), "",
                R.array.i_know_btn_d,
                false);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With no network the toggle is reverted, a toast is shown and nothing is committed. If
        // switchView is null, this branch falls through and the change is handled as usual.
        if (NetworkUtils2.isNetInvalid()) {
            if(switchView!=null){
                switchView.setChecked(!isChecked);
                APP.showToast(R.string.tip_internet_error);
                return;
            }
        }
        // Turning on needs no confirmation, so it is committed and reported with eventHw(true)
        // straight away.
        if (isChecked) {
            mPresenter.commitPersonalRecommand(isChecked);
            mPresenter.eventHw(true);
        } else {
            // 弹出二级弹窗
            showRetainDialog(!isChecked, true);
        }
    }

    /**
     * 夜间模式
     */
    @Override
    public void onThemeChanged(boolean isNight) {
        // Each view is null-checked because this can run before initViews has found them.
        if(switchView!=null){
            switchView.onThemeChanged(isNight);
        }
        if(recoContainer!=null){
            // Background and text colors follow Util.isDarkMode(), not the isNight argument, while
            // the switch itself uses isNight.
            recoContainer.setBackground(Util.getDrawable(Util.isDarkMode() ? R.drawable.zy_custom_switch_dark : R.drawable.zy_custom_switch));
        }
        if(titleView!=null){
            titleView.setTextColor(Util.getColor(Util.isDarkMode() ? R.color.color_D8FFFFFF : R.color.color_common_text_primary_E6));
        }
        if(arrowView!=null){
            arrowView.setImageDrawable(Util.getDrawable(R.drawable.hw_arrow_next));
        }
    }

    public void refresgStatus(boolean isOpen) {
        String statusLog = "设置页面打开后的个性化推荐的状态----获取的网络数据" + isOpen;
        // On the first call the checked state is set before this fragment becomes the listener, so
        // the refresh is not handled as a user toggle. On later calls the listener is already
        // attached and receives the change.
        switchView.switchView.setChecked(isOpen);
        switchView.switchView.setOnCheckedChangeListener(this);
    }

}
