/*
 * Holds one bullet comment as received, with fastjson mapping each JSON key onto the public field
 * of the same name. The type field takes one of the int TYPE_ constants.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 弹幕评论收到的数据结构
 */
public class BulletCommentBean {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_AUTHOR = 1;
    /**
     * AUTHOR is a String label placed among the int type codes, not a value that type can hold.
     */
    public static final String AUTHOR = "「作者」";
    public static final int TYPE_OFFICAL = 2;
    public static final int TYPE_MINE = 3;
    // 评论时所阅读的书籍ID
    @JSONField(name = "bookId")
    public String bookId;
    //评论时所阅读的章节ID
    @JSONField(name = "chapterId")
    public String chapterId;
    //用户昵称
    @JSONField(name = "userNick")
    public String userNick;

    //用户头像
    @JSONField(name = "avatar")
    public String avatar;
    //弹幕评论ID
    @JSONField(name = "bulletId")
    public String bulletId;

    // 弹幕评论的内容
    @JSONField(name = "content")
    public String content;

    /** 个人评论：TYPE_NORMAL
     *  作者评论：TYPE_AUTHOR
     *  官方评论：TYPE_OFFICAL
     *  自己的评论：TYPE_MINE
     */
    @JSONField(name = "type")
    public int type;

    @JSONField(name = "arc")
    public int arc;

    @JSONField(name = "bookPage")
    public String bookPage;

}
