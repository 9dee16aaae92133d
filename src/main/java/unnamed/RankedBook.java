/*
 * Pairs a book's brief info with its ranking; the constructor takes the ranking first.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookBriefInfo;

public class RankedBook {
    public BookBriefInfo book;
    public int ranking;

    public RankedBook(int ranking, @NonNull BookBriefInfo book) {
        this.ranking = ranking;
        this.book = book;
    }

    @NonNull
    public BookBriefInfo getBook() {
        return book;
    }

    public int getRanking() {
        return ranking;
    }
}
