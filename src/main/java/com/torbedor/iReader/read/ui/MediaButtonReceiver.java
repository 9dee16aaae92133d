/*
 * Turns system media-button presses and the audio-becoming-noisy broadcast into the app's own
 * broadcast actions. Media key-ups for next, previous and play/pause or headset hook each send a
 * distinct action string. Key-downs and other keys are ignored. When audio becomes noisy, it
 * always broadcasts an unplugged action. If the player controller reports playback, it also sends
 * a local broadcast whose action is the package name followed by the play action.
 */
package com.torbedor.iReader.read.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.torbedor.iReader.app.APP;

import unnamed.ClubPlayerController;
import unnamed.LocalBroadcastHelper;

public class MediaButtonReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        SafeIntent safaIntent = new SafeIntent(intent);
        String action = safaIntent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            KeyEvent event = safaIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event == null) {
                return;
            }
            // Only key-up is acted on, so a press that delivers both down and up fires a single
            // broadcast.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                int keyCode = event.getKeyCode();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        context.sendBroadcast(new Intent("com.torbedor.iReader.mediabutton.nextmedia"));
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        context.sendBroadcast(new Intent("com.torbedor.iReader.mediabutton.prevmedia"));
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // The headset hook falls through to the same play action, so a one-button
                    // headset toggles playback like the play/pause key.
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        context.sendBroadcast(new Intent("com.torbedor.iReader.mediabutton.playmedia"));
                        break;
                }
            }
        } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            context.sendBroadcast(new Intent("com.torbedor.iReader.mediabutton.unpluged"));
            // This second broadcast is local and sent only while playing; the unplugged broadcast
            // above goes out either way.
            if (ClubPlayerController.getInstance().isPlaying()) {
                LocalBroadcastHelper.sendBroadcast(new Intent(APP.getPackageName() + "com.torbedor.iReader.voice.media.play"));
            }
        }
    }
}
