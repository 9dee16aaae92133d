/*
 * Declares Callback2, the set of callbacks an implementer receives. It combines player events for
 * SpeechChapterInfo with BaseView. It adds callbacks for network changes, chapters, book info, pay
 * status, book rights, order success, voice type, TTS config and bookshelf results.
 */
package unnamed;

import androidx.core.util.Pair;

import com.huawei.reader.content.impl.speech.player.bean.SpeechChapterInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.TTSConfig;
import com.huawei.reader.http.bean.UserBookRight;

public interface SpeechView {

    public interface Callback2 extends PlayerCallbacks.PlayerListener<SpeechChapterInfo>, BaseView {

        public void onNetworkChange(boolean isConnect);

        public void onGetChapters();

        public void onGetBookInfoResult(BookInfo bookInfo);

        public void onBookPayStatus(BookPayStatusInfo payStatusInfo);

        public void onUserBookRight(UserBookRight rightInfo);

        public void onOrderSuccess();

        public void refreshVoiceType(String voiceTypeID);

        /**
         * Receives a TTSConfig and a Boolean flag together in one Pair argument.
         */
        public void resetTTSConfig(Pair<TTSConfig, Boolean> resultPair);

        public void onAddToBookshelf(boolean isBackToCancel, int result);

        public void onIsInBookshelf(boolean isInBookShelf);


    }
}
