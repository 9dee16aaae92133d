package com.torbedor.iReader.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;

public class DBAdapter extends AbsDBAdapter {

    /**
     * Both table names are fixed once, when the class loads. Queries in this class read these
     * fields, while the create methods always build both the plain and the backup tables, so a
     * mode change at runtime does not move the queries to the other table.
     */
    public static String TABLENAME_BOOK_EXT = DBUtils.isHealthyMode() ? "book_ext_backup" : "book_ext";
    public static String TABLENAME_SHELFITEM = DBUtils.isHealthyMode(true) ? "shelfitem_backup" : "shelfitem";

    @Override
    public String getSQLCreateBookListBackup() {
        ArrayList<Field> fields = new ArrayList<Field>();
        fields.add(new Field("id", "integer primary key autoincrement"));
        // path is UNIQUE, so a second row with the same path fails on a plain insert.
        fields.add(new Field("path", "text UNIQUE"));
        fields.add(new Field("name", "text"));
        fields.add(new Field("type", "text"));
        fields.add(new Field("coverpath", "text"));
        fields.add(new Field("coverusedef", "integer"));
        fields.add(new Field("charset", "text"));
        fields.add(new Field("pinyin", "text"));
        fields.add(new Field("readposition", "text"));
        fields.add(new Field("readpercent", "real"));
        fields.add(new Field("readlasttime", "text"));
        fields.add(new Field("readtotaltime", "integer"));
        fields.add(new Field("readsummary", "text"));
        fields.add(new Field("readzoom", "integer"));
        fields.add(new Field("readoffsetx", "text"));
        fields.add(new Field("readoffsety", "text"));
        fields.add(new Field("author", "text"));
        fields.add(new Field("bookid", "integer"));
        fields.add(new Field("isbn", "text"));
        // The column name "pubisher" is spelled this way in the schema, and readers must use the
        // same spelling. The extra table has a column with the same name.
        fields.add(new Field("pubisher", "text"));
        fields.add(new Field("publishdate", "text"));
        fields.add(new Field("class", "text"));
        fields.add(new Field("tags", "text"));
        fields.add(new Field("downurl", "text"));
        fields.add(new Field("downtotalsize", "integer"));
        fields.add(new Field("shelfweight", "integer"));
        fields.add(new Field("shelfcandel", "integer"));
        fields.add(new Field("shelfhide", "integer"));
        fields.add(new Field("downstatus", "integer"));
        fields.add(new Field("newchapcount", "integer"));
        fields.add(new Field("autoorder", "integer"));
        fields.add(new Field("bookstatus", "integer"));
        fields.add(new Field("totalpercent", "integer"));
        fields.add(new Field("downloadover", "integer"));
        fields.add(new Field("ext_txt1", "text"));
        fields.add(new Field("ext_txt2", "text"));
        fields.add(new Field("ext_txt3", "text"));
        fields.add(new Field("ext_txt4", "text"));
        fields.add(new Field("ext_txt5", "text"));
        fields.add(new Field("ext_txt6", "text"));
        fields.add(new Field("ext_int1", "integer"));
        fields.add(new Field("ext_int2", "integer"));
        fields.add(new Field("ext_int3", "integer"));
        fields.add(new Field("ext_int4", "integer"));
        fields.add(new Field("ext_int5", "integer"));
        fields.add(new Field("ext_int6", "integer"));

        // The ext_book_* columns follow the generic ext_* columns. Their order sets the column
        // order of the created table.
        fields.add(new Field("ext_book_txt4", "text"));
        fields.add(new Field("ext_book_txt5", "text"));
        fields.add(new Field("ext_book_txt6", "text"));
        fields.add(new Field("ext_book_int4", "integer"));
        fields.add(new Field("ext_book_int5", "integer"));
        fields.add(new Field("ext_book_int6", "integer"));
        return generateCreateTableSql("booklist_backup", fields);
    }

