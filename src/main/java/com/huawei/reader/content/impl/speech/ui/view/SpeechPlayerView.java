/*
 * Speech playback control bar that specializes the base player view. The bottom padding comes from
 * a dimension resource, and the thumb text is updated from millisecond progress. The speed is
 * stored as a float under "tts_speech_speed_set" in the "content_sp" preferences and exchanged
 * with the base view as a percentage integer.
 */
package com.huawei.reader.content.impl.speech.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.detail.audio.base.view.BasePlayerView;
import com.huawei.reader.listen.R;

import unnamed.AppLog2;
import unnamed.ResUtils;
import unnamed.SpUtils;

/**
 * 听书播放控制栏
 */
public class SpeechPlayerView extends BasePlayerView {
    public SpeechPlayerView(Context context) {
        super(context);
    }

    public SpeechPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeechPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getBottomPadding() {
        return ResUtils
                .getDimensionPixelSize(getContext(), R.dimen.content_speech_player_view_padding_bottom);
    }

    @Override
    public int getPlaySpeed() {
        // Defaults to 1.0 when nothing has been saved.
        float speeds = SpUtils.getFloat("content_sp", "tts_speech_speed_set", 1.0F);
        AppLog2.i("Content_Speech_Play_SpeechPlayerView", "getPlaySpeed, speed : " + speeds);
        // Scaled by 100 and truncated; for example, 1.25 gives 125.
        return (int) (100 * speeds);
    }

    @Override
    public void refreshThumbText(int progress, int duration) {
        getHwSeekBar().updateThumbTextWithMilli(progress, duration);
    }

    @Override
    public void savePlaySpeeds(int process) {
        // Inverse of getPlaySpeed: 150 is stored as 1.5.
        float speed = process / 100F;
        AppLog2.i("Content_Speech_Play_SpeechPlayerView", "savePlaySpeeds, speed" + speed);
        SpUtils.put("content_sp", "tts_speech_speed_set", speed);
    }

    @Override
    public void setSpeedControlListener() {
        super.setSpeedControlListener();
    }

    public void setSupportSpeed(boolean isSupportSpeedChange) {
        AppLog2.i("Content_Speech_Play_SpeechPlayerView", "setSupportSpeed, isSupportSpeedChange");
        // When a speed change is supported, the speed icon is enabled through setViewEnabled;
        // otherwise only its image alpha is set to 97 out of 255.
        if (isSupportSpeedChange) {
            setViewEnabled(getIvSpeed(), true);
        } else {
            getIvSpeed().setImageAlpha(97);
        }
    }
}
