/*
 * Contract a host implements: it reports a handler id, answers bookshelf queries and adds with int
 * state codes, and receives player state changes.
 */
package fm.qingting.customize.huaweireader.listensdk.callback;

import fm.qingting.customize.huaweireader.listensdk.model.AudioBookInfo;
import fm.qingting.customize.huaweireader.listensdk.model.AudioPlayInfo;

public interface HwCallbackHandler {

    String getHandlerId();
    int isOnBookShelf(String himediaID);
    int addBookShelf(AudioBookInfo audioBookInfo);
    void onPlayerStatusChanged(int audioPlayerState, AudioPlayInfo audioPlayInfo);
}