    @Override
    public String getSQLCreateDownloadList() {
        ArrayList<Field> fields = new ArrayList<Field>();
        fields.add(new Field("_id", "integer primary key autoincrement")); // id
        fields.add(new Field("type", "integer")); // 类型
        // path is UNIQUE, so each download path can appear only once.
        fields.add(new Field("path", "text UNIQUE")); // 下载路径
        fields.add(new Field("name", "text")); // 书名
        fields.add(new Field("url", "text")); // 文本下载url
        fields.add(new Field("image_url", "text")); // 封面URL
        fields.add(new Field("file_size", "integer")); // 下载文件大小
        fields.add(new Field("status", "integer")); // 状态
        fields.add(new Field("size_str", "text")); // 大小
        return generateCreateTableSql("download",fields);
    }

    @Override
    public String getSQLCreateExtraTable() {
        StringBuilder sql = new StringBuilder();
        // This statement is built by hand rather than through generateCreateTableSql. IF NOT
        // EXISTS makes it harmless to run again on an existing database.
        sql.append("CREATE TABLE IF NOT EXISTS ").append("extra").append(" (");
        sql.append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        sql.append("bookid").append(" Integer,");
        // SQLite does not enforce the varchar(300) length; it only sets text affinity.
        sql.append("name").append(" varchar(300),");
        sql.append("publisherId").append(" Integer,");
        sql.append("pubisher").append(" varchar(300),");
        sql.append("categoryId").append(" Integer,");
        sql.append("categoryName").append(" varchar(300),");
        sql.append("author").append(" varchar(300),");
        sql.append("item_ext_txt1").append(" text,");
        sql.append("item_ext_txt2").append(" text,");
        sql.append("item_ext_txt3").append(" text,");
        // This is the last column, so it has no trailing comma. A new column needs a comma added
        // here.
        sql.append("item_ext_txt4").append(" text");
        sql.append(" );");
        return sql.toString();
    }

    @Override
    public String getSQLCreateHighLightList() {
        ArrayList<Field> fields = new ArrayList<Field>();
        fields.add(new Field("id", "integer primary key autoincrement"));
        fields.add(new Field("bookid", "integer"));
        // uniquecheck is UNIQUE, so a plain insert of a repeated highlight fails.
        fields.add(new Field("uniquecheck", "text UNIQUE"));
        fields.add(new Field("summary", "text"));
        fields.add(new Field("remark", "text"));
        fields.add(new Field("style", "integer"));
        fields.add(new Field("color", "integer"));
        fields.add(new Field("positionstart", "text"));
        fields.add(new Field("positionend", "text"));
        fields.add(new Field("positionstartL", "integer"));
        fields.add(new Field("positionendL", "integer"));
        return generateCreateTableSql("highlight", fields);
    }

    @Override
    public String getSQLCreateHistoryList() {
        ArrayList<Field> fields = new ArrayList<Field>();
        fields.add(new Field("_id", "integer primary key autoincrement"));
        fields.add(new Field("info", "text"));
        return generateCreateTableSql("history", fields);
    }

    @Override
    public String getSQLCreateMagazine() {
        ArrayList<Field> fields = new ArrayList<Field>();
        // book_list_id has no autoincrement, so callers must supply it. It must equal a shelfitem
        // shelfItemId for getShelfItemResourceClassByMagazineId to find the row.
        fields.add(new Field("book_list_id", "integer primary key"));
        fields.add(new Field("resource_id", "integer"));
        fields.add(new Field("resource_type", "integer"));
        fields.add(new Field("resource_version", "integer"));
        fields.add(new Field("resource_name", "text"));
        fields.add(new Field("item_ext_txt1", "text"));
        fields.add(new Field("item_ext_txt2", "text"));
        fields.add(new Field("item_ext_txt3", "text"));
        fields.add(new Field("item_ext_txt4", "text"));
        fields.add(new Field("item_ext_txt5", "text"));
        fields.add(new Field("item_ext_txt6", "text"));
        fields.add(new Field("item_ext_txt7", "text"));
        fields.add(new Field("item_ext_txt8", "text"));
        fields.add(new Field("item_ext_txt9", "text"));
        fields.add(new Field("item_ext_txt10", "text"));
        return generateCreateTableSql("book_ext", fields);
    }

