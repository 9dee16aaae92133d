/*
 * Audio player controls that keep the playback speed in shared preferences and show the seek bar's
 * time through its text thumb.
 */
package com.huawei.reader.content.impl.detail.audio.player.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.detail.audio.base.view.BasePlayerView;

import unnamed.CommonPlayerUtil;
import unnamed.SpUtils;

/** Player view of audio
 */
public class AudioPlayerView extends BasePlayerView {

    public AudioPlayerView(Context context) {
        super(context);
    }

    public AudioPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getPlaySpeed() {
        // When nothing is stored, this falls back to the speed table entry at the current speed
        // position. A value below the table's first entry is scaled by 100 before the cast, e.g.
        // 1.25 becomes 125 when that entry is larger; other values are only truncated to int.
        float playSpeed = SpUtils.getFloat(
                "user_sp", "key_play_speed_setting",
                CommonPlayerUtil.getPlaySpeeds()[getSpeedPosition()]);
        playSpeed = playSpeed < CommonPlayerUtil.getPlaySpeeds()[0] ? playSpeed * 100 : playSpeed;
        return (int) playSpeed;
    }

    public void setAllPlayerListener() {
        // Registers every control's listener through the inherited setters in one call.
        setAudioListButtonListener();
        setBookShelfListener();
        setOnSeekBarChangeListener();
        setOrderButtonListener();
        setPlayClickListener();
        setTimeCountDownListener();
        setSpeedControlListener();
        setDownloadButtonListener();
    }

    @Override
    public void refreshThumbText(int currentTime, int duration) {
        getHwSeekBar().updateThumbText(currentTime, duration);
    }

    @Override
    public void savePlaySpeeds(int currentSpeed) {
        // Writes under the same file and key that getPlaySpeed reads, storing the int as given.
        SpUtils.put(
                "user_sp", "key_play_speed_setting", currentSpeed);
    }
}
