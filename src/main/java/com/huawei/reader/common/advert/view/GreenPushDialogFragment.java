/*
 * Shows a non-cancelable dialog that asks the user to agree or disagree to push messages, with its
 * title and message taken from an Advert. newInstance stores the Advert in the arguments, and
 * onCreate reads it back. onCreateView inflates a phone or e-ink layout, binds the views and fills
 * in the tip texts. onStart and configuration changes resize the window. Each button tells the
 * optional listener, then dismisses the dialog; agreeing can also send a user-task report. show
 * first removes any fragment with the same tag and reports exposure after a successful show.
 */
package com.huawei.reader.common.advert.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.reader.common.utils.TxtBreakHyphenationUtils;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.dialog.base.BaseDialogFragment;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.event.DoUserTaskEvent;

import com.huawei.reader.common.account.LoginManager;
import unnamed.AdCompositionManager;
import unnamed.AdvertUtils;
import unnamed.CastUtils;
import unnamed.ReaderCustomConfig;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ColumnWidthHelper;
import unnamed.CutoutUtils;
import unnamed.DeviceUtils;
import unnamed.DialogAction;
import unnamed.DoUserTaskRequest2;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NightModeUtils;
import unnamed.PushReporter2;
import unnamed.ResourceUtils;
import unnamed.SafeClickListener;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class GreenPushDialogFragment extends BaseDialogFragment {

    private static final String TAG = "ReaderCommon_GreenPushDialogFragment";

    /**
     * Key used by newInstance to store the advert and by onCreate to read it back.
     */
    private static final String ADVERT = "advert";

    /**
     * Stays null when the fragment has no arguments bundle; updateTipTexts then leaves the
     * layout's default texts in place.
     */
    public Advert advert;

    /**
     * Optional; both click handlers check it for null, so the buttons still dismiss the dialog
     * when no listener is set.
     */
    public GreenPushListener listener;

    public TextView messageView;

    public TextView titleView;

    public Button cancelButton;

    public Button agreeButton;

    public View rootView;

    public ButtonClickListener clickListener;

    /**
     * The cancel button triggers onDisAgreeGreenPush and the agree button triggers
     * onAgreeGreenPush, each before the dialog is dismissed.
     */
    public interface GreenPushListener {
        void onDisAgreeGreenPush();

        void onAgreeGreenPush();
    }

    /**
     * One instance is shared by both buttons and dispatches on view id; any other id is only
     * logged.
     */
    public class ButtonClickListener extends SafeClickListener {
        @Override
        public void onSafeClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.btn_cancle) {
                onCancelClick();
            } else if (viewId == R.id.btn_agree) {
                onAgreeClick();
            } else {
                Logger.e(TAG, "other view click");
            }
        }
    }

    private void onCancelClick() {
        if (listener != null) {
            listener.onDisAgreeGreenPush();
        }
        dismiss();
    }

    /**
     * The listener is told first. The user-task report is sent only when the account check and the
     * voucher setting are both true. The dialog is dismissed in every case.
     */
    private void onAgreeClick() {
        if (listener != null) {
            listener.onAgreeGreenPush();
        }
        if (LoginManager.getInstance().checkAccountState() && ReaderCustomConfig.getInstance().isSupportVoucher()) {
            reportDoUserTask();
        }
        dismiss();
    }

    /**
     * The advert goes through the arguments bundle instead of a field, so it is restored when the
     * system recreates the fragment.
     */
    public static GreenPushDialogFragment newInstance(@NonNull Advert advert) {
        GreenPushDialogFragment fragment = new GreenPushDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ADVERT, advert);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only calls the base implementation.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.i(TAG, "onActivityCreated");
        // Night styling is applied only when the app's night mode is on but the system dark mode
        // is off, and only if the root view's layout params are margin params.
        if (rootView != null && NightModeUtils.isNightMode() && !ScreenUtils.isDarkMode()) {
            ViewGroup.MarginLayoutParams params = CastUtils.cast(rootView.getLayoutParams(), ViewGroup.MarginLayoutParams.class);
            if (params != null) {
                Dialog dialog = getDialog();
                if (dialog != null) {
                    NightModeUtils.switchNightDialog(dialog.getWindow(), getContext(), params);
                }
            }
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Screen size or locale may have changed, so the window width and texts are computed
        // again.
        super.onConfigurationChanged(newConfig);
        updateDialogWindowLayout();
        refreshButtonText();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Back press and outside touches do not close the dialog; only the two buttons dismiss it.
        setCancelable(false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            advert = CastUtils.cast(bundle.getSerializable(ADVERT), Advert.class);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.i(TAG, "onCreateView");
        // The title feature is requested before the view returned here becomes the dialog content,
        // since window features cannot be requested after content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent window and decor backgrounds let only the inflated layout's own background
        // show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        int layoutId = R.layout.reader_common_greenpush_dialog_layout;
        if (DeviceUtils.isEinkVersion()) {
            layoutId = R.layout.reader_common_greenpush_dialog_layout_hemingway;
        }
        rootView = inflater.inflate(layoutId, container);
        initViews();
        return rootView;
    }

    /**
     * Must run after rootView is inflated. E-ink devices also get black button text, a visible
     * divider and a black icon.
     */
    private void initViews() {
        messageView = (TextView) ViewUtils.findViewById(rootView, R.id.green_push_message);
        TxtBreakHyphenationUtils.setTxtOperPopup(messageView);
        titleView = (TextView) ViewUtils.findViewById(rootView, R.id.green_push_title);
        cancelButton = (Button) ViewUtils.findViewById(rootView, R.id.btn_cancle);
        agreeButton = (Button) ViewUtils.findViewById(rootView, R.id.btn_agree);
        ImageView icon = (ImageView) ViewUtils.findViewById(rootView, R.id.green_push_icon);
        View divider = ViewUtils.findViewById(rootView, R.id.divider_line);
        clickListener = new ButtonClickListener();
        ViewUtils.setSafeClickListener(cancelButton, clickListener);
        ViewUtils.setSafeClickListener(agreeButton, clickListener);
        updateTipTexts();
        if (DeviceUtils.isEinkVersion()) {
            ViewUtils.setVisibility(divider, View.VISIBLE);
            cancelButton.setTextColor(ResourceUtils.getColor(getContext(), R.color.black_pure));
            agreeButton.setTextColor(ResourceUtils.getColor(getContext(), R.color.black_pure));
            icon.setImageResource(R.drawable.reader_common_greenpush_icon_black);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.i(TAG, "onDestroyView");
        // Puts the host activity window's cutout mode back to default when the dialog's view goes
        // away.
        if (getActivity() != null) {
            CutoutUtils.enableDefaultMode(getActivity().getWindow());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so sizing is done here rather than in onCreateView.
        updateDialogWindowLayout();
        Logger.i(TAG, "onStart");
    }


    public void setGreenPushDialogListener(GreenPushListener listener) {
        this.listener = listener;
    }


    /**
     * The old fragment is removed with commitAllowingStateLoss, so the removal does not throw if
     * state was already saved. If super.show throws IllegalStateException, the exposure report is
     * skipped because it follows show inside the try.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        FragmentTransaction fragmentTransaction;
        // 1、清除旧弹窗
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        // 2、显示弹窗
        try {
            super.show(fragmentManager, tag);
            // 曝光上报
            PushReporter2.reportPushV017Event(DialogAction.SHOW, String.valueOf(AdCompositionManager.AdKeyWord.PUSH_BOOKMALL.getValue()));
        } catch (IllegalStateException e) {
            Logger.e(TAG, "show GreenPushDialogFragment exception");
        }

    }


    /**
     * Returns early when there is no dialog or window yet. For example, on a non-e-ink device with
     * screen type 0 and 1080 px width, the width is (int)(1080 * 0.667f) = 720. Other cases use
     * the tablet column width. Height always wraps content.
     */
    private void updateDialogWindowLayout() {
        Dialog greenPushDialog = getDialog();
        if (greenPushDialog == null) {
            return;
        }
        Window win = greenPushDialog.getWindow();
        if (win == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = getActivity();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenType = ScreenUtils.getScreenType(getActivity());
        int dialogWidth;
        if (!DeviceUtils.isEinkVersion() && screenType == 0) {
            dialogWidth = (int) (dm.widthPixels * 0.667f);
        } else {
            dialogWidth = ColumnWidthHelper.getDialogTabletColumnWidth(getActivity(), screenType);
        }
        win.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Labels are set again from resources so they follow the new configuration, for example a
     * locale change. The tip texts are then refreshed as well.
     */
    private void refreshButtonText() {
        cancelButton.setText(R.string.overseas_reader_common_push_no);
        agreeButton.setText(R.string.overseas_reader_common_push_yes);
        updateTipTexts();
    }

    private void updateTipTexts() {
        // Texts are replaced only when the advert has a non-empty tip list; otherwise the layout
        // defaults stay.
        if (advert != null && CollectionUtils.isNotEmpty(advert.getTipList())) {
            TextViewUtils.setText(messageView, AdvertUtils.getAdvertTipContent(advert));
            TextViewUtils.setText(titleView, AdvertUtils.getAdvertTipTitle(advert));
        }

    }

    /**
     * Fires an asynchronous user-task request with finish scene "104"; nothing waits for the
     * result.
     */
    private void reportDoUserTask() {
        DoUserTaskEvent event = new DoUserTaskEvent();
        event.setFinishScene("104");
        DoUserTaskRequest2 request = new DoUserTaskRequest2(null);
        request.getDoUserTaskAsync(event);
    }
}