    @Override
    public String getSQLCreateMagazineBackup() {
        // These columns must stay the same as getSQLCreateMagazine, because TABLENAME_BOOK_EXT may
        // name either table.
        ArrayList<Field> fields = new ArrayList<Field>();
        fields.add(new Field("book_list_id", "integer primary key"));
        fields.add(new Field("resource_id", "integer"));
        fields.add(new Field("resource_type", "integer"));
        fields.add(new Field("resource_version", "integer"));
        fields.add(new Field("resource_name", "text"));
        fields.add(new Field("item_ext_txt1", "text"));
        fields.add(new Field("item_ext_txt2", "text"));
        fields.add(new Field("item_ext_txt3", "text"));
        fields.add(new Field("item_ext_txt4", "text"));
        fields.add(new Field("item_ext_txt5", "text"));
        fields.add(new Field("item_ext_txt6", "text"));
        fields.add(new Field("item_ext_txt7", "text"));
        fields.add(new Field("item_ext_txt8", "text"));
        fields.add(new Field("item_ext_txt9", "text"));
        fields.add(new Field("item_ext_txt10", "text"));
        return generateCreateTableSql("book_ext_backup",fields);
    }

    @Override
    public String getSQLCreateMarkList() {
        ArrayList<Field> fields = new ArrayList<Field>();
        fields.add(new Field("id", "integer primary key autoincrement"));
        // uniquecheck is UNIQUE, so a plain insert of a repeated bookmark fails.
        fields.add(new Field("uniquecheck", "text UNIQUE"));
        fields.add(new Field("markbookid", "integer"));
        fields.add(new Field("marksummary", "text"));
        fields.add(new Field("markposition", "text"));
        fields.add(new Field("markpercent", "text"));
        fields.add(new Field("markstyle", "integer"));
        fields.add(new Field("marktime", "text"));
        return generateCreateTableSql("marklist", fields);
    }

    @Override
    public String getSQLCreateOpenMode() {
        ArrayList<Field> fields = new ArrayList<Field>();
        fields.add(new Field("id", "integer primary key autoincrement "));
        fields.add(new Field("bookId", "integer"));
        fields.add(new Field("initialOpenType", "integer"));
        fields.add(new Field("customOpenType", "integer"));
        fields.add(new Field("readType", "integer"));
        fields.add(new Field("screenMode", "integer"));
        return generateCreateTableSql("openmode", fields);
    }

    @Override
    public String getSQLCreateShelfItem() {
        ArrayList<Field> fields = new ArrayList<Field>();
        // There is no primary key or UNIQUE column here, so duplicate shelfItemId rows are
        // possible.
        fields.add(new Field("shelfItemId", "integer "));
        fields.add(new Field("shelfItemType", "integer"));
        fields.add(new Field("shelfItemOrder", "integer"));
        fields.add(new Field("shelfItemOrderInFolder", "integer"));
        fields.add(new Field("shelfItemClass", "text"));
        fields.add(new Field("item_ext_txt1", "text"));
        fields.add(new Field("item_ext_txt2", "text"));
        fields.add(new Field("item_ext_txt3", "text"));
        fields.add(new Field("item_ext_txt4", "text"));
        fields.add(new Field("item_ext_txt5", "text"));
        fields.add(new Field("item_ext_txt6", "text"));
        fields.add(new Field("item_ext_txt7", "text"));
        return generateCreateTableSql("shelfitem", fields);
    }

    @Override
    public String getSQLCreateShelfItemBackup() {
        ArrayList<Field> fields = new ArrayList<Field>();
        // These columns must stay the same as getSQLCreateShelfItem, because TABLENAME_SHELFITEM
        // may name either table.
        fields.add(new Field("shelfItemId", "integer "));
        fields.add(new Field("shelfItemType", "integer"));
        fields.add(new Field("shelfItemOrder", "integer"));
        fields.add(new Field("shelfItemOrderInFolder", "integer"));
        fields.add(new Field("shelfItemClass", "text"));
        fields.add(new Field("item_ext_txt1", "text"));
        fields.add(new Field("item_ext_txt2", "text"));
        fields.add(new Field("item_ext_txt3", "text"));
        fields.add(new Field("item_ext_txt4", "text"));
        fields.add(new Field("item_ext_txt5", "text"));
        fields.add(new Field("item_ext_txt6", "text"));
        fields.add(new Field("item_ext_txt7", "text"));
        return generateCreateTableSql("shelfitem_backup",fields);
    }

