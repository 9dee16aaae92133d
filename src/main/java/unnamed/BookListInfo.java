/*
 * Serializable value holder for a book list's id, name, description, counts and two string flags;
 * only the book count has a getter.
 */
package unnamed;

import java.io.Serializable;

public class BookListInfo implements Serializable {
    public static final long serialVersionUID = 8440157263304885216L;
    public String mId;
    public String mName;
    public String mDescription;
    public int mTotalRepNum;
    public int mTotalBookCount;
    public String mIsPublic;
    public String mCanAdd;


    public int getTotalBookCount() {
        return mTotalBookCount;
    }
}
