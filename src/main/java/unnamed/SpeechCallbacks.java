/*
 * Names a player listener typed to speech chapter info, adding no methods.
 */
package unnamed;

import com.huawei.reader.content.impl.speech.player.bean.SpeechChapterInfo;

public interface SpeechCallbacks {
    interface SpeechChapterCallback extends PlayerCallbacks.PlayerListener<SpeechChapterInfo> {
    }
}