    @Override
    public String getSQLCreateSign() {
        ArrayList<Field> fields = new ArrayList<Field>();
        fields.add(new Field("id", "integer primary key autoincrement "));
        fields.add(new Field("userid", "text"));
        fields.add(new Field("date", "text"));
        fields.add(new Field("goldCoinAmount", "integer"));
        fields.add(new Field("is_signed", "text"));
        fields.add(new Field("text", "text"));
        fields.add(new Field("signurl", "text"));
        fields.add(new Field("button_icon", "text"));
        fields.add(new Field("button_text", "text"));
        fields.add(new Field("tips_text", "text"));
        fields.add(new Field("tips_url", "text"));
        fields.add(new Field("ext1", "text"));
        fields.add(new Field("ext2", "text"));
        return generateCreateTableSql("sign_data", fields);
    }


    @Override
    public String getSQLCreateTxtUploadTable() {

        StringBuilder sql = new StringBuilder();
        // This is built by hand with IF NOT EXISTS, so it is safe to run on each open.
        sql.append("CREATE TABLE IF NOT EXISTS ").append("txtupload").append(" (");
        sql.append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        sql.append("bookname").append(" varchar(300),");
        sql.append("username").append(" varchar(300)");
        sql.append(");");
        return sql.toString();
    }


    public long getShelfItemCount() {
        long lRet = 0;

        // Rows with shelfItemType 5 are left out of the count. When mDB is null, this returns 0
        // without querying. count(*) always yields exactly one row, so simpleQueryForLong has a
        // value to read.
        final String sqlStr = "select count(*) from " + TABLENAME_SHELFITEM + " where " + "shelfItemType" + " != 5";
        if (mDB != null) {
            SQLiteStatement statement = mDB.compileStatement(sqlStr);
            lRet = statement.simpleQueryForLong();
        }
        return lRet;
    }

    public String getShelfItemResourceClassByMagazineId(int magazineId) {
        // The join ties book_ext.book_list_id to shelfitem.shelfItemId. magazineId is an int, so
        // concatenating it cannot break the SQL. shelfitem has no key on shelfItemId, so several
        // rows may match, and only the first is read.
        final String sqlStr = "select a." + "shelfItemClass" + " from " + TABLENAME_SHELFITEM + " a,"
                + TABLENAME_BOOK_EXT + " b" + " where b." + "book_list_id" + "=a." + "shelfItemId"
                + " and b." + "resource_id" + "=" + magazineId;
        // This stays null when nothing matches or the query throws. Callers cannot tell those two
        // cases apart.
        String shelfItemClass = null;
        Cursor c = null;
        try {
            c = rawQuery(sqlStr, null);
            if (c.moveToFirst()) {
                shelfItemClass = c.getString(c.getColumnIndex("shelfItemClass"));
            }
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
        } finally {
            Util.close(c);
        }
        return shelfItemClass;
    }

    public boolean hasBookIdExist(int id) {
        // id is an int, so it can be concatenated into the where clause without quoting.
        String sql = "bookid=" + id;
        Cursor cur = null;
        try {
            cur = query("extra", null, sql, null, null, null,
                    null);
            if (cur != null) {
                // Any matching row in extra counts as existing. An exception is logged and
                // reported as false.
                if (cur.moveToNext()) {
                    return true;
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return false;

    }


	public boolean haveUploaded(String username, String bookname) {
        // quotes are doubled so the values stay inside their SQL string literals
        String safeBookname = bookname == null ? null : bookname.replace("'", "''");
        // A null name becomes the text 'null' in the literal, so it matches only rows whose value
        // is the string "null".
        String safeUsername = username == null ? null : username.replace("'", "''");
        String sql = "select * from " + "txtupload" + " WHERE " + "bookname" + " = '" + safeBookname + "'" + " AND "
                + "username" + " = '" + safeUsername + "'";
        Cursor cur = null;
		try {
            cur = execRawQuery(sql);
	        if (cur != null) {
	            // One matching row is enough to return true. A query error is logged and treated
	            // as not uploaded.
	            if (cur.moveToNext()) {
	                return true;
	            }
	        }
		} catch (Exception e) {
			LOG.e(e);
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return false;
	}

}
