/*
 * Supplies brief info on a trial e-book as one BookBriefInfo.
 */
package unnamed;

import com.huawei.reader.http.bean.BookBriefInfo;

public interface TrialEBookProvider {
    BookBriefInfo getTrialEBook();
}
