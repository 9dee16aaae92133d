/*
 * Holds one result page for a subject: its id and title, a list of books, a list of content
 * entries and a next-page indicator. The fields are public, and each setter assigns directly, so
 * the lists are kept by reference, not copied. It carries data only, with no checks and no logic
 * linking the fields.
 */
package unnamed;

import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.Content;

import java.util.ArrayList;

public class SubjectListResult {

    public ArrayList<BookBriefInfo> bookList;

    public ArrayList<Content> contentList;

    /**
     * Kept as a plain int; this class gives no meaning to its values.
     */
    public int hasNextPage;

    public String subjectId;

    public String title;

    public ArrayList<BookBriefInfo> getBookList() {
        return this.bookList;
    }

    public ArrayList<Content> getContentList() {
        return this.contentList;
    }

    public int getHasNextPage() {
        return this.hasNextPage;
    }

    public String getSubjectId() {
        return this.subjectId;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getBookList.
     */
    public void setBookList(ArrayList<BookBriefInfo> paramArrayList) {
        this.bookList = paramArrayList;
    }

    public void setContentList(ArrayList<Content> paramArrayList) {
        this.contentList = paramArrayList;
    }

    public void setHasNextPage(int paramInt) {
        this.hasNextPage = paramInt;
    }

    public void setSubjectId(String paramString) {
        this.subjectId = paramString;
    }

    public void setTitle(String paramString) {
        this.title = paramString;
    }
}
