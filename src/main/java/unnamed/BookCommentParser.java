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
            JSONObject bookJson = books.optJSONObject(i);
            if (bookJson == null) {
                continue;
            }
            BookDetail book = new BookDetail();
            book.mBookId = bookJson.optString("id");
            book.mBookName = bookJson.optString("name");
            book.mAuthor = bookJson.optString("author");
            book.mBookCoverUrl = bookJson.optString("cover");
            book.mBookIntruduce = bookJson.optString("description");
            book.mLikeNumber = bookJson.optInt("like");
            book.mIsISBN = bookJson.optString("is_isbn", book.mIsISBN);
            book.mCanAddShelf = bookJson.optString("can_add_bookshelf", book.mCanAddShelf);
            book.mReferee = bookJson.optString("referee");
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
            JSONObject bookJson = books.optJSONObject(i);
            if (bookJson == null) {
                continue;
            }
            CommentItem3 item = new CommentItem3();
            item.mId = bookJson.optString("id");
            item.mBookId = bookJson.optString("book_id");
            item.mBookName = bookJson.optString("name");
            item.mAuthor = bookJson.optString("author");
            item.mCoverUrl = bookJson.optString("cover");
            item.mCommentId = bookJson.optString("cmnt_id");
            item.mNickName = bookJson.optString("nick_name");
            item.mLikeNumber = bookJson.optInt("like_num");
            PendantInfo2 comment = parserComment(bookJson.optJSONObject("cmnt"));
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
    public static PendantInfo2 parserComment(JSONObject commentJson) {
        if (commentJson == null) {
            return null;
        }
        PendantInfo2 comment = new PendantInfo2();
        parserGroup(comment, commentJson);
        comment.commentId = commentJson.optString("id");
        comment.userName = commentJson.optString("user_name");
        comment.nickName = commentJson.optString("user_nick");
        comment.time = commentJson.optString("time");
        comment.title = commentJson.optString("title");
        comment.title2 = commentJson.optString("avatar");
        comment.url = commentJson.optString("avatarFrame");
        comment.type = commentJson.optInt("reply_all");
        comment.count = commentJson.optInt("agree");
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
            JSONObject replyJson = replies.optJSONObject(i);
            if (replyJson != null) {
                list.add(parserCommentData(replyJson));
            }
        }
        return list;
    }

    /** A reply: "parent" is the id of the comment it answers, "reply_all" the count of its replies. */
    private static CommentData parserCommentData(JSONObject commentJson) {
        CommentData data = new CommentData();
        parserGroup(data, commentJson);
        data.id = commentJson.optString("id");
        data.commentId = data.id;
        data.replyId = commentJson.optString("parent");
        data.userName = commentJson.optString("user_name");
        data.nickName = commentJson.optString("user_nick");
        data.time = commentJson.optString("time");
        data.location = data.source;
        data.replyCount = commentJson.optInt("reply_all");
        data.replies.addAll(parserCommentReply(commentJson.optJSONArray("reply")));
        return data;
    }

    /** What every comment holds: its text, the books it suggests and where it was posted from. */
    private static void parserGroup(ReplenishBookGroup group, JSONObject json) {
        group.content = json.optString("content");
        group.replenishBooks = parserCommentItems(json.optJSONArray("addition_books"));
        JSONObject ext = json.optJSONObject("ext");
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
            JSONObject bookJson = books.optJSONObject(i);
            if (bookJson == null) {
                continue;
            }
            CommentItem item = new CommentItem();
            item.mBookId = bookJson.optString("book_id");
            item.mBookName = bookJson.optString("name");
            item.mAuthor = bookJson.optString("author");
            item.mCoverUrl = bookJson.optString("cover");
            item.mCommentId = bookJson.optString("cmnt_id");
            item.mNickName = bookJson.optString("nick_name");
            item.mLikeNumber = bookJson.optString("like_num");
            list.add(item);
        }
        return list;
    }
}
