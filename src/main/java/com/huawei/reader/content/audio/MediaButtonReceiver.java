/*
 * Pauses the shared player when Android reports that audio output is about to become noisy, such
 * as when headphones are unplugged.
 */
package com.huawei.reader.content.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PlayerManager;

/**
 * 媒体按钮监听器
 */
public class MediaButtonReceiver extends SafeBroadcastReceiver  {

    @SuppressLint("LongLogTag")
    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        // Any other broadcast action does nothing.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            Logger.i("Content_MediaButtonReceiver", "audio becoming noisy");
            PlayerManager.getInstance().pause();
        }
    }
}
