package unnamed;

/**
 * One book list (a user's or an editor's collection of books) as the book-list server APIs return
 * it (BookListApi parses the fields from the JSON of the same meaning: "id", "name",
 * "description", "cover", "count", "like", "fav_num", "comment_num", "tags", ...).
 */
public class BookListItem {
    public String id;
    public String name;
    public String description;
    public String cover;
    public String type;
    /** Tags joined with "、"; starts empty so parsers can append. */
    public String tags = "";
    public String createTime;
    public String updateTime;
    public String createBy;
    public String userName;
    public String userNick;
    public int userLevel;
    /** Number of books in the list. */
    public int count;
    public int like;
    public int favNum;
    public int commentNum;
    /** True when the book the list was fetched for is already in this list. */
    public boolean isContain;
    /** Time the user added the list to the favourites (my favourites tab). */
    public String favoriteTime;
    /** "private" for a private list (my lists tab). */
    public String isPublic;

    // Section header data of the channel page: only the first item of a class carries them.
    /** Id of the class the section starts; empty on the other items. */
    public String classId;
    public String className;
    /** "yes" when the class has more lists than shown. */
    public String hasMore;
    /** Number of lists in the class. */
    public int total;
    /** Number of lists shown in the section. */
    public int size;
}
