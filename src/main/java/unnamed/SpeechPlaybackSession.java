/*
 * Holds speech playback state on top of CommonPlayerInfo, using its inherited chapter list
 * (playerItems), current index (playerPosition), current chapter id and book info. getNext and
 * getPrevious move the index one step and keep playChapterId in step whenever the new index is
 * inside the list. changeCurrentChapter jumps to a chapter by id and then clears that chapter's
 * stored start offsets. It also carries a TTS player mode and a dom or cfi position for the book.
 */
package unnamed;

import com.huawei.reader.content.impl.speech.player.bean.SpeechBookInfo;
import com.huawei.reader.content.impl.speech.player.bean.SpeechChapterInfo;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 听书的播放信息
 *
 */
public class SpeechPlaybackSession extends CommonPlayerInfo<SpeechBookInfo, SpeechChapterInfo> {
    /**
     * TTS播放模式
     */
    public int ttsPlayerMode;

    /**
     * 书籍的dom或者cfi定位
     */
    public String domPos;

    /**
     * @return 返回播放过程中的TTS播放模式
     */
    public int getTtsPlayerMode() {
        return ttsPlayerMode;
    }

    /**
     * @param playerMode TTS播放模式
     */
    public void setTtsPlayerMode(int playerMode) {
        ttsPlayerMode = playerMode;
    }

    /**
     * @return 书籍的dom或者cfi定位
     */
    public String getDomPos() {
        return domPos;
    }

    /**
     * @param domPos 书籍定位
     */
    public void setDomPos(String domPos) {
        this.domPos = domPos;
    }

    /**
     * @return 是否存在上一章
     */
    @Override
    public boolean hasPrevious() {
        // Compares the position against 0 only, not against the list size.
        return playerItems != null && playerPosition != 0;
    }

    /**
     * @return 是否存在下一章
     */
    @Override
    public boolean hasNext() {
        List<SpeechChapterInfo> items = playerItems;
        // With 5 chapters, position 3 gives true and position 4 gives false.
        return items != null && playerPosition != (items.size() - 1);
    }

    /**
     * @return 下一章
     */
    public SpeechChapterInfo getNextChapter() {
        // Reads position + 1 only when hasNext is true; otherwise it returns null.
        return hasNext() ? CollectionUtils.getListElement(playerItems, playerPosition + 1) : null;
    }

    /**
     * @return 听书类型
     */
    public int getBookFileType() {
        // Returns 2 when no book info is set.
        return playBookInfo != null ? playBookInfo.getBookFileType() : 2;
    }

    /**
     * @return 下一章，如果到最后了，则返回null，表示播放结束
     */
    @Override
    public SpeechChapterInfo getNext() {
        if (CollectionUtils.isEmpty(playerItems)) {
            return null;
        }
        // The index is incremented before the bounds check, so a null return still leaves it
        // moved. With 3 chapters at position 2, it becomes 3, the method returns null, and
        // playChapterId keeps its old value.
        playerPosition++;
        if (playerPosition >= 0 && playerPosition < playerItems.size()) {
            SpeechChapterInfo speechChapterInfo = CollectionUtils.getListElement(playerItems, playerPosition);
            playChapterId = speechChapterInfo.getChapterId();
            return speechChapterInfo;
        } else {
            return null;
        }
    }

    /**
     * @return 上一章，如果到最前了，则返回null
     */
    @Override
    public SpeechChapterInfo getPrevious() {
        if (CollectionUtils.isEmpty(playerItems)) {
            return null;
        }
        // Decremented before the check. At position 0 it becomes -1 and the method returns null.
        playerPosition--;
        if (playerPosition >= 0 && playerPosition < playerItems.size()) {
            SpeechChapterInfo speechChapterInfo = CollectionUtils.getListElement(playerItems, playerPosition);
            playChapterId = speechChapterInfo.getChapterId();
            return speechChapterInfo;
        } else {
            return null;
        }
    }

    /**
     * @return 当前播放的书籍ID
     */
    public String getBookId() {
        return playBookInfo != null ? playBookInfo.getBookId() : null;
    }

    /**
     * 重置当前章节的预加载播放位置
     */
    public void resetPrePlayStartSec() {
        // Acts only when the index is inside the list. It sets both the start second and the start
        // position of that chapter to 0.
        if (playerPosition >= 0 && playerPosition < playerItems.size()) {
            playerItems.get(playerPosition).setStartSecond(0);
            playerItems.get(playerPosition).setStartPosition(0);
        }
    }

    /**
     * 将当前播放章节切换到指定章节
     *
     * @param chapterInfo 章节信息
     * @return true表示切换成功，false表示切换失败
     */
    public boolean changeCurrentChapter(SpeechChapterInfo chapterInfo) {
        if (chapterInfo == null) {
            AppLog2.w("Content_Speech_Play_SpeechInfo", "changeCurrentChapter speechChapterInfo is null");
            return false;
        }

        // A negative result means the id was not found in the list. In that case the position and
        // chapter id stay unchanged and the method returns false.
        int position = ChapterUtils.getPlayPositionForChapterId(playerItems, chapterInfo.getChapterId());
        if (position >= 0) {
            playerPosition = position;
            playChapterId = chapterInfo.getChapterId();
            // Runs after playerPosition is updated, so it clears the newly selected chapter's
            // offsets.
            resetPrePlayStartSec();
            return true;
        }
        return false;
    }
}
