/*
 * Builds the play state shown for a book: transFormToAudioPlayInfo wraps a BookDetail in an
 * AudioBookInfo, then looks up the saved Album and Audio records in AppDatabase to fill size, last
 * play time, progress and duration. When the global PlayKT player holds a play model with program
 * data, its progress and duration take precedence over the stored ones. The rest of the class is a
 * plain holder with accessors and a debugging toString.
 */
package fm.qingting.customize.huaweireader.listensdk.model;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.db.AppDatabase;
import fm.qingting.customize.huaweireader.common.db.pojo.Album;
import fm.qingting.customize.huaweireader.common.db.pojo.Audio;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.play.PlayKT;

import java.util.Date;

import unnamed.AppContextHolder;

@Keep
public class AudioPlayInfo {

    public AudioBookInfo bookInfo;
    public String chapterId;
    public String chapterName;
    public int chapterSize;
    public Date playTime;
    public long playProgress;
    public long playDuration;

    public AudioPlayInfo() {

    }

    public AudioPlayInfo(AudioBookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public static AudioPlayInfo transFormToAudioPlayInfo(BookDetail bookDetail) {
        // A null detail yields null; otherwise an object is always returned, with the play fields
        // left at defaults when no saved audio is found.
        if (bookDetail == null) return null;
        AudioBookInfo defaultAudioBookInfo = new AudioBookInfo(bookDetail);
        AudioPlayInfo audioPlayInfo = new AudioPlayInfo(defaultAudioBookInfo);
        // Both the chapter id and the chapter name come from the book itself, built by string
        // concatenation.
        audioPlayInfo.setChapterId("" + bookDetail.id);
        audioPlayInfo.setChapterName("" + bookDetail.title);
        AppDatabase db = AppDatabase.getInstance(AppContextHolder.getContext());
        // Two lookups in sequence: the album row is keyed by the book id, and its stored audio id
        // then selects the audio row.
        Album album = db.getAlbumDao().findByAlbumId(bookDetail.id);
        Audio audio = null;
        if (album != null) {
            audio = db.getAudioDao().findById(album.getAudioId());
        }
        if (audio != null) {
            try {
                // The long size is narrowed to int, and any exception raised here is swallowed,
                // leaving chapterSize at 0.
                audioPlayInfo.setChapterSize((int) audio.getAudioSize());
            } catch (Exception e) {
            }
        }
        if (audio != null) {
            audioPlayInfo.setPlayTime(audio.getUpdateDate().getTime());
            // The global player's state is preferred when it has program data; otherwise the last
            // saved progress and duration of this audio are used.
            if (PlayKT.INSTANCE.getPlayModel() != null
                    && PlayKT.INSTANCE.getPlayModel().getProgramData() != null) {
                audioPlayInfo.setPlayProgress(PlayKT.INSTANCE.getPreCurrentProgress());
                // The program duration is multiplied by 1000, so 300 becomes 300000, matching the
                // millisecond duration of the stored-audio branch.
                audioPlayInfo.setPlayDuration(PlayKT.INSTANCE.getPlayModel().getProgramData().getDuration() * 1000);
            } else {
                audioPlayInfo.setPlayProgress(audio.getPlayProgress());
                // The stored duration is held in seconds, so 95 becomes 95000 milliseconds.
                audioPlayInfo.setPlayDuration(audio.getPlayDuration() * 1000L);
            }
        }
        return audioPlayInfo;
    }


    public AudioBookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(AudioBookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterSize() {
        return chapterSize;
    }

    public void setChapterSize(int chapterSize) {
        this.chapterSize = chapterSize;
    }

    public Date getPlayTime() {
        return playTime;
    }

    public void setPlayTime(Date playTime) {
        this.playTime = playTime;
    }

    public long getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(long playProgress) {
        this.playProgress = playProgress;
    }

    public long getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }

    @Override
    public String toString() {
        return "AudioPlayInfo{" +
                "bookInfo=" + bookInfo +
                ", chapterId='" + chapterId + '\'' +
                ", chapterName='" + chapterName + '\'' +
                ", chapterSize=" + chapterSize +
                ", playTime=" + playTime +
                ", playProgress=" + playProgress +
                ", playDuration=" + playDuration +
                '}';
    }
}
