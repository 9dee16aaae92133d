/*
 * Describes a book item in a column. It takes its cover data from a ContentWrapper once, in the
 * constructor, and exposes it through the CoverItem getters. Only the default cover resource id
 * can change afterwards, through its setter.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcontent.column.data.ContentWrapper;
import com.huawei.reader.http.bean.BookBriefInfo;

/**
 * 书籍样式的栏目内容数据
 */
public class BookContentItem extends ColumnContentItem2 implements CoverItem {
    /**
     * 是否听书
     */
    public final boolean audio;

    /**
     * 封面比例
     */
    public final float coverRatio;

    /**
     * 听书次数、读书人数
     */
    public final long readTimes;

    /**
     * 角标
     */
    public final CornerMark cornerMark;

    /**
     * 默认封面资源id
     */
    public Integer coverResId;

    public BookContentItem(@NonNull ColumnState state, @NonNull ContentWrapper content) {
        super(state, content);
        BookBriefInfo bookBriefInfo = content.getBook();
        // The item counts as audio only when the book type is exactly "2". A missing book gives
        // false here, 0 reads and no corner mark.
        this.audio = bookBriefInfo != null && "2".equals(bookBriefInfo.getBookType());
        this.coverRatio = content.getCoverRatio();
        // The read count comes from the book's play number.
        this.readTimes = bookBriefInfo == null ? 0 : bookBriefInfo.getPlayNum();
        this.cornerMark = bookBriefInfo == null ? null : CornerMark.fromCornerTag(bookBriefInfo.getCornerTag());
    }


    @Override
    public CornerMark getCornerMark() {
        return cornerMark;
    }

    @Override
    public float getCoverRatio() {
        return coverRatio;
    }

    @Override
    public Integer getCoverResId() {
        return coverResId;
    }

    @Override
    public long getReadTimes() {
        return readTimes;
    }

    @Override
    public boolean isAudio() {
        return audio;
    }

    /**
     * Until this is called, getCoverResId returns null.
     */
    public void setCoverResId(Integer coverResId) {
        this.coverResId = coverResId;
    }
}
