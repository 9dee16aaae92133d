/*
 * Binds CommonPlayerListener's type to SpeechChapterInfo and adds no methods.
 */
package unnamed;

import com.huawei.reader.content.impl.speech.player.bean.SpeechChapterInfo;

public interface SpeechChapterCallback extends CommonPlayerListener<SpeechChapterInfo> {
}
