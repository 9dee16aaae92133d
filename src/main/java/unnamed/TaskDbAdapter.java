/*
 * Stores per-account reading and listening durations and per-date feature flags in SQLite, through
 * a lazily created singleton built on AbsDBAdapter. Durations live in three tables with identical
 * columns (today, history and a daily accumulate table) and are kept as strings produced by
 * DurationCodec in the bookpath column, so every read decodes and parses the value and every write
 * re-encodes it. Save methods either insert a new row or rewrite the matching row's code: they add
 * to the stored total for history and accumulate rows and replace it for today rows.
 * transferReadTimeBeforeToday2Histroy folds past-day today rows into history, upgradeReadTime
 * copies rows out of the deprecated tables, and the featuretask table merges flags with a bitwise
 * OR.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.torbedor.iReader.DB.AbsDBAdapter;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskDbAdapter extends AbsDBAdapter
{
    public static final String LOG_TAG = "TaskMgr";

    /**
     * Singleton slot read by getInstance; close() resets it to null, so the next getInstance call
     * builds a fresh adapter.
     */
    public static TaskDbAdapter instance;

    /**
     * Filled lazily by init() from TaskDbHelper.getInstance() and used there to obtain the
     * writable database.
     */
    public TaskDbHelper dbHelper;

    // DB
    public static final String DB_NAME = "task.db";

    public static final int DB_VERSION = 4;

    public static final String FEATURE_TASK_TABLE = "featuretask";
    
    /**
     * Holds one running total per account, book id and resource type, because saveHistroyReadTime
     * matches rows without the date column.
     */
    public static final String HISTORY_DURATION_TABLE = "histroyDuration";
 
    /**
     * Receives per-day rows from saveTodayReadTask; rows whose date is not today are moved into
     * history by transferReadTimeBeforeToday2Histroy.
     */
    public static final String TODAY_DURATION_TABLE = "todayDuration";
  
    /**
     * Summed per account and date by queryTodayAcculateReadTime, and trimmed to a single date by
     * clearReadAndFeatureTask.
     */
    public static final String TODAY_ACCUMULATE_DURATION_TABLE = "todayAccumalateDuration";

    
    @Deprecated
    public static final String OLD_READ_TASK_TABLE = "readtask";
    
    /**
     * Source tables for upgradeReadTime(), which copies rows from this table and the next two into
     * the new duration tables and then drops them.
     */
    @Deprecated
    public static final String OLD_HISTORY_READ_TIME_TABLE = "histroyReadTime";
   
    @Deprecated
    public static final String OLD_TODAY_READ_TASK_TABLE = "todayReadTask";
  
    @Deprecated
    public static final String OLD_TODAY_ACCUMULATE_READ_TIME_TABLE = "todayAccumalateReadTime";


    
    public static final String ID_COLUMN = "id";

    public static final String ACCOUNT_COLUMN = "account";
    
    public static final String DATE_COLUMN = "date";
    
    public static final String BOOK_ID_COLUMN = "bid";
    
    public static final String FORMAT_COLUMN = "format";
    
    /**
     * Every write from this class sets this column to 0, and the duration is carried in
     * BOOK_PATH_COLUMN instead; only upgradeReadTime reads it, as an int from the deprecated
     * tables.
     */
    public static final String TIME_COLUMN = "time";
    
    /**
     * In the query methods, the values 'club' and 'listen' count as listening time and any other
     * value counts as reading time.
     */
    public static final String RES_TYPE_COLUMN = "resType";

    /**
     * Holds the DurationCodec-encoded duration string rather than a path; sumDuration,
     * queryDurationJson and the update paths decode it and parse the result as an int.
     */
    public static final String BOOK_PATH_COLUMN = "bookpath";
    
    public static final String BOOK_NAME_COLUMN = "bookname";
    
    public static final String PARAMS1_COLUMN = "params1";
    
    public static final String PARAMS2_COLUMN = "params2";

    public static final String PARAMS3_COLUMN = "params3";

    public static final String PARAMS4_COLUMN = "params4";
    
    public static final String FEATURE1_COLUMN = "feature1";
    
    public static final String FEATURE2_COLUMN = "feature2";

    public static final String FEATURE3_COLUMN = "feature3";

    public static final String FEATURE4_COLUMN = "feature4";
    
    public static final String ACCUMULATE_TIME_COLUMN = "accumulatetime";
    
    /**
     * Feature index i maps to FEATURE_COLUMNS[i]; the array's length of 4 caps how many features
     * insertFeatureTask stores and sizes the array returned by queryFeatureAccumulate.
     */
    public static final String[] FEATURE_COLUMNS = new String[] { FEATURE1_COLUMN, FEATURE2_COLUMN , FEATURE3_COLUMN , FEATURE4_COLUMN};

    /**
     * Creates the adapter on first use and repeats the null test inside the class lock, so a
     * thread that loses the race reuses the instance the winner created.
     */
    public static TaskDbAdapter getInstance()
    {
        if (instance == null)
        {
            synchronized (TaskDbAdapter.class)
            {
                if (instance == null)
                    instance = new TaskDbAdapter();
            }

        }

        return instance;
    }

    /**
     * Creates the feature table and the three duration tables; the today, history and accumulate
     * tables share the column list from buildDurationFields.
     */
    public void createTable() {
		createTable(getSQLCreateFeatureTask());
		createTable(getSqlCreateTodayReadTask());
		createTable(getSqlCreateHistroyReadTime());
		createTable(getSqlCreateTodayReadTime());
	}
    
    /**
     * Column list shared by the three duration tables; each call builds a new list.
     */
    private List<Field> buildDurationFields(){
    	List<AbsDBAdapter.Field> fields = new ArrayList<>();
    	fields.add(new Field(ID_COLUMN, "integer primary key autoincrement"));
    	fields.add(new Field(ACCOUNT_COLUMN, "text"));
    	fields.add(new Field(DATE_COLUMN, "text"));
    	fields.add(new Field(BOOK_ID_COLUMN, "text"));
    	fields.add(new Field(FORMAT_COLUMN, "text"));
    	fields.add(new Field(TIME_COLUMN, "text default 0"));
    	fields.add(new Field(RES_TYPE_COLUMN, "text"));
    	fields.add(new Field(BOOK_PATH_COLUMN, "text"));
    	fields.add(new Field(BOOK_NAME_COLUMN, "text"));
    	fields.add(new Field(PARAMS1_COLUMN, "text"));
    	fields.add(new Field(PARAMS2_COLUMN, "text"));
    	fields.add(new Field(PARAMS3_COLUMN, "text"));
    	fields.add(new Field(PARAMS4_COLUMN, "text"));
    	return fields;
    }
    
    public String getSqlCreateHistroyReadTime(){
    	return generateCreateTableSql(HISTORY_DURATION_TABLE, buildDurationFields());
    }
    
    /**
     * Builds the CREATE statement for the today duration table; getSqlCreateTodayReadTime below
     * builds the accumulate table.
     */
    public String getSqlCreateTodayReadTask(){
    	return generateCreateTableSql(TODAY_DURATION_TABLE, buildDurationFields());
    }
    
 
    public String getSqlCreateTodayReadTime(){
    	return generateCreateTableSql(TODAY_ACCUMULATE_DURATION_TABLE, buildDurationFields());
    }
    
    /**
     * insertFeatureTask looks rows up by date, so this table keeps one row per date holding four
     * flag columns; nothing in this class writes the params columns.
     */
    private List<AbsDBAdapter.Field> buildFeatureTaskFields(){
    	List<Field> fields = new ArrayList<>();
    	fields.add(new Field(ID_COLUMN, "integer primary key autoincrement"));
    	fields.add(new Field(DATE_COLUMN, "text"));
    	fields.add(new Field(FEATURE1_COLUMN, "text"));
    	fields.add(new Field(FEATURE2_COLUMN, "text"));
    	fields.add(new Field(FEATURE3_COLUMN, "text"));
    	fields.add(new Field(FEATURE4_COLUMN, "text"));
    	fields.add(new Field(PARAMS1_COLUMN, "text"));
    	fields.add(new Field(PARAMS2_COLUMN, "text"));
    	fields.add(new Field(PARAMS3_COLUMN, "text"));
    	fields.add(new Field(PARAMS4_COLUMN, "text"));
    	return fields;
    }
    
    public synchronized String getSQLCreateFeatureTask()
    {
    	return generateCreateTableSql(FEATURE_TASK_TABLE, buildFeatureTaskFields());
    }
    
    
    /**
     * Maps a ReadTask to a new row: the date comes from getTaskDate(), time is forced to 0, and
     * the coded duration from getEncryDuration() goes into the bookpath column, while the book
     * name and params columns are left unset.
     */
    private ContentValues buildContentValues(ReadTask r){
    	 	ContentValues initialValues = new ContentValues();
        initialValues.put(ACCOUNT_COLUMN, r.getUserName());
        initialValues.put(DATE_COLUMN, r.getTaskDate());
        initialValues.put(BOOK_ID_COLUMN, r.getBookId());
        initialValues.put(FORMAT_COLUMN, r.getFormat());
        initialValues.put(TIME_COLUMN, 0);
        initialValues.put(RES_TYPE_COLUMN, r.getResType());
        initialValues.put(BOOK_PATH_COLUMN, r.getEncryDuration());
        return initialValues;
    }
    
    private synchronized void insertReadTime(String table, ReadTask r){
    	 ContentValues initialValues = buildContentValues(r);
        // A -1 result is logged as an error, but the row summary below is logged either way.
        if(insert(table, null, initialValues) == -1){
        	LOG.E(LOG_TAG, "insertReadTime error");
        }
        LOG.I(LOG_TAG, table + " insert \n" + r.toString());
    }
    
    /**
     * Removes every accumulate row whose date differs from the given one, older or newer, so only
     * that date's rows remain.
     */
    private void deleteAccumulateBeforeDate(String date) {
        
        delete(TODAY_ACCUMULATE_DURATION_TABLE, DATE_COLUMN + " !=?", new String[]{date});
        
    }
    
    /**
     * Sums the decoded durations of all rows that match selection. A row whose code is empty, or
     * fails to decode or parse, adds 0, and a query failure returns whatever was summed so far, so
     * no matches gives 0. Example: codes decoding to "120", "" and "45" give 165.
     */
    private synchronized int sumDuration(String table, String selection, String[] selectionArgs){
    	Cursor c = null;
    	int sum = 0;
    	String durationCode;
    	try
        {
            c = query(table, null, selection, selectionArgs, null, null, null);
            if(c != null && c.getCount() != 0){
            	while (c.moveToNext())
            	{
            		durationCode = c.getString(c.getColumnIndex(BOOK_PATH_COLUMN));
            		int time = 0;
            		try{
            			String ss = DurationCodec.getDecodeDuration(durationCode);
                    if(!TextUtils.isEmpty(ss)){
                    	time = Integer.parseInt(ss);
                    }
                    
            		}catch(Throwable e){
            			LOG.e(LOG_TAG, e);
            		}
            			sum += time;
            	}
            }
        }catch(Throwable e){
        	LOG.e(LOG_TAG, e);
        }finally
        {
            Util.close(c);
        }
        return sum;
    }
    
    /**
     * Clears every feature row regardless of date and keeps only the accumulate rows dated with
     * the given value.
     */
    public synchronized void clearReadAndFeatureTask(String yestoday) {
    	delete(FEATURE_TASK_TABLE, null, null);
    	 deleteAccumulateBeforeDate(yestoday);
    }
    
    /**
     * Expects json shaped like {todayKey:{"d1":[{"bid":...}]},"history":{"d1":[...]}}. The listed
     * book ids are deleted for userName, first from the today table and then from the history
     * table. A missing todayKey object or d1 array throws inside the try, which swallows it
     * silently and also skips the history step.
     */
    public synchronized void clearTodayHistroyReadtime(JSONObject json, String userName, String todayKey){
    	if(json == null){
    		return;
    	}
    	try{
	    	JSONObject readTasks = json.optJSONObject(todayKey);
			JSONArray readBooks = readTasks.optJSONArray("d1");
			List<String> list = parseBookIds(readBooks);
			// deleteBooksByAccount expects at least one id, so empty lists are skipped.
			if(list.size() > 0){
				
				deleteBooksByAccount(TODAY_DURATION_TABLE, userName, list);
			}
	    	
	    	JSONObject readHistroyTasks = json.optJSONObject("history");
	    	
			JSONArray historyBooks = readHistroyTasks.optJSONArray("d1");
			list = parseBookIds(historyBooks);
			if(list.size() > 0){
				
				deleteBooksByAccount(HISTORY_DURATION_TABLE, userName, list);
			}
    	}catch(Throwable e){
    		
    	}
    }
    
    /**
     * Collects each element's "bid" in order; optString yields "" for an element without a bid, so
     * such entries still join the IN list.
     */
    private List<String> parseBookIds(JSONArray list){
    	List<String> bids = new ArrayList<String>();
    	for (int i = 0; i < list.length(); i++) {
    		JSONObject jsonObject = list.optJSONObject(i);
			String bid = jsonObject.optString("bid");
			bids.add(bid);
		}
		return bids;
    }
    
    /**
     * Deletes every row of table that belongs to the account; failures are logged, not thrown.
     */
    private synchronized void deleteByAccount(String table, String account){
    	try
        {
        	delete(table, ACCOUNT_COLUMN + " = ? ", new String[] { account });
            LOG.I(LOG_TAG, table + " delete ");
        }
        catch (Throwable t)
        {
        	LOG.E(LOG_TAG, table + " delete error", t);
        }
    }
    
    /**
     * Builds a delete with one placeholder per book id, and binds the account at args[0]. Example:
     * bids ["7","9"] give "delete from T where account = ? and bid in (?,?)" with args
     * {account,"7","9"}.
     */
    private synchronized void deleteBooksByAccount(String table, String account, List<String> bids){
    	try
        {
		StringBuilder sb = new StringBuilder();
		// account and book ids are bound as arguments
		String[] args = new String[bids.size() + 1];
		sb.append("delete from ");
		sb.append(table);
		sb.append(" where ");
		sb.append(ACCOUNT_COLUMN);
		sb.append(" = ?");
		args[0] = account;
		sb.append(" and ");
		sb.append(BOOK_ID_COLUMN);
		sb.append(" in ");
		sb.append("(");
		for (int i = 0; i < bids.size(); i++) {
			String bid = bids.get(i);
			if(i != 0){
				sb.append(",");
			}
			sb.append("?");
			args[i + 1] = bid;
		}
		sb.append(")");
		execSQL(sb.toString(), args);
        }
        catch (Throwable t)
        {
        	LOG.E(LOG_TAG, table + " delete error", t);
        }
    }
    
    /**
     * Moves the user's today rows dated anything other than today into history. Each row's code is
     * decoded, where an empty code counts as "0" and a parse failure leaves 0. It is wrapped in a
     * ReadTask, dated with the current fixed timestamp, for saveHistroyReadTime to add to the
     * history total. All reading finishes and the cursor is closed before any write.
     */
    public synchronized void transferReadTimeBeforeToday2Histroy(String userName, String today){
    	List<ReadTask> readRecords = new ArrayList<>();
    	Cursor c = null;
    	try
        {
    		String seletion = ACCOUNT_COLUMN + " =? and " + DATE_COLUMN + " !=?";
    		c = query(TODAY_DURATION_TABLE, null, seletion,new String[]{userName,today}, null, null, null);
    		if(c == null || c.getCount() == 0){
    			return;
    		}
    		while (c.moveToNext())
    		{
    			String encryCode = c.getString(c.getColumnIndex(BOOK_PATH_COLUMN));
    			String bookid = c.getString(c.getColumnIndex(BOOK_ID_COLUMN));
    			String format = c.getString(c.getColumnIndex(FORMAT_COLUMN));
    			String resType = c.getString(c.getColumnIndex(RES_TYPE_COLUMN));
    			String decodeDuration = TextUtils.isEmpty(encryCode) ? "0" : DurationCodec.getDecodeDuration(encryCode);
    			int duration = 0;
    			try{
    				duration = Integer.parseInt(decodeDuration);
    			}catch(Throwable e){
					LOG.e(e);
    			}
    			Date date = new Date(DATE.getFixedTimeStamp());
    			readRecords.add(new ReadTask(date, userName, bookid, resType, format, duration, encryCode));
    		}
    	}catch(Throwable t){
    		LOG.E(LOG_TAG, t.getMessage(), t);
    	}finally{
    		Util.close(c);
    	}
    	if(readRecords.size() == 0){
    		return;
    	}
    	// The history merge and the delete of the transferred rows share one transaction, so they
    	// are committed together.
    	beginTransaction();
    	for (ReadTask record : readRecords) {
			saveHistroyReadTime(record);
		}
    	// Uses the same selection and arguments as the query above, so it removes the rows that
    	// query matched.
    	delete(TODAY_DURATION_TABLE,ACCOUNT_COLUMN + " =? and " + DATE_COLUMN + " !=?", new String[]{userName,today});
    	setTransactionSuccessful();
    	endTransaction();
    }

    @Override
    public synchronized void close()
    {
        // Nulls instance so that getInstance creates a new adapter after close; nothing happens
        // when no database was opened.
        if (mDB != null)
        {
            mDB.close();
            instance = null;
        }

    }

    @Override
    public synchronized void open()
    {
        // Initialises only when isOpen() reports false; init failures are logged, which leaves the
        // adapter without a database.
        if (!isOpen())
        {
            try
            {
                init();
            }
            catch (Throwable t)
            {
            	LOG.E(LOG_TAG, t.getMessage(), t);
            }
        }

    }

    @Override
    public synchronized void init()
    {
        // Reuses an existing helper and database, so repeated calls do no extra work; a failure
        // from getWritableDatabase is logged and leaves mDB null.
        if (dbHelper == null)
            dbHelper = TaskDbHelper.getInstance();
        try
        {
        	if (mDB == null){
        		mDB = dbHelper.getWritableDatabase();
        	}
        }
        catch (Throwable e)
        {
        	LOG.E(LOG_TAG, e.getMessage(), e);
            
        }
    }
    
    /**
     * Copies every row of oldT into newT. The deprecated tables keep the duration in the time
     * column as an int, next to the code in bookpath. Each row becomes a ReadTask with an empty
     * resType and its stored date as the date string, and all inserts run in one transaction. A
     * read failure still inserts the rows collected before it.
     */
    public void upgradeReadTime(String oldT, String newT){
    	List<ReadTask> readRecords = new ArrayList<>();
    	Cursor c = null;
    	try
        {
    		String sql = "select * from " + oldT;
    		c = execRawQuery(sql);
    		if(c == null || c.getCount() == 0){
    			return;
    		}
    		while (c.moveToNext())
    		{
    			String encryCode = c.getString(c.getColumnIndex(BOOK_PATH_COLUMN));
    			int duration = c.getInt(c.getColumnIndex(TIME_COLUMN));
    			String bookid = c.getString(c.getColumnIndex(BOOK_ID_COLUMN));
    			String format = c.getString(c.getColumnIndex(FORMAT_COLUMN));
    			String userName = c.getString(c.getColumnIndex(ACCOUNT_COLUMN));
    			String today = c.getString(c.getColumnIndex(DATE_COLUMN));
    			Date date = new Date(DATE.getFixedTimeStamp());
    			ReadTask r = new ReadTask(date, userName, bookid, "", format, duration, encryCode);
    			r.setDateString(today);
    			readRecords.add(r);
    		}
    	}catch(Throwable t){
    		LOG.e(LOG_TAG, t);
    	}finally{
    		Util.close(c);
    	}
    	if(readRecords.size() == 0){
    		return;
    	}
    	beginTransaction();
    	for (ReadTask record : readRecords) {
			insertReadTime(newT, record);
		}
    	setTransactionSuccessful();
    	endTransaction();
    }
    
    public void upgradeReadTime(){
    	 // The helper's upgraded flag gates the migration, so it runs only after TaskDbHelper
    	 // reports an upgrade.
    	 boolean upgraded = TaskDbHelper.getInstance().upgraded;
         if(!upgraded){
         	return;
         }
         LOG.E("TaskMgr", "upgradeReadTime \n");
    	 // All three copies run before the drops below, because each copy reads from its old
    	 // table.
    	 upgradeReadTime( OLD_TODAY_READ_TASK_TABLE, TODAY_DURATION_TABLE);
         upgradeReadTime( OLD_HISTORY_READ_TIME_TABLE, HISTORY_DURATION_TABLE);
         upgradeReadTime(OLD_TODAY_ACCUMULATE_READ_TIME_TABLE, TODAY_ACCUMULATE_DURATION_TABLE);
         /**
          * 删除旧表
          */
         drop(OLD_TODAY_READ_TASK_TABLE);
         drop(OLD_HISTORY_READ_TIME_TABLE);
         drop(OLD_TODAY_ACCUMULATE_READ_TIME_TABLE);
    }
    
    /**
     * Sums today-table durations for the account where resType is 'club' or 'listen', across every
     * date still in the table.
     */
    public int queryAccumulateListenTimeTask(String account){
    	StringBuilder selection = new StringBuilder();
    	selection.append(ACCOUNT_COLUMN);
    	selection.append(" =? and (");
    	selection.append(RES_TYPE_COLUMN);
    	selection.append(" = 'club' or ");
    	selection.append(RES_TYPE_COLUMN);
    	selection.append(" = 'listen')");
    	String[] args = new String[]{account};
    	return sumDuration(TODAY_DURATION_TABLE, selection.toString(), args);
    }
    
    /**
     * Reading counterpart that excludes 'club' and 'listen'. In SQL a null resType makes both !=
     * tests null, so rows with no resType are counted by neither this query nor the listen query.
     */
    public int queryAccumulateReadTimeTask(String account){
    	StringBuilder selection = new StringBuilder();
    	selection.append(ACCOUNT_COLUMN);
    	selection.append(" =? and ");
    	selection.append(RES_TYPE_COLUMN);
    	selection.append(" != 'club' and ");
    	selection.append(RES_TYPE_COLUMN);
    	selection.append(" != 'listen'");
    	String[] args = new String[]{account};
    	return sumDuration(TODAY_DURATION_TABLE, selection.toString(), args);
    }
    
    /**
     * Applies the same reading filter as queryAccumulateReadTimeTask to the per-book history
     * totals.
     */
    public int queryHistroyReadTime(String account){
    	StringBuilder selection = new StringBuilder();
    	selection.append(ACCOUNT_COLUMN);
    	selection.append(" =? and ");
    	selection.append(RES_TYPE_COLUMN);
    	selection.append(" != 'club' and ");
    	selection.append(RES_TYPE_COLUMN);
    	selection.append(" != 'listen'");
    	String[] args = new String[]{account};
    	return sumDuration(HISTORY_DURATION_TABLE, selection.toString(), args);
    }

    /**
     * Sums the accumulate table for one user and date, counting reading types only.
     */
    public int queryTodayAcculateReadTime(String userName, String todayKey){
    	StringBuilder selection = new StringBuilder();
    	selection.append(ACCOUNT_COLUMN);
    	selection.append(" =? and ");
    	selection.append(DATE_COLUMN);
    	selection.append(" =? and ");
    	selection.append(RES_TYPE_COLUMN);
    	selection.append(" != 'club' and ");
    	selection.append(RES_TYPE_COLUMN);
    	selection.append(" != 'listen'");
    	String[] args = new String[]{userName, todayKey};
    	return sumDuration(TODAY_ACCUMULATE_DURATION_TABLE, selection.toString(), args);
    }

    
    /**
     * Adds r.getReadTime() to the accumulate row that matches account, date string, book and
     * resType, or inserts r if no such row exists. args[0] is a slot that updateOrInsertReadTime
     * overwrites with the new code; the other four values bind the selection's placeholders in
     * order.
     */
    public void saveTodayAcculateReadTime(ReadTask r){
    	String table = TODAY_ACCUMULATE_DURATION_TABLE;
    	String selection = ACCOUNT_COLUMN + " =? and " + DATE_COLUMN + " =? and " + BOOK_ID_COLUMN + " =? and " + RES_TYPE_COLUMN + " =? ";
    	String[] selectionArgs = new String[]{r.getUserName(), r.getDateString(), r.getBookId(), r.getResType()};
    	String[] args = new String[]{r.getEncryDuration(), r.getUserName(), r.getDateString(), r.getBookId(), r.getResType()};
    	updateOrInsertReadTime(table, r, selection, selectionArgs, args);
    }
    
    /**
     * Unlike the accumulate and history saves, this replaces the stored code of the matching today
     * row with r.getEncryDuration() instead of adding to it; with no match, r is inserted. A null
     * r is ignored.
     */
    public void saveTodayReadTask(ReadTask r) {
		if(r == null){
			return;
		}
    	String selection = ACCOUNT_COLUMN + " =? and " + DATE_COLUMN + " =? and " + BOOK_ID_COLUMN + " =? and " + RES_TYPE_COLUMN + " =? ";
    	String[] selectionArgs = new String[]{ r.getUserName(),r.getTaskDate(),r.getBookId(),r.getResType() };
    	String table = TODAY_DURATION_TABLE;
    	Cursor c = null;
    	try
        {
            c = query(table, null, selection, selectionArgs, null, null, null);
            if(c == null || c.getCount() == 0){
            	insertReadTime(table, r);
            	return;
            }
            String encryCode = "";
            while (c.moveToNext())
            {
                encryCode = r.getEncryDuration();
                // Binds the new code first, then the four selection values in the selection's
                // order. Each loop pass issues the same update, which touches every matching row.
                Object[] args = new Object[]{encryCode, r.getUserName(), r.getTaskDate(), r.getBookId(),r.getResType()};
                updateBookPath(table, selection, args);
            }
        }
        catch (Throwable t)
        {
        	LOG.E(LOG_TAG, table + " updateReadTime error\n" + r.toString(), t);
        }
        finally
        {
            Util.close(c);
        }
    }
    
    /**
     * Read-modify-write for totals. With no matching row, r is inserted with its own code.
     * Otherwise the stored code is decoded (empty or invalid gives 0), r.getReadTime() is added,
     * and the re-encoded sum is stored in r and args[0] before the update. Example: a stored code
     * decoding to "120" plus a read time of 30 stores the code for 150. The update's where clause
     * matches every duplicate row, so duplicates all end up with the sum based on the last row
     * read.
     */
    private synchronized void updateOrInsertReadTime(String table, ReadTask r,String selection,String[] selectionArgs ,String[] args){
    	if(r == null){
    		return;
    	}
    	Cursor c = null;
    	try
        {
    		c = query(table, null, selection, selectionArgs, null, null, null);
    		if(c == null || c.getCount() <= 0){
    			insertReadTime(table, r);
    			return;
    		}
    		String encryCode = "";
    		while (c.moveToNext())
    		{
    			encryCode = c.getString(c.getColumnIndex(BOOK_PATH_COLUMN));
    			int duration = 0;
    			try{
    				String ss = DurationCodec.getDecodeDuration(encryCode);
    				if(!TextUtils.isEmpty(ss)){
    					duration = Integer.parseInt(ss);
    				}
    			}catch(Throwable th){
    				LOG.e(LOG_TAG, th);
    			}
    			r.setEncryDuration(DurationCodec.getEncryDudation(duration +  r.getReadTime()));
    			args[0] = r.getEncryDuration();
    			updateBookPath(table, selection, args);
    		}
    	}catch (Throwable t)
        {
        	LOG.E(LOG_TAG, table + " updateReadTime error\n" + r.toString(), t);
        }finally
        {
            Util.close(c);
        }
    }
    
    /**
     * Resets time to 0 and sets bookpath from args[0]; the remaining args bind the placeholders in
     * selection, so args must be one longer than its placeholder count.
     */
    private synchronized void updateBookPath(String table, String selection, Object[] args){
    	String sql = "update " + table + " set time = 0, bookpath =?  where " + selection;
		execSQL(sql, args);
		LOG.I(LOG_TAG, table + " update \n" + selection.toString()+args.toString());
    }
    
    /**
     * Turns each matching row into an object with "bid" read as an integer, "format", "time"
     * decoded from bookpath (0 when empty or undecodable) and "resType" ("" when null or empty). A
     * row that throws while being built is left out, and any query failure returns the rows
     * gathered so far.
     */
    private synchronized JSONArray queryDurationJson(String table, String selection, String[] selectionArgs){
    	Cursor c = null;
        JSONObject json = null;
        JSONArray array = new JSONArray();
        try {
        	c = query(table, null, selection, selectionArgs, null, null, null);
            if(c != null && c.getCount() != 0){
            	while (c.moveToNext())
            	{
            		json = new JSONObject();
            		int time = 0;
            		try{
            			int bookId = c.getInt(c.getColumnIndex(BOOK_ID_COLUMN));
            			json.put("bid", bookId);
            			json.put("format", c.getString(c.getColumnIndex(FORMAT_COLUMN)));
            			String durationCode = c.getString(c.getColumnIndex(BOOK_PATH_COLUMN));
            			try{
            				String ss = DurationCodec.getDecodeDuration(durationCode);
	                        if(!TextUtils.isEmpty(ss)){
	                        	time = Integer.parseInt(ss);
	                        }
                        }catch(Throwable e){
                        	LOG.e(LOG_TAG, e);
                        }
            			json.put(TIME_COLUMN, time);
            			String resType = c.getString(c.getColumnIndex(RES_TYPE_COLUMN));
            			if(TextUtils.isEmpty(resType)){
            				resType = "";
            			}
            			json.put(RES_TYPE_COLUMN, resType);
            			array.put(json);
            		}catch(Throwable e){
            			LOG.E(LOG_TAG, table + " query error json", e);
            		}
            	}
            }
        }catch(Throwable e){
        	LOG.E(LOG_TAG, table + " getReadTimeJson error", e);
        }finally
        {
            Util.close(c);
        }
        return array;
    }
    
    /**
     * Returns the today rows for the user and date as JSON. Errors are caught inside
     * queryDurationJson, so failures give an empty or partial array rather than an exception.
     */
    public JSONArray getTodayReadTimeJson(String userName, String todayKey) throws JSONException
    {
    	return queryDurationJson(TODAY_DURATION_TABLE, ACCOUNT_COLUMN + " =? and " + DATE_COLUMN + " =? ", new String[]{userName, todayKey});
    }

    public JSONArray getHistroyReadTimeJson(String userName) throws JSONException
    {
    	return queryDurationJson(HISTORY_DURATION_TABLE, ACCOUNT_COLUMN + " =? ", new String[]{userName});
    }
    
    /**
     * Matches without a date, so history keeps a single running total per account, book and
     * resType, and each call adds r.getReadTime() to that total.
     */
    public synchronized void saveHistroyReadTime(ReadTask r)
    {
    	if(r == null){
    		return;
    	}
    	r.setDateString("0");
    	String selection = ACCOUNT_COLUMN + " =? and " + BOOK_ID_COLUMN + " =? and " + RES_TYPE_COLUMN + " =? ";
    	String[] selectionArgs = new String[]{r.getUserName(), r.getBookId(), r.getResType()};
    	String[] args = new String[]{r.getEncryDuration(),r.getUserName(),r.getBookId(),r.getResType()};
    	updateOrInsertReadTime(HISTORY_DURATION_TABLE, r, selection, selectionArgs, args);
    }
    

    /**
     * Merges flags for the task's date. The first call for a date inserts a row with up to four
     * features; later calls OR each new value into the stored one with SQL's | operator. Example
     * with two features: "update featuretask set feature1=(feature1|?) , feature2=(feature2|?)
     * where date=? " bound to {f0, f1, date}.
     */
    public synchronized void insertFeatureTask(FeatureTaskRecord task) throws IndexOutOfBoundsException{
        if(task == null){
            return;
        }
        Cursor cursor  = null;
        // Features beyond the four columns are ignored.
        int count = Math.min(task.getFeatureCount(), FEATURE_COLUMNS.length);

        try{
            cursor = query(FEATURE_TASK_TABLE, new String[]{ID_COLUMN} , DATE_COLUMN+"=?", new String[]{task.getTaskDate()},null,null,null);
            if(cursor==null||cursor.getCount()<=0){
                // insert a new row for the task date
                ContentValues values = new ContentValues();
                values.put(DATE_COLUMN, task.getTaskDate());
                for(int i=0;i<count;i++){
                    values.put(FEATURE_COLUMNS[i],task.getFeature(i));
                }
                insert(FEATURE_TASK_TABLE, null, values);
            }else{
                Object[] argObjects = new Object[count+1];

                StringBuilder sb = new StringBuilder();
                sb.append("update ").append(FEATURE_TASK_TABLE).append(" set ");
                for(int i=0;i<count;i++){
                    sb.append(FEATURE_COLUMNS[i]).append("=(").append(FEATURE_COLUMNS[i]).append("|?)");
                    if(i!=count-1){
                        sb.append(" , ");
                    }
                }
                sb.append(" where ").append(DATE_COLUMN).append("=? ");

                String sql = sb.toString();
                LOG.I("LOG", "UPDATE FEATURE SQL:" + sql);

                for (int i = 0; i < count; i++) {
                    argObjects[i] = task.getFeature(i);
                }
                // The date binds the where placeholder, which comes after all the feature values.
                argObjects[count] = task.getTaskDate();
                execSQL(sql,argObjects);
            }
        }catch(Throwable e){
            LOG.E(LOG_TAG,e.getMessage(),e);
        }finally {
            Util.close(cursor);
        }
    }

    /**
     * ORs each feature column over all rows, giving the flags seen on any date. Example: feature1
     * values 1 and 4 on two rows give accumulate[0] = 5. No rows, or any feature column missing
     * from the table, returns all zeros.
     */
    public synchronized long[] queryFeatureAccumulate(){
        Cursor cursor = null;
        long[] accumulate = new long[FEATURE_COLUMNS.length];
        int[] iColumn = new int[FEATURE_COLUMNS.length];
        try{
            cursor = query(FEATURE_TASK_TABLE, null, null, null, null, null, null);
            // columns_exist also guards the loop below, so a null or empty cursor is never read.
            boolean columns_exist = true;
            if(cursor!=null && cursor.getCount()>0){
                for(int i=0;i<FEATURE_COLUMNS.length;i++){
                    iColumn[i] = cursor.getColumnIndex(FEATURE_COLUMNS[i]);
                    columns_exist &= iColumn[i]!=-1;
                }
            }else{
                columns_exist = false;
            }
            while(columns_exist == true && cursor.moveToNext()){
                for(int i=0;i<FEATURE_COLUMNS.length;i++){
                    accumulate[i] |= cursor.getLong(iColumn[i]);
                }
            }
        }catch(Throwable e){
            LOG.E(LOG_TAG, e.getMessage(), e);
        }finally {
            Util.close(cursor);
        }
        return accumulate;
    }
    
    /**
     * Returns the decoded duration of the first today row matching account, task date, book and
     * resType, or 0 when nothing matches or the code cannot be decoded. r must be non-null.
     */
    public int queryTodayReadTask(ReadTask r) {
    	String selection = ACCOUNT_COLUMN + " =? and " + DATE_COLUMN + " =? and " + BOOK_ID_COLUMN + " =? and " + RES_TYPE_COLUMN + " =? ";
    	String table = TODAY_DURATION_TABLE;
    	int time = 0;
    	String[] selectionArgs = new String[]{ r.getUserName(),r.getTaskDate(),r.getBookId(),r.getResType()};
    	Cursor c = null;
    	try
        {
            c = query(table, null, selection, selectionArgs, null, null, null);
            if(c == null || c.getCount() == 0){
            	return time;
            }
            if (c.moveToFirst())
            {
            	String encodeDuration = c.getString(c.getColumnIndex(BOOK_PATH_COLUMN));
            	try{
            		String str = DurationCodec.getDecodeDuration(encodeDuration);
	                if(!TextUtils.isEmpty(str)){
	                	time = Integer.parseInt(str);
	                }
            	}catch(Throwable e){
    				LOG.e(LOG_TAG, e);
    			}
            }
        }
        catch (Throwable t)
        {
        	LOG.E(LOG_TAG, t.getMessage(), t);
        }
        finally
        {
            Util.close(c);
        }
        return time;
    }

}
