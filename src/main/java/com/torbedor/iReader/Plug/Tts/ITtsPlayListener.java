package com.torbedor.iReader.Plug.Tts;

/**
 * Callbacks of an ITtsPlay to the reader (any thread; the reader posts to its main handler).
 */
public interface ITtsPlayListener {
    /**
     * End of init. cap is a bit set of what the player can change: 1 volume, 2 voice, 4 speed,
     * 8 mode (local / online), 16 has a supplier id. ids / names are the local voices,
     * onlineIds / onlineNames the online ones.
     */
    void onInitComplete(boolean success, int cap, String[] ids, String[] names, String[] onlineIds, String[] onlineNames);

    void onStatusChange(TTSStatus status);

    /** a sentence starts to be spoken */
    void onContentChange(TTSContent content);

    /** a sentence has been spoken */
    void onContentComplete(TTSContent content);

    /**
     * The queue is running out: push the sentences after (or before, for pre) last, which is null
     * when nothing was queued yet.
     */
    void onNeedMoreContent(LoadDirction dir, TTSContent last);

    void onError(ErrorCode error);
}
