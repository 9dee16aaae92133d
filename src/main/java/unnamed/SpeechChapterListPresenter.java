/*
 * Presenter for the speech chapter list. It registers the chapter callback with the speech player
 * manager under the SPEECH type, reads the book id from the playback session, and passes chapter
 * selection straight to the player manager.
 */
package unnamed;

import com.huawei.reader.content.impl.speech.player.bean.SpeechChapterInfo;
import com.huawei.hvi.ability.component.log.Logger;

public class SpeechChapterListPresenter extends CommonPlayerPresenter<SpeechCallbacks.SpeechChapterCallback, SpeechChapterInfo> {
    private static final String TAG = "Content_Speech_Play_SpeechChapterListPresenter";

    public SpeechPlaybackSession speechInfo;

    public SpeechChapterListPresenter(SpeechCallbacks.SpeechChapterCallback callback, SpeechPlaybackSession speechInfo) {
        super(callback, SpeechPlayerManager.getInstance(), PlayerListenerManager.RegisterType.SPEECH);
        this.speechInfo = speechInfo;
    }

    /**
     * @return 返回当前书籍的ID
     */
    @Override
    public String getBookId() {
        // Requires the non-null speechInfo given to the constructor.
        return speechInfo.getBookId();
    }

    public void playChapter(SpeechChapterInfo chapterInfo) {
        Logger.i(TAG, "playChapter");
        SpeechPlayerManager.getInstance().playChapter(chapterInfo);
    }
}
