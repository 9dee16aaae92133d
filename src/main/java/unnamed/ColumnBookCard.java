/*
 * Describes the data a book card in a content column exposes on top of BookPriceInfo: layout
 * position, text to show, trial support and a non-null click handler for trial reading.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcontent.column.data.ColumnWrapper;
import com.huawei.reader.http.bean.BookBriefInfo;

public interface ColumnBookCard extends BookPriceInfo{
    int getPositionInSubList();

    int getSubListSize();

    int getBookCoverWidth();

    String getIntro();

    String getFormatScore();

    boolean isSupportTrial();

    boolean isCardStyle();

    boolean isTrialPlaceholder();

    /**
     * @return 试读处理类
     */
    @NonNull
    ViewTagClickListener<ColumnWrapper, BookBriefInfo> getTrialHandler();

    int getDividerLineVisibility();
}
