/*
 * Pauses the shared player when the system broadcasts that audio is becoming noisy, for example
 * when headphones are disconnected. Every other action reaching this receiver is ignored.
 */
package com.huawei.reader.content.impl.commonplay.mediacontroller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import unnamed.CommonPlayerProxy;
import unnamed.AppLog;

public class MediaButtonReceiver extends SafeBroadcastReceiver {
    public MediaButtonReceiver() {

    }

    @SuppressLint("LongLogTag")
    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        String action = intent.getAction();
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            AppLog.i("Content_Common_Play_MediaButtonReceiver", "audio becoming noisy");
            // Playback is only paused, not stopped, so it can be resumed later.
            CommonPlayerProxy.getInstance().pause();
        }
    }
}
