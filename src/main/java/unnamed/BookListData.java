package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The detail of one user book list as the detail pages show and edit it: its header (mBeanUpdate:
 * id, name, description, visibility, counts), its books, the books others suggested for it
 * (replenish list), and its owner, tag, state and like/collect/comment counts. The "able" flags
 * and mStatus are server strings ("true"/"false", "check" while under review). Kept in the saved
 * state of the detail page.
 */
public class BookListData implements Serializable {
    private static final long serialVersionUID = 2815408718355720446L;

    public BookListInfo mBeanUpdate = new BookListInfo();

    public ArrayList<BaseBookListItem> mDetailBookList;

    public ArrayList<BaseBookListItem> mReplenishBookList;

    public int mType;

    public String mStatus;

    public String mUserName;

    public String mUserNick;

    public int mUserLevel;

    public String mAvatarUrl;

    public String mTag;

    public long mCreateTime;

    public int mCommentNum;

    public int mFavNum;

    public String mFavAble;

    public int mLikeNum;

    public String mLikeAble;
}
