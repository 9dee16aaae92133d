/*
 * Builds the sleep-timer dialog for the audio player: a list of timed rows plus a cancel row,
 * where each row container is tagged with its RadioButton and each radio is tagged with its
 * TimerValue. The constructor runs initView, which finds the views, restores the check mark and
 * label from PlayerManager's current timer, and only then binds the listeners. A row click sets
 * userTouch and routes to checkedChangeListener, which unchecks the other radios, starts the timer
 * for the chosen value and dismisses the dialog. The public setTimeRemaining and setTimeFinish
 * update the label next to the active option.
 */
package com.huawei.reader.content.ui.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.content.impl.R;

import unnamed.BaseCustomDialog;
import com.huawei.reader.common.player.ICountDownTimer;
import com.huawei.reader.utils.base.HRTimeUtils;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.content.service.PlayerManager;
import unnamed.ResourceUtils;
import unnamed.StringUtils;

/**
 * 定时关闭弹框
 */
public class TimerCountDownDialog extends BaseCustomDialog
{
    private static final String TAG = "Content_TimerCountDownDialog";

    /**
     * Label beside the active timed option, or null when no timer label is shown, for example
     * after cancel. startCountDown swaps it and setTimeRemaining writes into it.
     */
    public TextView selectedText;

    public TextView sixQuarterText;

    public TextView fourQuarterText;

    public TextView threeQuarterText;

    public TextView twoQuarterText;

    public TextView oneQuarterText;

    public View contentView;

    public RadioButton oneQuarterRadio;

    public RadioButton twoQuarterRadio;

    public RadioButton threeQuarterRadio;

    public RadioButton fourQuarterRadio;

    public RadioButton sixQuarterRadio;

    public RadioButton cancelRadio;

    /**
     * True only between a row click and the end of the checked-change handling it causes. Any
     * check change seen while it is false is treated as programmatic and undone to unchecked.
     */
    public boolean userTouch = false;

    /**
     * Shared by all six radios, so the radio argument tells which one changed. It runs either from
     * setChecked(true) in onRadioSelected, or directly from onRadioSelected when the radio was
     * already checked.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener()
    {
        
        @Override
        public void onCheckedChanged(CompoundButton radio, boolean ischecked)
        {
            // Nested callbacks from uncheckOther arrive with ischecked false. The first one still
            // sees userTouch true and clears it at its end. Later ones land here, where
            // setChecked(false) on an already unchecked radio changes nothing.
            if (!userTouch)
            {
                Logger.i(TAG, "this change does not perform by user touch");
                radio.setChecked(false);
                return;
            }
            if (ischecked)
            {
                // Enforces one selection by unchecking every radio except the chosen one. Each
                // uncheck fires this listener again with ischecked false.
                uncheckOther(radio, oneQuarterRadio);
                uncheckOther(radio, twoQuarterRadio);
                uncheckOther(radio, threeQuarterRadio);
                uncheckOther(radio, fourQuarterRadio);
                uncheckOther(radio, sixQuarterRadio);
                uncheckOther(radio, cancelRadio);
                
                // The cancel radio never stays checked. Its CANCEL_QUARTER tag still reaches
                // startCountDown below, because ischecked is this call's argument and not the
                // radio's current state.
                if (cancelRadio == radio)
                {
                    cancelRadio.setChecked(false);
                }
            }
            Object tag = radio.getTag();
            // Only a real selection starts a timer. For example, clicking the two-quarter row
            // starts TWO_QUARTER, moves the label to twoQuarterText and closes the dialog.
            if (ischecked && tag instanceof ICountDownTimer.TimerValue)
            {
                ICountDownTimer.TimerValue quarter = (ICountDownTimer.TimerValue) tag;
                startCountDown(quarter);
                dismiss();
            }
            // Reset so that later programmatic changes, such as setTimeFinish unchecking radios,
            // are ignored instead of starting a timer.
            userTouch = false;
        }
    };

    /**
     * Skips the radio being kept and radios already unchecked, so no redundant listener callbacks
     * fire.
     */
    private void uncheckOther(CompoundButton radio, CompoundButton other)
    {
        if (other != radio && other.isChecked())
        {
            other.setChecked(false);
        }
    }

