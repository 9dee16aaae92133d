/*
 * Stores ideas fetched from the server as TopicReply rows in the serverIdea table of the idea
 * database, and reads them back. Rows are narrowed by a type value kept in the bookId column, a
 * chapter, a double group value and an isPercent flag, where 0 marks percent-visible (EPUB) ideas
 * and 1 the others. getContentValue and getBean are the two mapping directions that every write
 * and read uses. Queries build SQL strings and map each row through getBean, while the delete
 * overloads remove rows by type, flag, chapter and group. Avatar links and nicknames are written
 * AES-encrypted, and getBean tries to decrypt them on the way back.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.torbedor.iReader.DB.AbsDBAdapter;
import com.torbedor.iReader.idea.db.AbsDAO;
import com.torbedor.iReader.tools.AESLocal;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 线上想法
 */
public class ServerIdeaDao extends AbsDAO<TopicReply>
{
    public static final String TABLE_NAME = "serverIdea";
    /**
     * This column holds TopicReply.ideaType, not a book id, and every query and delete filters on
     * it.
     */
    public static final String BOOK_ID = "bookId";
    public static final String CHAPTER_ID = "chapterId";
    /**
     * Group value stored as a double; within a chapter, rows are grouped and ordered by it.
     */
    public static final String GROUP_ID = "groupid";
    public static final String CIRCLE_ID = "circleid";
    public static final String TOPIC_ID = "topicId";
    public static final String CONTENT = "content";
    public static final String NICK_NAME = "nickName";
    public static final String USER_ID = "userId";
    /**
     * 0 when the idea is percent-visible (EPUB), 1 otherwise; getBean and getContentValue convert
     * between this and percentVisible.
     */
    public static final String IS_PERCENT = "isPercent";
    /**
     * Holds TopicReply.unique; together with bookId it picks the single row that alterNikeAvater
     * updates.
     */
    public static final String UNIQUE_CHECK = "uniquecheck";
    public static final String AVATAR = "avatar";

    public static final String AVATAR_FRAME = "avatarFrame";
    /**
     * ext1 stores the floor number and ext2 the avatar frame JSON, which also carries like,
     * author, VIP and level data.
     */
    public static final String EXT1 = "ext1";
    public static final String EXT2 = "ext2";
    public static ServerIdeaDao INSTANCE = new ServerIdeaDao();

