package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the book list server's answers for the book list pages: the list's head and books
 * (BookListDetailFragment.BookListDetailKeys / BookListKeys), the books others suggested for it
 * (CommentKeys, the same keys ViewReplenishContainer sends), and the comments with their replies
 * (ActivityComment.JsonKeys). A comment's posting region is its "ext" object's "ip_section".
 */
public class BookCommentParser {

    /** The head of a book list detail ("body" of the detail answer); null for no body. */
    public static BookListData parserHeadDetail(JSONObject body) {
        if (body == null) {
            return null;
        }
        BookListData data = new BookListData();
        data.mBeanUpdate.mId = body.optString("id");
        data.mBeanUpdate.mName = body.optString("name");
        data.mBeanUpdate.mDescription = body.optString("description");
        data.mBeanUpdate.mIsPublic = body.optString("is_public");
        data.mBeanUpdate.mCanAdd = body.optString("can_add");
        data.mBeanUpdate.mTotalBookCount = body.optInt("count");
        data.mType = body.optInt("type");
        data.mStatus = body.optString("status");
        data.mUserName = body.optString("user_name");
        data.mUserNick = body.optString("user_nick");
        data.mUserLevel = body.optInt("user_level");
        data.mAvatarUrl = body.optString("avatar");
        data.mTag = body.optString("tags");
        data.mCreateTime = body.optLong("create_time");
        data.mCommentNum = body.optInt("comment_num");
        data.mFavNum = body.optInt("fav_num");
        data.mFavAble = body.optString("favorite_able");
        data.mLikeNum = body.optInt("like");
        data.mLikeAble = body.optString("likable");
        return data;
    }

    /** The books of a book list (BookDetail items); an empty list for no array. */
    public static ArrayList<BaseBookListItem> parserBooks(JSONArray books) {
        ArrayList<BaseBookListItem> list = new ArrayList<>();
        if (books == null) {
            return list;
        }
        for (int i = 0; i < books.length(); i++) {
            JSONObject obj = books.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            BookDetail book = new BookDetail();
            book.mBookId = obj.optString("id");
            book.mBookName = obj.optString("name");
            book.mAuthor = obj.optString("author");
            book.mBookCoverUrl = obj.optString("cover");
            book.mBookIntruduce = obj.optString("description");
            book.mLikeNumber = obj.optInt("like");
            book.mIsISBN = obj.optString("is_isbn", book.mIsISBN);
            book.mCanAddShelf = obj.optString("can_add_bookshelf", book.mCanAddShelf);
            book.mReferee = obj.optString("referee");
            list.add(book);
        }
        return list;
    }

    /** The suggested books of the detail's "addition_books" (CommentItem items). */
    public static ArrayList<BaseBookListItem> parserReplenishBooks(JSONArray books) {
        return new ArrayList<BaseBookListItem>(parserCommentItems(books));
    }

    /**
     * A page of suggested books (ActivityDetailReplenishMore): "total", "position" and the
     * "addition_books" array, each book with the comment ("cmnt") it came with.
     */
    public static ItemList parserReplenishBooks2(JSONObject body) {
        ItemList list = new ItemList();
        list.total = body.optInt("total");
        list.position = body.optInt("position");
        JSONArray books = body.optJSONArray("addition_books");
        if (books == null) {
            return list;
        }
        for (int i = 0; i < books.length(); i++) {
            JSONObject obj = books.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            CommentItem3 item = new CommentItem3();
            item.mId = obj.optString("id");
            item.mBookId = obj.optString("book_id");
            item.mBookName = obj.optString("name");
            item.mAuthor = obj.optString("author");
            item.mCoverUrl = obj.optString("cover");
            item.mCommentId = obj.optString("cmnt_id");
            item.mNickName = obj.optString("nick_name");
            item.mLikeNumber = obj.optInt("like_num");
            PendantInfo2 comment = parserComment(obj.optJSONObject("cmnt"));
            if (comment != null) {
                item.mBeanComment = comment;
            }
            list.items.add(item);
        }
        return list;
    }

