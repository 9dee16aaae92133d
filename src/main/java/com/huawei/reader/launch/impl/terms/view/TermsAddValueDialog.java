/*
 * Builds the content of a dialog with an agree button, a close icon and two switches, one for
 * recommendations and one for ads. The starting states of both switches come from AddValueHelper.
 * createContentView inflates the layout and fills the fields, and setClickListener then routes
 * both buttons to one listener supplied by the caller. The getters let that caller read the
 * switches when it handles a click. The dialog fragment's bottom layout is hidden in the
 * constructor.
 */
package com.huawei.reader.launch.impl.terms.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.reader.listen.R;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwswitch.widget.HwSwitch;

import unnamed.CustomDialogBusiness;
import unnamed.TouchListeners;
import unnamed.AddValueHelper;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class TermsAddValueDialog extends CustomDialogBusiness {

    public HwButton agreeButton;

    public ImageView closeButton;

    public HwSwitch recommendSwitch;

    public HwSwitch adsSwitch;

    public View contentView;

    public TermsAddValueDialog(@NonNull Context context) {
        super(context, 2);
        dialogFragment.hideBottomLayout();
    }


    public HwSwitch getAdsHwSwitchView() {
        return adsSwitch;
    }

    public HwSwitch getRecommendHwSwitchView() {
        return recommendSwitch;
    }

    @Override
    public View createContentView() {
        // Inflated without a parent; all four view fields stay null until this runs.
        contentView = LayoutInflater.from(context).inflate(R.layout.launch_dialog_value_add_service, null);
        setNeedGaussianBlur(false);
        agreeButton = ViewUtils.findViewById(contentView, R.id.btn_agree);
        closeButton = ViewUtils.findViewById(contentView, R.id.iv_close);
        recommendSwitch = ViewUtils.findViewById(contentView, R.id.tv_rec_content_switch);
        adsSwitch = ViewUtils.findViewById(contentView, R.id.tv_ads_content_switch);
        recommendSwitch.setTrackResource(R.drawable.launch_hw_switch);
        adsSwitch.setTrackResource(R.drawable.launch_hw_switch);
        adsSwitch.setChecked(AddValueHelper.getInstance().getAdsSwitchStatus());
        recommendSwitch.setChecked(AddValueHelper.getInstance().getRecSwitchStatus());
        return contentView;
    }

    public void setClickListener(@NonNull View.OnClickListener onClickListener) {
        // Has an effect only after createContentView, since before that the null check turns it
        // into a no-op. Both buttons receive the same listener, so it has to tell them apart by
        // view id.
        if (agreeButton != null && closeButton != null && recommendSwitch != null && adsSwitch != null) {
            agreeButton.setOnTouchListener(TouchListeners.getNoWrappedBlockListener());
            agreeButton.setOnClickListener(onClickListener);
            closeButton.setOnTouchListener(TouchListeners.getNoWrappedBlockListener());
            closeButton.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void onCancelClicked() {

    }

    @Override
    public Object getConfirmData() {
        return null;
    }
}
