package com.huawei.reader.http.event;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 获取章节播放/下载地址事件
 */
public class GetPlayInfoEvent extends BaseInnerEvent {
    /**
     * 书籍Id
     */
    public String bookId;

    /**
     * 章节Id
     */
    public String chapterId;

    /**
     * 内容提供方Id
     */
    public String spId;

    /**
     * 书名
     */
    public String bookName;

    /**
     * Download URL type code wanted (see DownloadUrlType); null leaves it to the server.
     */
    @SerializedName("getSingleEpub")
    public Integer singleEpub;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public Integer getSingleEpub() {
        return singleEpub;
    }

    public void setSingleEpub(Integer singleEpub) {
        this.singleEpub = singleEpub;
    }

    /**
     * Format of the file behind a download URL. Its code is what singleEpub fields across the
     * app hold: the whole book in the old format, one chapter as its own EPUB, or the EPUB header
     * file that the single chapters share.
     */
    public enum DownloadUrlType {
        OLD_FORMAT(0),
        EPUB_SINGLE_CHAPTER(1),
        EPUB_HEADER_FILE(2);

        private final int downloadUrlType;

        DownloadUrlType(int downloadUrlType) {
            this.downloadUrlType = downloadUrlType;
        }

        public int getDownloadUrlType() {
            return downloadUrlType;
        }
    }
}
