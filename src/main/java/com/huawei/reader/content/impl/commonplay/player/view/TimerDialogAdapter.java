/*
 * Binds timer durations to rows with a radio button, a label and a remaining-time text, and tracks
 * one selected position in selectedIndex, where -1 means none. The selection is seeded from
 * TimerUtils' default each time a list is submitted, moved by row clicks and cleared by
 * finishTimer. remindTime holds the seconds shown under the selected row; the dialog updates it on
 * each tick and bindView receives it on every bind. A click rebinds the old and new rows and then
 * reports the duration to itemListener.
 */
package com.huawei.reader.content.impl.commonplay.player.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.listen.R;

import java.util.List;

import unnamed.AppLog2;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ResUtils;
import unnamed.StringUtils4;
import unnamed.TimeDuration;
import unnamed.TimeUtils5;
import unnamed.TimerUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class TimerDialogAdapter extends ListAdapter<TimeDuration, TimerDialogAdapter.TimerDialogViewHolder> {
    private static final String TAG = "Content_Common_Play_TimerDialogAdapter";

    public ItemSelectedListener itemListener;

    /**
     * -1 means no row is selected.
     */
    public int selectedIndex = -1;

    /**
     * Seconds left on the running timer, set to 0 once it finishes; only the selected row displays
     * it.
     */
    public long remindTime;

    public TimerDialogAdapter(@NonNull DiffUtil.ItemCallback<TimeDuration> diffCallback,
                              ItemSelectedListener itemListener, long startTime) {
        super(diffCallback);
        this.itemListener = itemListener;
        this.remindTime = startTime;
    }

    @NonNull
    @Override
    public TimerDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TimerDialogViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(R.layout.content_dialog_timer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TimerDialogViewHolder holder, int position) {
        TimeDuration timeDuration = getItem(position);
        holder.bindView(timeDuration, remindTime);
        // Hides the divider under the last row only.
        ViewUtils.setVisibility(holder.dividerView, position != getItemCount() - 1);
    }

    @Override
    public void submitList(@Nullable List<TimeDuration> list) {
        super.submitList(list);
        // The selection is computed from the list as passed, not from getCurrentList.
        initSelectedIndex(list);
    }

    @Override
    public void submitList(@Nullable List<TimeDuration> list, @Nullable Runnable commitCallback) {
        super.submitList(list, commitCallback);
        initSelectedIndex(list);
    }

    private void initSelectedIndex(List<TimeDuration> list) {
        // An empty or null list leaves selectedIndex unchanged.
        if (CollectionUtils.isEmpty(list)) {
            AppLog2.error5(TAG, "initSelectedIndex, list is empty");
            return;
        }

        // Every item is checked, so if several match the default the last match decides, and with
        // no match the previous selectedIndex stays. A match on the cancel entry clears the
        // selection to -1; otherwise list.indexOf gives the first position equal to the item.
        for (TimeDuration item : list) {
            if (item == null) {
                continue;
            }

            TimeDuration selectedTime = TimerUtils.getDefaultSelected();
            if (TimerUtils.isSameTimer(item, selectedTime)) {
                //找到标志位，则对selectedIndex赋值
                boolean isCancelTimer = TimerUtils.isCancelTimerItem(item);
                selectedIndex = isCancelTimer ? -1 : list.indexOf(item);
            }
        }
    }

    public void finishTimer() {
        // Keeps the old index so that row can be rebound after the reset, which unchecks it and
        // hides its remaining-time text.
        int oldIndex = selectedIndex;
        remindTime = 0;
        selectedIndex = -1;
        notifyItemChanged(oldIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setRemindTime(long time) {
        this.remindTime = time;
    }

    public interface ItemSelectedListener {
        void onItemSelected(TimeDuration timeDuration);
    }

    public class TimerDialogViewHolder extends RecyclerView.ViewHolder {
        public TextView valueView;

        public TextView remainView;

        public RadioButton radioButton;

        public View dividerView;

        public TimerDialogViewHolder(@NonNull View itemView) {
            super(itemView);
            valueView = itemView.findViewById(R.id.content_timer_value);
            remainView = itemView.findViewById(R.id.content_timer_current);
            radioButton = itemView.findViewById(R.id.content_timer_radio);
            dividerView = itemView.findViewById(R.id.v_divide);
        }

        public void bindView(TimeDuration item, long remainTime) {
            if (item == null) {
                AppLog2.warn3(TAG, "bindView item is null");
                return;
            }
            // The position is looked up in the current list rather than taken from the holder, and
            // the click listener below captures this value.
            int index = getCurrentList().indexOf(item);
            boolean isCurrentItem = index == selectedIndex;
            // The cancel entry is never shown checked and never shows a remaining time, even when
            // it is the selected index.
            radioButton.setChecked(isCurrentItem && !TimerUtils.isCancelTimerItem(item));
            valueView.setText(TimerUtils.getTimerDialogStr(item));
            ViewUtils.setVisibility(remainView, isCurrentItem && !TimerUtils.isCancelTimerItem(item));
            if (isCurrentItem) {
                // Only the selected row gets the remaining text; with remainTime 0 its previous
                // text is left as is.
                updateRemainText(remainTime);
            }
            itemView.setOnClickListener(view -> onItemClicked(index, item, view));
        }

        private void onItemClicked(int index, TimeDuration item, View v) {
            try {
                // Rebinds the previously selected row so its radio clears; the range check skips
                // -1 and positions beyond a shorter list.
                if (selectedIndex >= 0 && selectedIndex < getCurrentList().size()) {
                    notifyItemChanged(selectedIndex);
                }
                // The new index is set before the second notify so that rebind sees the row as
                // selected.
                selectedIndex = index;
                if (selectedIndex >= 0 && selectedIndex < getCurrentList().size()) {
                    notifyItemChanged(selectedIndex);
                }
                // Runs after both rows are marked for rebind; in the dialog this starts the timer
                // and dismisses.
                if (itemListener != null) {
                    itemListener.onItemSelected(item);
                }
            } catch (Exception e) {
                AppLog2.error5(TAG, "bindView onclick" + e);
            }
        }

        private void updateRemainText(long remainTime) {
            // Zero leaves the old text in place; visibility is set by bindView and by the dialog.
            if (remainTime != 0) {
                remainView.setText(StringUtils4.formatForShow(
                    ResUtils.getString(R.string.content_audio_player_timer_remain),
                    TimeUtils5.formatPlayerDuration(remainTime)));
            }

        }
    }

}
