/*
 * Shows a list of timer durations in a dialog and drives the shared countdown timer from it.
 * Construction fills the list, builds the adapter with the seconds the timer already has left and
 * submits the durations; choosing a row starts the singleton timer with that duration and
 * dismisses the dialog. While shown, the dialog is registered on the timer, and each tick, finish
 * or cancel patches the selected row in place to show or clear the time left. The listener is
 * added in show and removed in dismiss, or right away when showing fails.
 */
package com.huawei.reader.content.impl.commonplay.player.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.listen.R;

import unnamed.AppLog2;
import unnamed.PlayerCountDownTimer;
import unnamed.CountTimerListener;
import unnamed.CustomDialogBusiness;
import unnamed.ResUtils;
import unnamed.StringUtils4;
import unnamed.TimeDuration;
import unnamed.TimeUtils5;
import unnamed.TimerUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * Dialog listing timer durations. Picking one starts the countdown and dismisses the dialog. While
 * shown, it listens to PlayerCountDownTimer so the selected row shows the time left.
 */
public class TimerCountDownDialog extends CustomDialogBusiness {
    private static final String TAG = "Content_Common_Play_TimerCountDownDialog";

    public RecyclerView recyclerView;

    public TimerDialogAdapter adapter;

    /**
     * Selecting a row starts the timer and dismisses, and dismiss also unregisters
     * countTimerListener.
     */
    public TimerDialogAdapter.ItemSelectedListener itemSelectedListener = this::onTimerSelected;

    /**
     * Finish and cancel are handled alike: both clear the remaining-time text and the selection.
     */
    public CountTimerListener countTimerListener = new CountTimerListener() {
        @Override
        public void onCountTimerTick(long durationInSecond) {
            setTimeRemaining(durationInSecond);
        }

        @Override
        public void onCountTimerFinish() {
            setTimeFinish();
        }

        @Override
        public void onCountTimerCancel() {
            setTimeFinish();
        }
    };

    private void onTimerSelected(TimeDuration timeDuration) {
        PlayerCountDownTimer.getInstance().startTimer(timeDuration);
        dismiss();
    }

    public TimerCountDownDialog(Context context) {
        super(context, true);
        setTitle(context.getString(R.string.content_audio_player_timer_setting));
        setConfirmTxt(context.getString(R.string.cancel));
        // init reads recyclerView, so createContentView must already have assigned it before this
        // call.
        init();
    }

    private void init() {
        // The adapter is created here, so this must come before loadTimerItems, which submits to
        // it.
        setupRecyclerView();
        loadTimerItems();
    }

    private void loadTimerItems() {
        adapter.submitList(TimerUtils.getTimerItemList());
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Seeds the adapter with the seconds already left, so a running timer shows its remaining
        // time on the first bind.
        long currentTiming = PlayerCountDownTimer.getInstance().getRemindSeconds();
        adapter = new TimerDialogAdapter(new DiffCallback(), itemSelectedListener,
            currentTiming);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public Object getConfirmData() {
        return null;
    }

    @Override
    public View createContentView() {
        recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.content_dialog_timer_list, null);
        return recyclerView;
    }

    @Override
    public void prepareDialog() {
        setUseInnerMargin(false);
    }

    @Override
    public void onCancelClicked() {
    }

    @Override
    public boolean show(FragmentActivity activity) {
        try {
            // If show throws, the listener is removed again so the shared timer does not keep
            // calling into a dialog that never appeared, and false is returned.
            PlayerCountDownTimer.getInstance().addCountTimerListener(TAG, countTimerListener);
            dialogFragment.show(activity.getSupportFragmentManager(), TAG);
        } catch (Exception e) {
            PlayerCountDownTimer.getInstance().removeCountTimerListener(TAG);
            AppLog2.error5(TAG, "show customDialogFragment#show caused exception");
            return false;
        }
        return true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        PlayerCountDownTimer.getInstance().removeCountTimerListener(TAG);
    }

    public void setTimeFinish() {
        // Patches the row while selectedIndex still points at it; finishTimer then resets the
        // index to -1, so swapping these two calls would leave the row unpatched.
        setTimeRemaining(0);
        adapter.finishTimer();
    }

    public void setTimeRemaining(long second) {
        // Stored first so any later rebind of the row shows the same value as the in-place update
        // below.
        adapter.setRemindTime(second);
        // Updates the visible row directly instead of notifying the adapter; when no row is
        // selected or the row is off screen, no holder is found and only the stored time changes.
        RecyclerView.ViewHolder viewHolder =
            recyclerView.findViewHolderForAdapterPosition(adapter.getSelectedIndex());
        if (viewHolder != null) {
            View view = viewHolder.itemView;
            TextView tvDetail = view.findViewById(R.id.content_timer_current);
            if (tvDetail != null) {
                // With second 0 the text is hidden and the radio below is unchecked; any other
                // value, such as a tick of 90, is shown through formatPlayerDuration inside the
                // remain string.
                ViewUtils.setVisibility(tvDetail, second != 0);
                tvDetail.setText(
                    StringUtils4.formatForShow(ResUtils.getString(R.string.content_audio_player_timer_remain),
                        TimeUtils5.formatPlayerDuration(second)));
            }
            if (second == 0) {
                RadioButton radioButton = view.findViewById(R.id.content_timer_radio);
                radioButton.setChecked(false);
            }
        }
    }

    public static class DiffCallback extends DiffUtil.ItemCallback<TimeDuration> {
        @Override
        public boolean areItemsTheSame(@NonNull TimeDuration oldItem, @NonNull TimeDuration newItem) {
            // Two durations are the same row when both value and unit match, so a list rebuilt
            // from new objects keeps its rows.
            return oldItem.getTimeValue() == newItem.getTimeValue() && oldItem.getTimeUnit() == newItem.getTimeUnit();
        }

        @Override
        @SuppressLint("DiffUtilEquals")
        public boolean areContentsTheSame(@NonNull TimeDuration oldItem, @NonNull TimeDuration newItem) {
            // Contents count as unchanged only for the very same object, so an equal but new
            // duration object is rebound.
            return oldItem == newItem;
        }
    }
}
