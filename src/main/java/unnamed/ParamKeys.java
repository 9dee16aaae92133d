package unnamed;

/**
 * 基本业务参数
 */
public class ParamKeys {

    /**
     * 默认值0
     */
    public static final int ZERO = 0;

    /**
     * 默认值1
     */
    public static final int ONE = 1;

    /**
     * 默认值2
     */
    public static final int TWO = 2;

    /**
     * 无效数值
     */
    public static final int INVALID_VALUE = -9999;

    /**
     * cdn
     */
    public static final String CDN = "cdn";

    /**
     * 用户信息
     */
    public static final String USER = "user";

    /**
     * user_info，用户信息
     */
    public static final String USER_INFO = "user_info";

    /**
     * user_info，用户头像
     */
    public static final String AVATAR = "avatar";

    /**
     * user_info，用户头像框
     */
    public static final String AVATAR_FRAME = "avatarFrame";

    /**
     * user_info，用户等级
     */
    public static final String LEVEL = "level";

    /**
     * user_info，图标
     */
    public static final String ICON = "icon";

    /**
     * user_info，用户昵称
     */
    public static final String NICK_NAME = "nick_name";

    /**
     * 是否作者
     */
    public static final String IS_AUTHOR = "is_author";

    /**
     * 是否VIP
     */
    public static final String IS_VIP = "is_vip";

    /**
     * 唯一校验标识
     */
    public static final String UNIQ_CHECK = "uniq_check";

    /**
     * 帖子id
     */
    public static final String TOPIC_ID = "topic_id";

    /**
     * 圈子id
     */
    public static final String CIRCLE_ID = "circle_id";

    /**
     * 内容
     */
    public static final String CONTENT = "content";

    /**
     * 评论层级
     */
    public static final String FLOOR = "floor";

    /**
     * 点赞数量
     */
    public static final String LIKE_NUM = "like_num";

    /**
     * 是否点赞
     */
    public static final String LIKED = "liked";

    /**
     * 查询分页值
     */
    public static final String PAGE = "page";

    /**
     * 查询分页size
     */
    public static final String SIZE = "size";


    /**
     * UUID列表
     */
    public static final String UUIDS = "uuids";

    /**
     * 用户ID
     */
    public static final String USR = "usr";

    /**
     * 值
     */
    public static final String VALUE = "value";

    /**
     * 步长
     */
    public static final String STEP = "step";

    /**
     * 首次请求
     */
    public static final String FETCH_DATA = "fetchData";

    /**
     * 首次请求 YES
     */
    public static final int FETCH_DATA_YES = 1;

    /**
     * 首次请求 NO
     */
    public static final int FETCH_DATA_NO = 0;

    /**
     * 起始章节ID
     */
    public static final String START_CHAPTER_ID = "startChapterId";

    /**
     * 书籍ID
     */
    public static final String BOOK_ID = "bookId";

    /**
     * 章节ID
     */
    public static final String CHAPTER_ID = "chapterId";

    /**
     * 数据
     */
    public static final String DATA = "data";

    /**
     * 章节数
     */
    public static final String CHAPTER_COUNTS = "chapter_counts";

    /**
     * 请求类型
     */
    public static final String QUERY_TYPE = "queryType";

    /**
     * 查询方式第一种
     */
    public static final int QUERY_TYPE_FIRST = 1;

    /**
     * 查询方式第二种
     */
    public static final int QUERY_TYPE_SECOND = 2;

    /**
     * 访问类型
     */
    public static final String ACCESS_TYPE = "access_type";

    /**
     * 笔记类型
     */
    public static final String NOTES_TYPE = "notesType";

    /**
     * 划线起始位置
     */
    public static final String POSITION_START = "positionstart";

    /**
     * 划线结束位置
     */
    public static final String POSITION_END = "positionend";
    /**
     * 摘要
     */
    public static final String SUMMARY = "summary";

    /**
     * 章节名
     */
    public static final String CHAPTER_NAME = "chaptername";

    /**
     * 备注
     */
    public static final String REMARK = "remark";

    /**
     * 唯一校验标识
     */
    public static final String UNIQUE_CHECK = "uniquecheck";

    /**
     * 标记时间
     */
    public static final String MARK_TIME = "marktime";

    /**
     * 笔记章节ID
     */
    public static final String NOTE_CHAPTER_ID = "chapterId";

    /**
     * 比例
     */
    public static final String SCALE = "scale";

    /**
     * 匿名
     */
    public static final String ANONYMOUS = "anonymous";

    /**
     * 返回码
     */
    public static final String CODE = "code";

    /**
     * 返回信息
     */
    public static final String MSG = "msg";

    /**
     * 返回体
     */
    public static final String BODY = "body";

    /**
     * IP段
     */
    public static final String IP_SECTION = "ip_section";
}
