/*
 * Static helpers for the speech player. They close the reader navigation bar, check whether a
 * given book is open in the reader, detect online speech mode, and post event messages about epub
 * and txt downloads and orders. Each send method builds an EventMessage with a fixed action and
 * book or chapter extras, then posts it through the shared DefaultHolder publisher. When a
 * required id is empty, the method logs and returns early instead.
 */
package unnamed;

import com.huawei.reader.bookshelf.api.IReaderOpenService;
import com.huawei.reader.bookshelf.api.IReaderSettingService;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.TTSMlConfig;

public class SpeechUtils {
    /**
     * 关闭阅读页原生导航栏
     */
    public static void closeReaderNavigationBar() {
        // The service may be absent, and then the call does nothing.
        IReaderSettingService readerSettingService = ComponentManager.getService(IReaderSettingService.class);
        if (readerSettingService != null) {
            readerSettingService.closeNavigationBar();
        }
    }

    /**
     * 判断某本书是否已经打开
     */
    public static boolean isBookOpened(String bookId) {
        boolean activityExist = TraversalManager3.getInstance().hasActivity(AudioPlayerUtil.getBookBrowserActivityName());
        IReaderOpenService readerOpenService = ComponentManager.getService(IReaderOpenService.class);
        boolean isBookOpened = false;
        if (readerOpenService != null) {
            String browseBookId = readerOpenService.getBookBrowseBookId();
            // True only when all three hold: the id is non-blank, it matches the reader's current
            // browse id, and the browser activity exists. If the open service is missing, the
            // result stays false.
            if (!StringUtils.isBlank(bookId) && bookId.equals(browseBookId) && activityExist) {
                isBookOpened = true;
            }
        }
        return isBookOpened;
    }

    /**
     * 语音合成是否开启online模式
     *
     * @return true 是online模式 false 不是online模式
     */
    public static boolean isSpeechOnlineMode() {
        // Both conditions are required: the current player type must be speech and the speech mode
        // must be online. Any other player type yields false whatever the mode.
        return (CommonPlayerProxy.getInstance().getCommonPlayerType() == PlaySourceType.SPEECH)
                && (SpeechPlayerManager.getInstance().getSpeechMode() == TTSMlConfig.TtsModeType.ONLINE);
    }

    /**
     * 发送epub章节下载完成广播
     */
    public static void sendEpubChapterDownloadedMsg(String bookId, String chapterId) {
        AppLog.i("Content_Speech_Player_SpeechUtils", "sendEpubChapterDownloadedMsg");
        if (StringUtils.isEmpty(bookId)) {
            AppLog.e("Content_Speech_Player_SpeechUtils", "sendEpubChapterDownloadedMsg bookId is null");
            return;
        }
        // Unlike sendOrderedChapterMsg, an empty chapter id stops the message here.
        if (StringUtils.isEmpty(chapterId)) {
            AppLog.e("Content_Speech_Player_SpeechUtils", "sendEpubChapterDownloadedMsg chapterId is null");
            return;
        }
        EventMessage mMessage = new EventMessage("action_speech_epub_chapter_downloaded");
        mMessage.putExtra("extra_book_id", bookId);
        mMessage.putExtra("extra_chapter_id", chapterId);
        DefaultHolder.getInstance().getPublisher().post(mMessage);
    }

    /**
     * 发送epub下载完成广播
     */
    public static void sendEpubDownloadedMsg(String bookId) {
        AppLog.i("Content_Speech_Player_SpeechUtils", "sendEpubDownloadedMsg");
        if (StringUtils.isEmpty(bookId)) {
            AppLog.e("Content_Speech_Player_SpeechUtils", "sendEpubDownloadedMsg bookId is null");
            return;
        }
        // Carries only the book id, so listeners get no chapter extra for this action.
        EventMessage mMessage = new EventMessage("action_speech_epub_downloaded");
        mMessage.putExtra("extra_book_id", bookId);
        DefaultHolder.getInstance().getPublisher().post(mMessage);
    }

    /**
     * 发送epub下单成功广播
     */
    public static void sendEpubOrderedMsg(BookInfo bookInfo) {
        // Only null is checked, so a blank id from getBookId is still posted as the extra.
        if (bookInfo == null) {
            AppLog.e("Content_Speech_Player_SpeechUtils", "sendEpubOrderedMsg bookInfo is null");
            return;
        }
        // This action name has no speech prefix, unlike the other messages built here.
        EventMessage mMessage = new EventMessage("action_epub_order_success");
        mMessage.putExtra("extra_book_id", bookInfo.getBookId());
        DefaultHolder.getInstance().getPublisher().post(mMessage);
    }

    /**
     * 发送章节下单失败广播
     * @param bookId 书籍id
     */
    public static void sendOrderFailedMsg(String bookId) {
        AppLog.i("Content_Speech_Player_SpeechUtils", "sendOrderFailedMsg");
        if (StringUtils.isEmpty(bookId)) {
            AppLog.e("Content_Speech_Player_SpeechUtils", "sendOrderFailedMsg bookId is null");
            return;
        }
        // Built and posted the same way as the other senders, with the book id as its only extra.
        EventMessage orderFailedMsg = new EventMessage("action_speech_chapter_order_failed");
        orderFailedMsg.putExtra("extra_book_id", bookId);
        DefaultHolder.getInstance().getPublisher().post(orderFailedMsg);
    }

    /**
     * 发送此章节的内容为已下单广播
     */
    public static void sendOrderedChapterMsg(String bookId, String chapterId) {
        AppLog.i("Content_Speech_Player_SpeechUtils", "sendOrderedChapterMsg");
        if (StringUtils.isEmpty(bookId)) {
            AppLog.e("Content_Speech_Player_SpeechUtils", "sendOrderedChapterMsg bookId is null");
            return;
        }
        // chapterId is not checked here and may be posted empty.
        EventMessage mMessage = new EventMessage("action_speech_chapter_ordered");
        mMessage.putExtra("extra_book_id", bookId);
        mMessage.putExtra("extra_chapter_id", chapterId);
        DefaultHolder.getInstance().getPublisher().post(mMessage);
    }

    /**
     * 发送txt章节下载完成广播
     */
    public static void sendTxtChapterDownloadedMsg(String bookId, String chapterId) {
        AppLog.i("Content_Speech_Player_SpeechUtils", "sendTxtChapterDownloadedMsg");
        if (StringUtils.isEmpty(bookId)) {
            AppLog.e("Content_Speech_Player_SpeechUtils", "sendTxtChapterDownloadedMsg bookId is null");
            return;
        }
        // Both ids are required, matching the epub chapter variant.
        if (StringUtils.isEmpty(chapterId)) {
            AppLog.e("Content_Speech_Player_SpeechUtils", "sendTxtChapterDownloadedMsg chapterId is null");
            return;
        }
        EventMessage eventMessage = new EventMessage("action_speech_txt_chapter_downloaded");
        eventMessage.putExtra("extra_book_id", bookId);
        eventMessage.putExtra("extra_chapter_id", chapterId);
        DefaultHolder.getInstance().getPublisher().post(eventMessage);
    }
}
