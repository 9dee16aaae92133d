/*
 * Pauses the shared player while a phone call rings or is active, and resumes it when the call
 * ends if it was playing when the call began. A single instance registers its listener with the
 * telephony service. The listener stores the play state in preIsPlaying before pausing and reads
 * it again on hang-up.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;

/**
 * 当有呼叫时暂停播放
 */
public class PlayerPhoneHelper {
    public boolean preIsPlaying = false; // 前一刻是否在播放

    /**
     * The holder class defers creating the instance until getInstance first loads it.
     */
    public static class InstanceHolder {
        public static final PlayerPhoneHelper INSTANCE = new PlayerPhoneHelper();
    }

    public static PlayerPhoneHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setPreIsPlaying(boolean preIsPlaying) {
        this.preIsPlaying = preIsPlaying;
    }

    public void registerPhoneStatus() {
        // Below Android N nothing is registered, so calls don't pause playback there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TelephonyManager telephonyService =
                    (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyService != null) {
                telephonyService.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    public PhoneStateListener phoneStateListener = new PhoneStateListener() {
        public boolean callActive = false; // 是否有电话

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            Logger.i("Content_Common_Play_PlayerPhoneHelper", "onCallStateChanged = " + state);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK: // 来电/呼出接通
                    // Only the first busy state of a call captures the play state. Answering a
                    // ringing call gives RINGING and then OFFHOOK, and the second must not
                    // overwrite true with the paused player's false.
                    if (!callActive) {
                        preIsPlaying = CommonPlayerProxy.getInstance().isPlaying();

                        CommonPlayerProxy.getInstance().pause();
                    }

                    callActive = true;
                    break;
                case TelephonyManager.CALL_STATE_IDLE: // 挂断
                    callActive = false;
                    if (preIsPlaying) {
                        // 续播
                        CommonPlayerProxy.getInstance().playCurrent();
                    }
                    break;
                default:
                    Logger.i("Content_Common_Play_PlayerPhoneHelper", "onCallStateChanged other state");
                    break;
            }
        }
    };

}
