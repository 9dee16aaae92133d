/*
 * Callbacks for entering, exiting and changing text-to-speech mode, its menu, state and remaining
 * time.
 */
package unnamed;

import com.torbedor.iReader.Plug.Tts.TTSStatus;

public interface TtsCallback {
    void onChangeTTSMode(int mode);

    void onEnterTTS();

    void onExitTTS();

    void onHideTTSMenu();

    void onShowTTSMenu();

    void onStateChange(TTSStatus status);

    void onTTSTimeRemain(int remainingTime);
}