    /** The comments of a book list page ("list"). */
    public static ArrayList<PendantInfo2> parserComments(JSONArray comments) {
        ArrayList<PendantInfo2> list = new ArrayList<>();
        if (comments == null) {
            return list;
        }
        for (int i = 0; i < comments.length(); i++) {
            PendantInfo2 comment = parserComment(comments.optJSONObject(i));
            if (comment != null) {
                list.add(comment);
            }
        }
        return list;
    }

    /**
     * One comment: title2 = avatar, url = avatar frame, type = count of all replies, count = likes.
     * Null for no object (a deleted comment).
     */
    public static PendantInfo2 parserComment(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        PendantInfo2 comment = new PendantInfo2();
        parserGroup(comment, obj);
        comment.commentId = obj.optString("id");
        comment.userName = obj.optString("user_name");
        comment.nickName = obj.optString("user_nick");
        comment.time = obj.optString("time");
        comment.title = obj.optString("title");
        comment.title2 = obj.optString("avatar");
        comment.url = obj.optString("avatarFrame");
        comment.type = obj.optInt("reply_all");
        comment.count = obj.optInt("agree");
        return comment;
    }

    /**
     * A comment's detail page: the comment ("cmnt"), this page's replies ("reply_list", each with
     * its first replies under "reply") and, in comments, every comment of the page, so that a reply
     * to a reply can name whom it answers.
     */
    public static CommentData parserCommentDetail(JSONObject body) {
        JSONObject cmnt = body.optJSONObject("cmnt");
        CommentData detail = cmnt != null ? parserCommentData(cmnt) : new CommentData();
        detail.replyList = parserCommentReply(body.optJSONArray("reply_list"));
        detail.comments = new ArrayList<>();
        if (cmnt != null) {
            detail.comments.add(detail);
        }
        for (CommentData reply : detail.replyList) {
            detail.comments.add(reply);
            detail.comments.addAll(reply.replies);
        }
        return detail;
    }

    /** A page of replies ("reply_list"). */
    public static ArrayList<CommentData> parserCommentReply(JSONArray replies) {
        ArrayList<CommentData> list = new ArrayList<>();
        if (replies == null) {
            return list;
        }
        for (int i = 0; i < replies.length(); i++) {
            JSONObject obj = replies.optJSONObject(i);
            if (obj != null) {
                list.add(parserCommentData(obj));
            }
        }
        return list;
    }

    /** A reply: "parent" is the id of the comment it answers, "reply_all" the count of its replies. */
    private static CommentData parserCommentData(JSONObject obj) {
        CommentData data = new CommentData();
        parserGroup(data, obj);
        data.id = obj.optString("id");
        data.commentId = data.id;
        data.replyId = obj.optString("parent");
        data.userName = obj.optString("user_name");
        data.nickName = obj.optString("user_nick");
        data.time = obj.optString("time");
        data.location = data.source;
        data.replyCount = obj.optInt("reply_all");
        data.replies.addAll(parserCommentReply(obj.optJSONArray("reply")));
        return data;
    }

    /** What every comment holds: its text, the books it suggests and where it was posted from. */
    private static void parserGroup(ReplenishBookGroup group, JSONObject obj) {
        group.content = obj.optString("content");
        group.replenishBooks = parserCommentItems(obj.optJSONArray("addition_books"));
        JSONObject ext = obj.optJSONObject("ext");
        group.source = ext == null ? new CommentIpInfo()
                : new CommentIpInfo(ext.optString("ip_section", ""), ext.optString("anonymous", ""));
    }

    /** Suggested books, in the keys ViewReplenishContainer sends them with. */
    private static ArrayList<CommentItem> parserCommentItems(JSONArray books) {
        ArrayList<CommentItem> list = new ArrayList<>();
        if (books == null) {
            return list;
        }
        for (int i = 0; i < books.length(); i++) {
            JSONObject obj = books.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            CommentItem item = new CommentItem();
            item.mBookId = obj.optString("book_id");
            item.mBookName = obj.optString("name");
            item.mAuthor = obj.optString("author");
            item.mCoverUrl = obj.optString("cover");
            item.mCommentId = obj.optString("cmnt_id");
            item.mNickName = obj.optString("nick_name");
            item.mLikeNumber = obj.optString("like_num");
            list.add(item);
        }
        return list;
    }
}
