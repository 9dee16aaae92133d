/*
 * A bottom sheet with four timed rows, a row that clears the option and a close area, mirroring
 * the option held by NetworkMonitor. The selected index (0–3 for the timed rows, -1 for none) is
 * read from the monitor when the dialog is built and again each time it is shown. selectOption
 * redraws the rows from that index. A click on a row writes the matching NetworkStatus to the
 * monitor if it differs, and every click then closes the dialog.
 */
package fm.qingting.customize.huaweireader.module.play;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import fm.qingting.customize.huaweireader.R;

import unnamed.NetworkMonitor;

/**
 * 定时设置
 */
public class TimeSettingDialog extends BottomSheetDialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener, View.OnClickListener {
    public RelativeLayout row15, row30, row45, row60, cancelRow;
    public TextView time15Text, time30Text, time45Text, time60Text;

    public ImageView select15Icon, select30Icon, select45Icon, select60Icon, selectCancelIcon;
    public FrameLayout cancelLayout;

    /**
     * -1 means no timed row. Indexes 0–3 map to the rows named 15, 30, 45 and 60, in that order.
     */
    public int selectedOption = -1;
    /**
     * Points at the time text of the selected row, or is null when no timed row is selected.
     * setCountdownText writes into it.
     */
    public TextView countdownText;

    public TimeSettingDialog(@NonNull Context context) {
        super(context, R.style.PurchaseDialogTheme);
        initViews();
    }

    public final void initViews() {
        setContentView(R.layout.qt_dialog_time_setting);

        // Views are looked up through the delegate, so setContentView must come first.
        row15 = getDelegate().findViewById(R.id.rl_00);
        time15Text = getDelegate().findViewById(R.id.tv_time_down_00);
        select15Icon = getDelegate().findViewById(R.id.iv_select_00);

        row30 = getDelegate().findViewById(R.id.rl_01);
        time30Text = getDelegate().findViewById(R.id.tv_time_down_01);
        select30Icon = getDelegate().findViewById(R.id.iv_select_01);

        row45 = getDelegate().findViewById(R.id.rl_02);
        time45Text = getDelegate().findViewById(R.id.tv_time_down_02);
        select45Icon = getDelegate().findViewById(R.id.iv_select_02);

        row60 = getDelegate().findViewById(R.id.rl_03);
        time60Text = getDelegate().findViewById(R.id.tv_time_down_03);
        select60Icon = getDelegate().findViewById(R.id.iv_select_03);

        cancelRow = getDelegate().findViewById(R.id.rl_04);
        selectCancelIcon = getDelegate().findViewById(R.id.iv_select_04);

        cancelLayout = getDelegate().findViewById(R.id.fl_cancle);

        row15.setOnClickListener(this);
        row30.setOnClickListener(this);
        row45.setOnClickListener(this);
        row60.setOnClickListener(this);

        cancelRow.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);

        // The dialog acts as its own show and dismiss listener.
        setOnDismissListener(this);
        setOnShowListener(this);

        syncSelection();
    }

    public final void syncSelection() {
        selectedOption = NetworkMonitor.getInstance().getSelectedOption();
        selectOption(selectedOption);
    }

    public void resetSelection() {
        selectedOption = -1;
        selectOption(selectedOption);
    }

    @Override
    public void onClick(View v) {
        // -2 marks a click that changes nothing, so the close area and any unknown id leave the
        // option as it is. MIN_CANCLE stays as the status for the clear row, which maps to -1.
        int selectIndex = -2;
        NetworkMonitor.NetworkStatus status = NetworkMonitor.NetworkStatus.MIN_CANCLE;
        if (v.getId() == R.id.fl_cancle) {
            selectIndex = -2;
        } else if (v.getId() == R.id.rl_00) {
            selectIndex = 0;
            status = NetworkMonitor.NetworkStatus.MIN_15;
        } else if (v.getId() == R.id.rl_01) {
            selectIndex = 1;
            status = NetworkMonitor.NetworkStatus.MIN_30;
        } else if (v.getId() == R.id.rl_02) {
            selectIndex = 2;
            status = NetworkMonitor.NetworkStatus.MIN_45;
        } else if (v.getId() == R.id.rl_03) {
            selectIndex = 3;
            status = NetworkMonitor.NetworkStatus.MIN_60;
        } else if (v.getId() == R.id.rl_04) {
            selectIndex = -1;
        }
        if (selectIndex != -2) {
            selectOption(selectIndex);
            // Writes only on a change. For example, with the monitor at 1, a click on rl_01 just
            // redraws and dismisses.
            if (NetworkMonitor.getInstance().getSelectedOption() != selectIndex) {
                NetworkMonitor.getInstance().setOption(status);
            }
        }
        // Every click closes the dialog, including a click on the close area.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Reads the monitor again so that a reopened dialog shows its current option.
        syncSelection();
    }

    public void setCountdownText(String text) {
        // Null text is ignored. countdownText must be non-null, so this may be called only while a
        // timed row is selected.
        if (text != null) {
            countdownText.setText("倒计时：" + text);
        }
    }

    public final void selectOption(int option) {
        // All rows are cleared first, so at most one row ends up selected with its time text
        // visible.
        setViewVisible(time15Text, false);
        setViewVisible(time30Text, false);
        setViewVisible(time45Text, false);
        setViewVisible(time60Text, false);

        select15Icon.setSelected(false);
        select30Icon.setSelected(false);
        select45Icon.setSelected(false);
        select60Icon.setSelected(false);
        selectCancelIcon.setSelected(false);

        countdownText = null;
        switch (option) {
            case 0:
                select15Icon.setSelected(true);
                setViewVisible(time15Text, true);
                countdownText = time15Text;
                break;
            case 1:
                select30Icon.setSelected(true);
                setViewVisible(time30Text, true);
                countdownText = time30Text;
                break;
            case 2:
                select45Icon.setSelected(true);
                setViewVisible(time45Text, true);
                countdownText = time45Text;
                break;
            case 3:
                select60Icon.setSelected(true);
                setViewVisible(time60Text, true);
                countdownText = time60Text;
                break;
            // Any value outside 0–3, including -1, selects the clear row and leaves countdownText
            // null.
            default:
                selectCancelIcon.setSelected(true);
                break;
        }
    }

    public final void setViewVisible(View v, boolean visible) {
        // Changes visibility only when it differs from the current state.
        if (visible && v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
        } else if (!visible && v.getVisibility() != View.GONE) {
            v.setVisibility(View.GONE);
        }
    }
}
