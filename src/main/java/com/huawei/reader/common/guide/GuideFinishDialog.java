/*
 * Dialog shown at the end of the new-user guide, offering "get reward" or "later". Either choice
 * dismisses it and clears the flag that asks for it to be shown. "Get reward" does this only after
 * the novice data arrives, and passes the resulting advert to the listener.
 */
package com.huawei.reader.common.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.http.bean.Advert;

import unnamed.CustomDialogBusiness;
import unnamed.NewUserGuideManager;

/**
 * 新手引导结束窗口
 */
public class GuideFinishDialog extends CustomDialogBusiness implements View.OnClickListener {
    public View rewardButton;

    public View rewardLaterButton;

    /**
     * Optional listener; each use is null-checked, so the dialog works without one.
     */
    public NewUserGuideManager.GuideFinishListener clickCallback;

    public GuideFinishDialog(Context context) {
        super(context, 4);
    }

    @Override
    public void onCancelClicked() {

    }

    @Override
    public Object getConfirmData() {
        return null;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.reader_common_layout_guide_finish_dialog, null);
        rewardButton = view.findViewById(R.id.tv_guide_finish_get_reward);
        rewardLaterButton = view.findViewById(R.id.tv_guide_finish_get_reward_later);
        rewardButton.setOnClickListener(this);
        rewardLaterButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view == rewardButton) {
            // The dialog is dismissed at once, while the listener call and flag reset wait for the
            // async novice data in onGetReward.
            NewUserGuideManager.getInstance().getUserNoviceData(advert -> onGetReward(advert));
            dismissAllowingStateLoss();
        } else if (view == rewardLaterButton) {
            if (clickCallback != null) {
                clickCallback.onExit();
            }
            // Clearing the flag here means the finish dialog is not requested again after the user
            // defers.
            NewUserGuideManager.getInstance().setNeedShowGuideFinish(false);
            dismissAllowingStateLoss();
        }
    }

    private void onGetReward(Advert advert) {
        if (clickCallback != null) {
            clickCallback.onClickGet(advert);
        }
        NewUserGuideManager.getInstance().setNeedShowGuideFinish(false);
    }

    public void setClickCallback(NewUserGuideManager.GuideFinishListener clickCallback) {
        this.clickCallback = clickCallback;
    }
}
