package com.torbedor.iReader.Platform.Share;

/**
 * A share of a reading note or a book recommendation: the note's text with its book (name, id,
 * author, url, cover) and chapter, the kind of note and the book's vote count.
 */
public class MessageReqNote extends MessageReqImage {
    public String mBookName;
    public String mBookId;
    public String mAuthor;
    public String mBookUrl;
    public String mIconPath;
    public String mChapterId;
    public int mNoteType;
    public int mVoteNum;

    public MessageReqNote(String title, String content, String summary, String pos, String msgType, String imageUrl) {
        super(title, content, summary, pos, msgType, imageUrl);
    }
}