    /**
     * Runs a raw SQL string and maps each row through getBean. If something throws, the error is
     * logged and the result is null when the query itself failed, or the rows read so far when
     * mapping failed; the cursor is closed in every case.
     */
    private ArrayList<TopicReply> queryList(String queryString)
    {
        Cursor cur = null;
        ArrayList<TopicReply> mIdeaELists = null;
        try
        {
            cur = getDataBase().rawQuery(queryString, null);
            mIdeaELists = new ArrayList<TopicReply>();
            while (cur.moveToNext())
            {
                mIdeaELists.add(getBean(cur));
            }
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
        finally
        {
            Util.close(cur);
        }
        return mIdeaELists;
    }

    public static ServerIdeaDao getInstance()
    {
        return INSTANCE;
    }

    /**
     * 加密想法表里的nickname和userIcon
     */
    public void alterNikeAvater()
    {
        ArrayList<TopicReply> mList = queryList("select * from " + getTableName());
        getInstance().getDataBase().beginTransaction();
        try
        {
            for (int i = 0; i < mList.size(); i++)
            {
                TopicReply item = mList.get(i);
                if (item != null && !TextUtils.isEmpty(item.userIcon)
                        && (item.userIcon.startsWith("http://") || item.userIcon.startsWith("https://")))
                {
                    item.userIcon = AESLocal.encrypt(item.userIcon);
                    item.nickName = AESLocal.encrypt(item.nickName);
                    getDataBase().update(getTableName(), getContentValue(item), BOOK_ID + " = ? and " + UNIQUE_CHECK + " = ?",
                            new String[]{String.valueOf(item.ideaType), String.valueOf(item.unique)});
                }
            }
            // Reached only when the loop completes; an exception skips it, so endTransaction rolls
            // back every update made in the loop.
            getInstance().getDataBase().setTransactionSuccessful();
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
        finally
        {
            getInstance().getDataBase().endTransaction();
        }
    }

    /**
     * 删除除了想法中除了在目录中的想法
     */
    public void deleteExcept(int ideaType, ArrayList<Integer> chapterIds)
    {
        // Deletes rows of one type whose chapter is not in the list. A null or empty list returns
        // before any delete, so this never wipes every row of a type; null entries are skipped.
        if (chapterIds == null || chapterIds.size() == 0)
        {
            return;
        }
        // For the list [3, null, 7] the builder grows to "(3,7," and, after the trailing comma is
        // removed and the parenthesis added, becomes "(3,7)".
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        for (int i = 0; i < chapterIds.size(); i++)
        {
            Integer chapterId = chapterIds.get(i);
            if (chapterId == null)
            {
                continue;
            }
            sb.append(chapterId);
            sb.append(",");
        }
        // 删除多余的逗号
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");
        try
        {
            // 列表只含整数，直接拼入语句，占位符不能代替 in 的列表
            getDataBase().delete(getTableName(),
                    BOOK_ID + "= ? and " + CHAPTER_ID + " not in " + sb.toString(),
                    new String[]{String.valueOf(ideaType)});
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
    }

    @Override
    public String getTableName()
    {
        return TABLE_NAME;
    }

    @Override
    public AbsDBAdapter getDataBase()
    {
        // Every read and write goes through the shared IdeaDbAdapter instance.
        return IdeaDbAdapter.getInstance();
    }

    @Override
    public ArrayList<AbsDBAdapter.Field> getTableColumn()
    {
        // _id is an autoincrement key and the named columns follow; the avatar frame JSON goes
        // into ext2 rather than a column of its own.
        ArrayList<AbsDBAdapter.Field> mFields = new ArrayList<>();
        mFields.add(new AbsDBAdapter.Field("_id", "integer primary key autoincrement"));
        mFields.add(new AbsDBAdapter.Field(BOOK_ID, "integer"));
        mFields.add(new AbsDBAdapter.Field(CHAPTER_ID, "integer"));
        mFields.add(new AbsDBAdapter.Field(GROUP_ID, "DOUBLE(0, 17)"));
        mFields.add(new AbsDBAdapter.Field(CIRCLE_ID, "text"));
        mFields.add(new AbsDBAdapter.Field(TOPIC_ID, "text"));
        mFields.add(new AbsDBAdapter.Field(CONTENT, "text"));
        mFields.add(new AbsDBAdapter.Field(NICK_NAME, "text"));
        mFields.add(new AbsDBAdapter.Field(USER_ID, "text"));
        mFields.add(new AbsDBAdapter.Field(IS_PERCENT, "integer"));
        mFields.add(new AbsDBAdapter.Field(UNIQUE_CHECK, "text"));
        mFields.add(new AbsDBAdapter.Field(AVATAR, "text"));
        mFields.add(new AbsDBAdapter.Field(EXT1, "text"));
        mFields.add(new AbsDBAdapter.Field(EXT2, "text"));
        return mFields;
    }

    @Override
    public String getIndexSql()
    {
        // Indexes bookId with isPercent, the pair that query, queryParagraphList and
        // queryPercentList filter on.
        return "CREATE INDEX IF NOT EXISTS "
                + getTableName()
                + "_bookId_isPercent ON "
                + getTableName()
                + "("
                + BOOK_ID
                + ","
                + IS_PERCENT
                + ")";
    }

    /**
     * 查询书籍的想法
     *
     * @return ConcurrentHashMap<chapterId, ConcurrentHashMap<groupid, ArrayList<TopicReply>>>作为返回值
     */
    public ConcurrentHashMap<Integer, ConcurrentHashMap<Double, ArrayList<TopicReply>>> query(int ideaType, boolean isEpub, Integer... chapterIds)
    {
        // A null or empty chapter list returns null, not an empty map.
        if (chapterIds == null || chapterIds.length == 0)
        {
            return null;
        }

        // Chapters 4 and 9 produce the list "(4,9)".
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        for (int i = 0; i < chapterIds.length; i++)
        {
            sb.append(chapterIds[i]);
            sb.append(",");
        }
        // 删除多余的逗号
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");

        Cursor cur = null;
        ConcurrentHashMap<Integer, ConcurrentHashMap<Double, ArrayList<TopicReply>>> mMap = null;
        try
        {
            // Ordering by chapter and then group makes each chapter's rows arrive together with
            // its groups in order, which the grouping loop below depends on, since it opens a new
            // chapter map only when the chapter changes.
            String queryString = "select * from "
                    + getTableName()
                    + " where "
                    + BOOK_ID
                    + "="
                    + ideaType
                    + " and "
                    + IS_PERCENT
                    + "="
                    + (isEpub ? 0 : 1)
                    + " and "
                    + CHAPTER_ID
                    + " in "
                    + sb.toString()
                    + " order by "
                    + CHAPTER_ID
                    + ","
                    + GROUP_ID;

            cur = getDataBase().rawQuery(queryString, null);

            // Created only after rawQuery returns, so a failed query leaves the result null, while
            // a failure during reading returns the map built so far.
            mMap = new ConcurrentHashMap<>();
            // Chapter of the previous row; starting at -1 makes the first row open its chapter map
            // for any chapter other than -1.
            int lastSectionId = -1;
            Double lastGroupid = -1.0;

            ArrayList<TopicReply> mCurrent = null;
            ConcurrentHashMap<Double, ArrayList<TopicReply>> mCurrentMap = null;
            while (cur.moveToNext())
            {
                TopicReply ideaEl = getBean(cur);
                if (lastSectionId != ideaEl.sectionId)
                {
                    lastSectionId = ideaEl.sectionId;
                    // Cleared on a new chapter so the check below always starts a fresh list, even
                    // when the group value repeats from the previous chapter.
                    mCurrent = null;
                    mCurrentMap = new ConcurrentHashMap<>();
                    mMap.put(ideaEl.sectionId, mCurrentMap);
                }
                // Rows (chapter 2, group 1.0), (2, 3.0), (5, 1.0) give {2: {1.0: [a], 3.0: [b]},
                // 5: {1.0: [c]}}.
                if (mCurrent == null || lastGroupid != ideaEl.groupId)
                {
                    lastGroupid = ideaEl.groupId;
                    mCurrent = new ArrayList<>();
                    mCurrentMap.put(ideaEl.groupId, mCurrent);
                }
                mCurrent.add(ideaEl);
            }
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
        finally
        {
            Util.close(cur);
        }
        return mMap;
    }

    public ArrayList<TopicReply> queryParagraphList(int ideaType, Integer chapterId, Double groupid)
    {
        // Returns the isPercent 1 ideas of exactly one chapter and group; a null chapter or group
        // returns null without querying.
        if (chapterId == null || groupid == null)
        {
            return null;
        }
        return queryList("select * from "
                + getTableName()
                + " where "
                + BOOK_ID
                + " = "
                + ideaType
                + " and "
                + IS_PERCENT
                + "=1 and "
                + CHAPTER_ID
                + "="
                + chapterId
                + " and " + GROUP_ID + "=" + groupid);
    }

    /**
     * 查询某章节中groupid在一段范围内的想法
     */
    public ArrayList<TopicReply> queryPercentList(int ideaType, Integer chapterId, Double groupid, Double end)
    {
        // Selects isPercent 0 rows whose group lies in the closed range from groupid to end, so
        // with 0.25 and 0.5 rows at both bounds are included.
        if (chapterId == null || groupid == null || end == null)
        {
            return null;
        }
        return queryList("select * from " + getTableName() + " where " + BOOK_ID + " = " + ideaType + " and " + IS_PERCENT + "=0 and " + CHAPTER_ID + "=" + chapterId
                + " and " + GROUP_ID + ">=" + groupid + " and " + GROUP_ID + "<=" + end);
    }

    /**
     * 删除某本书的想法
     */
    public void delete(String ids)
    {
        // Takes a comma-separated list of type values: "12, 15" becomes bookId in (?,?) with the
        // trimmed arguments 12 and 15. A null or empty string deletes nothing.
        if (TextUtils.isEmpty(ids))
        {
            return;
        }
        try
        {
            String[] idArray = ids.split(",");
            StringBuilder holders = new StringBuilder();
            for (int i = 0; i < idArray.length; i++)
            {
                idArray[i] = idArray[i].trim();
                holders.append(i == 0 ? "?" : ",?");
            }
            getDataBase().delete(getTableName(), BOOK_ID + " in (" + holders.toString() + ")", idArray);
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
    }

    @Override
    public TopicReply getBean(Cursor cur)
    {
        // Reads each field by column name; isPercent 0 becomes percentVisible true.
        TopicReply mBean = new TopicReply();
        mBean.ideaType = cur.getInt(cur.getColumnIndex(BOOK_ID));
        mBean.sectionId = cur.getInt(cur.getColumnIndex(CHAPTER_ID));
        mBean.groupId = cur.getDouble(cur.getColumnIndex(GROUP_ID));
        mBean.topic_id = cur.getString(cur.getColumnIndex(TOPIC_ID));
        mBean.content = cur.getString(cur.getColumnIndex(CONTENT));
        mBean.nickName = cur.getString(cur.getColumnIndex(NICK_NAME));
        mBean.userId = cur.getString(cur.getColumnIndex(USER_ID));
        mBean.unique = cur.getString(cur.getColumnIndex(UNIQUE_CHECK));
        mBean.userIcon = cur.getString(cur.getColumnIndex(AVATAR));
        if (!TextUtils.isEmpty(mBean.userIcon) && (!mBean.userIcon.startsWith("http://") || !mBean.userIcon.startsWith("https://")))
        {
            // If the avatar decrypts but the nickname then throws, the avatar keeps its decrypted
            // value and the nickname stays as stored.
            try
            {
                mBean.userIcon = AESLocal.decrypt(mBean.userIcon);
                mBean.nickName = AESLocal.decrypt(mBean.nickName);
            }
            catch (Exception e)
            {
                // 忽略解密出错
            }
        }
        // The like, author, VIP and level fields below are copied out of the parsed frame, so they
        // rely on readAvatarFramUrlFromDB having run first.
        String mAvatarFrame = cur.getString(cur.getColumnIndex(EXT2));
        mBean.avatarFrame.readAvatarFramUrlFromDB(mAvatarFrame);
        mBean.circle_id = cur.getString(cur.getColumnIndex(CIRCLE_ID));
        mBean.percentVisible = cur.getInt(cur.getColumnIndex(IS_PERCENT)) == 0;
        // Floor number read back from ext1, the counterpart of what getContentValue writes.
        mBean.floor = cur.getInt(cur.getColumnIndex(EXT1));
        mBean.liked = mBean.avatarFrame.liked;
        mBean.likeNum = mBean.avatarFrame.likeNum;
        mBean.isAuthor = mBean.avatarFrame.isAuthor;
        mBean.is_vip = mBean.avatarFrame.isVip;
        mBean.level = mBean.avatarFrame.level;
        return mBean;
    }

    @Override
    public long delete(TopicReply obj)
    {
        return 0;
    }

    @Override
    public long update(TopicReply obj)
    {
        return 0;
    }

    @Override
    public ContentValues getContentValue(TopicReply mBean)
    {
        ContentValues cv = new ContentValues();
        String nickname = mBean.nickName;
        String userIcon = mBean.userIcon;
        if (mBean != null && !TextUtils.isEmpty(userIcon) && (mBean.userIcon.startsWith("http://") || mBean.userIcon.startsWith("https://")))
        {
            try
            {
                userIcon = AESLocal.encrypt(mBean.userIcon);
                nickname = AESLocal.encrypt(mBean.nickName);
            }
            catch (Exception e)
            {
                // 忽略加密出错
            }
        }
        cv.put(BOOK_ID, mBean.ideaType);
        cv.put(CHAPTER_ID, mBean.sectionId);
        cv.put(GROUP_ID, mBean.groupId);

        cv.put(USER_ID, mBean.userId);
        cv.put(CIRCLE_ID, mBean.circle_id);
        cv.put(TOPIC_ID, mBean.topic_id);
        cv.put(CONTENT, mBean.content);
        cv.put(NICK_NAME, nickname);
        cv.put(UNIQUE_CHECK, mBean.unique);
        cv.put(AVATAR, userIcon);
        // Inverse of getBean: percent-visible ideas are written with 0.
        cv.put(IS_PERCENT, mBean.percentVisible ? 0 : 1);

        cv.put(EXT1, mBean.floor);
        // Serialized avatar frame stored in ext2, where getBean reads it back.
        cv.put(EXT2, mBean.avatarFrame.toJsonString());
        return cv;
    }

    /**
     * Removes every row of one type value.
     */
    public void delete(int idetaType)
    {
        try
        {
            getDataBase().delete(getTableName(), BOOK_ID + "= ?", new String[]{String.valueOf(idetaType)});
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
    }

    /**
     * Removes rows of one type and flag whose chapter is in the list; the EPUB flag maps to
     * isPercent 0, as in query, and a null or empty list deletes nothing.
     */
    public void delete(int idetaType, boolean isePub, ArrayList<Integer> chapterIds)
    {
        if (chapterIds == null || chapterIds.size() == 0)
        {
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        for (int i = 0; i < chapterIds.size(); i++)
        {
            Integer chapterId = chapterIds.get(i);
            if (chapterId == null)
            {
                continue;
            }
            sb.append(chapterId);
            sb.append(",");
        }
        // 删除多余的逗号
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");

        try
        {
            // 列表只含整数，直接拼入语句，占位符不能代替 in 的列表
            getDataBase().delete(getTableName(),
                    BOOK_ID + "= ?" + "  and " + IS_PERCENT + "= ? " + " and " + CHAPTER_ID + " in " + sb.toString(),
                    new String[]{String.valueOf(idetaType), String.valueOf(isePub ? 0 : 1)});
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
    }

    /**
     * 删除划线
     */
    public void delete(int typeid, boolean isePub, int suction, Double groupid)
    {
        // Removes rows matching one type, flag, chapter and exact group value; a null group
        // deletes nothing.
        if (groupid == null)
        {
            return;
        }
        try
        {
            getDataBase().delete(getTableName(),
                    BOOK_ID + "= ?" + "  and " + IS_PERCENT + "= ? " + " and " + CHAPTER_ID + " = ? " + " and " + GROUP_ID + " = ?",
                    new String[]{String.valueOf(typeid), String.valueOf(isePub ? 0 : 1), String.valueOf(suction), String.valueOf(groupid)});
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
    }

    /**
     * Unlike queryPercentList, the lower bound here is exclusive: with groupid 0.25 and end 0.5, a
     * row at 0.25 stays while one at 0.5 is removed. A null bound deletes nothing.
     */
    public void delete(int typeid, boolean isePub, int suction, Double groupid, Double end)
    {
        if (groupid == null || end == null)
        {
            return;
        }
        try
        {
            getDataBase().delete(getTableName(),
                    BOOK_ID + "= ?" + "  and " + IS_PERCENT + "= ? " + " and " + CHAPTER_ID + " = ?" + " and " + GROUP_ID + "> ?" + " and " + GROUP_ID + "<= ?",
                    new String[]{String.valueOf(typeid), String.valueOf(isePub ? 0 : 1), String.valueOf(suction), String.valueOf(groupid), String.valueOf(end)});
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
    }
}