    /**
     * Bound to each row container, whose tag is that row's RadioButton; views tagged with anything
     * else are ignored.
     */
    public View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Object tag = v.getTag();
            if (tag instanceof RadioButton)
            {
                userTouch = true;
                onRadioSelected((RadioButton) tag);
            }
        }
    };

    /**
     * setChecked(true) on an unchecked radio fires checkedChangeListener, but an already checked
     * radio would not. In that case the listener is called directly, which restarts the timer with
     * the same value.
     */
    private void onRadioSelected(RadioButton radio)
    {
        if (!radio.isChecked())
        {
            radio.setChecked(true);
        }
        else
        {
            checkedChangeListener.onCheckedChanged(radio, true);
        }
    }

    /**
     * 开始到计时
     *
     * @param quarter 定时季度枚举
     */
    private void startCountDown(ICountDownTimer.TimerValue quarter)
    {
        // Without a timer nothing starts and the label is left as it is, though the caller still
        // dismisses the dialog.
        ICountDownTimer countDownTimer = PlayerManager.getInstance().getCountDownTimer();
        if (null != countDownTimer)
        {
            countDownTimer.startTimer(quarter);
            // The previous label is hidden and cleared before selectedText points at the new one.
            // The new label's text is filled in later by setTimeRemaining.
            if (null != selectedText)
            {
                selectedText.setText("");
                selectedText.setVisibility(View.INVISIBLE);
            }
            
            switch (quarter)
            {
                case ONE_QUARTER:
                    selectedText = oneQuarterText;
                    break;
                case TWO_QUARTER:
                    selectedText = twoQuarterText;
                    break;
                case THREE_QUARTER:
                    selectedText = threeQuarterText;
                    break;
                case FOUR_QUARTER:
                    selectedText = fourQuarterText;
                    break;
                case SIX_QUARTER:
                    selectedText = sixQuarterText;
                    break;
                case CANCEL_QUARTER:
                    // Cancel leaves no label, so setTimeRemaining and setTimeFinish skip their
                    // text updates.
                    selectedText = null;
                    break;
                default:
                    break;
            }
            
            if (null != selectedText)
            {
                selectedText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clicks are taken on the row containers, not on the radios themselves. Each container's tag
     * links it to its radio for clickListener.
     */
    private void bindListeners(View view)
    {
        View onequarter = view.findViewById(R.id.content_dialog_onequarter);
        onequarter.setOnClickListener(clickListener);
        onequarter.setTag(oneQuarterRadio);
        
        View twoquarter = view.findViewById(R.id.content_dialog_twoquarter);
        twoquarter.setOnClickListener(clickListener);
        twoquarter.setTag(twoQuarterRadio);
        
        View threeequarter = view.findViewById(R.id.content_dialog_threequarter);
        threeequarter.setOnClickListener(clickListener);
        threeequarter.setTag(threeQuarterRadio);
        
        View fourequarter = view.findViewById(R.id.content_dialog_fourquarter);
        fourequarter.setOnClickListener(clickListener);
        fourequarter.setTag(fourQuarterRadio);
        
        View sixquarter = view.findViewById(R.id.content_dialog_sixquarter);
        sixquarter.setOnClickListener(clickListener);
        sixquarter.setTag(sixQuarterRadio);
        
        // 取消定时
        View cancelquarter = view.findViewById(R.id.content_dialog_cancel_quarter);
        cancelquarter.setOnClickListener(clickListener);
        cancelquarter.setTag(cancelRadio);
        
        oneQuarterRadio.setOnCheckedChangeListener(checkedChangeListener);
        twoQuarterRadio.setOnCheckedChangeListener(checkedChangeListener);
        threeQuarterRadio.setOnCheckedChangeListener(checkedChangeListener);
        fourQuarterRadio.setOnCheckedChangeListener(checkedChangeListener);
        sixQuarterRadio.setOnCheckedChangeListener(checkedChangeListener);
        cancelRadio.setOnCheckedChangeListener(checkedChangeListener);
        
    }
    
    /**
     * Order matters: restoreSelection checks a radio before any listener exists. If bindListeners
     * ran first, that check would reach checkedChangeListener with userTouch false and be undone.
     */
    private void initView()
    {
        findViews(contentView);
        restoreSelection();
        bindListeners(contentView);
    }
    
    /**
     * Tags each radio with the TimerValue that checkedChangeListener passes to startCountDown,
     * then marks the option matching the running timer. With no timer the value stays
     * CANCEL_QUARTER and nothing is checked.
     */
    private void restoreSelection()
    {
        oneQuarterRadio.setTag(ICountDownTimer.TimerValue.ONE_QUARTER);
        twoQuarterRadio.setTag(ICountDownTimer.TimerValue.TWO_QUARTER);
        threeQuarterRadio.setTag(ICountDownTimer.TimerValue.THREE_QUARTER);
        fourQuarterRadio.setTag(ICountDownTimer.TimerValue.FOUR_QUARTER);
        sixQuarterRadio.setTag(ICountDownTimer.TimerValue.SIX_QUARTER);
        cancelRadio.setTag(ICountDownTimer.TimerValue.CANCEL_QUARTER);
        
        ICountDownTimer.TimerValue quarter = ICountDownTimer.TimerValue.CANCEL_QUARTER;
        
        ICountDownTimer countDownTimer = PlayerManager.getInstance().getCountDownTimer();
        if (null != countDownTimer)
        {
            quarter = countDownTimer.getTimerValue();
        }
        
        switch (quarter)
        {
            case ONE_QUARTER:
                oneQuarterRadio.setChecked(true);
                selectedText = oneQuarterText;
                break;
            case TWO_QUARTER:
                twoQuarterRadio.setChecked(true);
                selectedText = twoQuarterText;
                break;
            case THREE_QUARTER:
                threeQuarterRadio.setChecked(true);
                selectedText = threeQuarterText;
                break;
            case FOUR_QUARTER:
                fourQuarterRadio.setChecked(true);
                selectedText = fourQuarterText;
                break;
            case SIX_QUARTER:
                sixQuarterRadio.setChecked(true);
                selectedText = sixQuarterText;
                break;
            // Cancel is shown as no selection, which matches checkedChangeListener never leaving
            // cancelRadio checked.
            case CANCEL_QUARTER:
                cancelRadio.setChecked(false);
                selectedText = null;
                break;
            default:
                selectedText = null;
                cancelRadio.setChecked(true);
                break;
        }
        
    }
    
    /**
     * Cancel has a radio but no label, so only five TextViews are looked up.
     */
    private void findViews(View view)
    {
        oneQuarterRadio = (RadioButton) view.findViewById(R.id.content_dialog_timer_onequarter);
        twoQuarterRadio = (RadioButton) view.findViewById(R.id.content_dialog_timer_twoquarter);
        threeQuarterRadio = (RadioButton) view.findViewById(R.id.content_dialog_timer_threequarter);
        fourQuarterRadio = (RadioButton) view.findViewById(R.id.content_dialog_timer_fourquarter);
        sixQuarterRadio = (RadioButton) view.findViewById(R.id.content_dialog_timer_sixquarter);
        cancelRadio = (RadioButton) view.findViewById(R.id.content_dialog_timer_cancelquarter);
        
        oneQuarterText = (TextView) view.findViewById(R.id.content_dialog_txt_onequarter);
        twoQuarterText = (TextView) view.findViewById(R.id.content_dialog_txt_twoquarter);
        threeQuarterText = (TextView) view.findViewById(R.id.content_dialog_txt_threequarter);
        fourQuarterText = (TextView) view.findViewById(R.id.content_dialog_txt_fourquarter);
        sixQuarterText = (TextView) view.findViewById(R.id.content_dialog_txt_sixquarter);
    }
    
    /**
     * initView reads contentView, which createContentView assigns, so the content view must
     * already exist when initView runs here. The confirm button carries the cancel text.
     */
    public TimerCountDownDialog(Context context)
    {
        super(context, true);
        setTitle(context.getString(R.string.content_audio_player_timer_setting));
        setConfirmTxt(context.getString(R.string.cancel));
        initView();
    }
    
    @Override
    public Object getExtra()
    {
        return null;
    }
    
    @Override
    public View createContentView()
    {
        contentView = LayoutInflater.from(context).inflate(R.layout.content_dialog_timer, null);
        return contentView;
    }
    
    @Override
    public void configureDialog()
    {
        setUseInnerMargin(false);
    }
    
    @Override
    public void onDismissed()
    {
        
    }
    
    /**
     * 倒计时结束UI显示
     */
    public void setTimeFinish()
    {
        // Passing cancelRadio as the kept radio makes uncheckOther clear all five timed radios.
        // The label is hidden, but selectedText still refers to it.
        uncheckOther(cancelRadio, oneQuarterRadio);
        uncheckOther(cancelRadio, twoQuarterRadio);
        uncheckOther(cancelRadio, threeQuarterRadio);
        uncheckOther(cancelRadio, fourQuarterRadio);
        uncheckOther(cancelRadio, sixQuarterRadio);
        if (null != selectedText)
        {
            selectedText.setText("");
            selectedText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 记录定时剩余时间
     *
     * @param millisUntilFinished 剩余时间
     */
    public void setTimeRemaining(long millisUntilFinished)
    {
        // Negative times and the no-label state are skipped. Otherwise the formatted duration is
        // inserted into the remaining-time resource string.
        if (null != selectedText && millisUntilFinished >= 0)
        {
            String timeText = HRTimeUtils.formatPlayerDuration(millisUntilFinished);
            selectedText.setText(StringUtils.formatForShow(
                    ResourceUtils.getString(R.string.content_audio_player_timer_remain), timeText));
        }
    }
    
    @Override
    public void show(FragmentActivity activity)
    {
        // Any exception from the fragment manager, such as showing after the activity has saved
        // its state, is logged and the dialog is simply not shown.
        try
        {
            dialogFragment.show(activity.getSupportFragmentManager(), TAG);
        }
        catch (Exception e)
        {
            Logger.e(TAG, "customDialogFragment#show caused exception");
        }
    }
}
