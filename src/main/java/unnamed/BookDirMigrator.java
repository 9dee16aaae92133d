/*
 * Moves the reader's data folder from an earlier external-storage location to one directory under
 * StorageUtil's storage root, then rewrites stored paths to match. changePath takes the first
 * existing source, renames it to the target and, only if the target then exists, updates the book
 * rows, the day background preference, the download table and some preference flags.
 * isNeedModifyDir repeats the location checks without changing anything, so callers can test
 * before they migrate. All calls go through the shared INSTANCE.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.huawei.Utils;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.util.ArrayList;

public class BookDirMigrator {
	
    public static final BookDirMigrator INSTANCE = new BookDirMigrator();

    /**
     * File.renameTo reports failure by returning false rather than by throwing, so changePath
     * checks whether the target directory exists afterwards.
     */
    private void renameDir(String prevDir, String storageDirMatchSeparator) {
		File bookDir = new File(prevDir);
		boolean ret = bookDir.renameTo(new File(storageDirMatchSeparator));
	}

    public static BookDirMigrator getInstance() {
		return INSTANCE;
	}

    /**
     * Stores PATH.getBookDir() under LastlocalNewPath; changePath calls this only after a
     * successful rename.
     */
    public void changeBookDir() {
		String localBookPath = PATH.getBookDir();
		SPHelper.getInstance().setString("LastlocalNewPath", localBookPath);
	}


	public void changeDBDir(String see, String replace) {
		// Locking on the DBAdapter singleton holds back other code that locks on it while the
		// books are rewritten. All updates share one transaction, so if any book fails the error
		// is logged, setTransactionSuccessful is skipped and endTransaction rolls back every row.
		synchronized (DBAdapter.getInstance()) {
			DBAdapter.getInstance().init();
			ArrayList<BookItem> localBook = DBAdapter.getInstance().queryALLBook();
			DBAdapter.getInstance().beginTransaction();
			try {
				for (int i = 0; i < localBook.size(); i++) {
				   DBAdapter.getInstance().updateBookWithId(localBook.get(i),see,replace);
				}
				DBAdapter.getInstance().setTransactionSuccessful();
			} catch (Exception e) {
				LOG.e(e);
			} finally {
				DBAdapter.getInstance().endTransaction();
			}
		}
	}

	/**
	 * Resets the font check and unzip flags, then rewrites each FilePath in the download table
	 * that starts with the old prefix. For example, with see "/a/old" and replace "/a/new", the
	 * path "/a/old/f.ttf" becomes "/a/new/f.ttf".
	 */
	public synchronized void changeFont(String see, String replace) {
		SPHelper.getInstance().setBoolean("hasCheckedFont", false);
		SPHelperTemp.getInstance().setBoolean("KEY_UZIP_CHARISSIL", false);
		SPHelperTemp.getInstance().setBoolean("KEY_UZIP_HYQH", false);
		DownloadDbHelper helper=new DownloadDbHelper();
		SQLiteDatabase downloadDb= helper.getWritableDatabase();
		Cursor cursor= downloadDb.rawQuery("select * from TBFileDownload",null);
		if(cursor!=null&&cursor.getCount()>0){
			while (cursor.moveToNext()) {
				String path= cursor.getString(cursor.getColumnIndex("FilePath"));
				ContentValues values=new ContentValues();
				if(path.startsWith(see)){
					int index=path.indexOf(PATH.PRI_HW_ROOT_DIR);
					values.put("FilePath",replace+path.substring(see.length()));
					String whereClause="FilePath= ?";
					String[] whereArgs={path};
					downloadDb.update("TBFileDownload",values,whereClause,whereArgs);
				}
			}
		}
		downloadDb.close();
		if(cursor!=null)
			cursor.close();
	}

	/**
	 * Only DayBgImgPath in the theme_user preferences changes, and only when it is set and starts
	 * with the old prefix; otherwise it is left as it is.
	 */
	public void changeImgBg(String see, String replace) {
		String imgPath= APP.getAppContext().getSharedPreferences("theme_user",APP.getPreferenceMode()).getString("DayBgImgPath",null);
		if(imgPath!=null){
			if(imgPath.startsWith(see)){
				String newPath=replace+imgPath.substring(see.length());
				Util.setSetting(APP.getAppContext().getSharedPreferences("theme_user",APP.getPreferenceMode()),"DayBgImgPath",newPath);
			}

		}
	}

	public void changeImgDir() {
		String coverBasePath = PATH.getCoverDir();
		SPHelper.getInstance().setString("LastlocalCoverPath", coverBasePath);
	}
	public void changePath() {
		String hwReaderOldPath = Environment.getExternalStorageDirectory().toString() + File.separator + "HWiReader";
	    String newPath =Environment.getExternalStorageDirectory().toString()+File.separator+"Android/data/Huawei/HwReader";
		File newPathFile=	IreaderApplication.getInstance().getExternalFilesDir("");
		String privatePath=null;
		if(newPathFile!=null){
			 privatePath=	newPathFile.getAbsolutePath()+File.separator+"Android/data/Huawei/HwReader";
		}
		String reName= StorageUtil.getStorageDirMatchSeparator() + "HWiReader";
		// Migration runs only when Utils reports an SDK level of 14 or more; below that the method
		// does nothing.
		if(Utils.getEMUISDKINT()>=14){
			boolean THREEWAYS=false;
			String oldfilePath = "";//存在的文件路径
			// The sources are checked in this order and the first existing one wins, so if several
			// exist only that one is moved.
			if (FILE.isDirExist(privatePath)) {
				THREEWAYS = true;
				oldfilePath = privatePath;
			} else if (FILE.isDirExist(newPath)) {
				THREEWAYS = true;
				oldfilePath = newPath;
			} else if (FILE.isDirExist(hwReaderOldPath)) {
				THREEWAYS = true;
				oldfilePath = hwReaderOldPath;
			}
			// An existing target skips everything, so a second call after a successful migration
			// does nothing.
			if(!FILE.isDirExist(reName)&&THREEWAYS){
				BookDirMigrator.getInstance().renameDir(oldfilePath,reName);
				// A failed rename leaves the target missing, and returning here keeps the stored
				// paths pointing at the old folder, which still holds the data.
				if(!FILE.isDirExist(reName)){
					return;
				}
				BookDirMigrator.getInstance().changeDBDir(oldfilePath,reName);
				BookDirMigrator.getInstance().changeImgBg(oldfilePath,reName);
				BookDirMigrator.getInstance().changeBookDir();
				BookDirMigrator.getInstance().changeImgDir();
				BookDirMigrator.getInstance().changeFont(oldfilePath ,reName);
			}
		}
		else if(Utils.getEMUISDKINT()<14){
		}

	}

	public boolean isNeedModifyDir(){
		String hwReaderOldPath = Environment.getExternalStorageDirectory().toString() + File.separator + "HWiReader";
		String newPath =Environment.getExternalStorageDirectory().toString()+File.separator+"Android/data/Huawei/HwReader";
		File newPathFile=	IreaderApplication.getInstance().getExternalFilesDir("");
		String privatePath=null;
		if(newPathFile!=null){
			privatePath=	newPathFile.getAbsolutePath()+File.separator+"Android/data/Huawei/HwReader";
		}
		String reName= StorageUtil.getStorageDirMatchSeparator() + "HWiReader";
		boolean THREEWAYS=false;
		if(Utils.getEMUISDKINT()>=14){
			 THREEWAYS=true;
		}
		boolean privatePathExists=false,newPathExists=false,oldPathExists=false,renamedDirExists=false;
		if(FILE.isDirExist(privatePath)){
		 privatePathExists=true;
		}
		else if(FILE.isDirExist(newPath)){
			 newPathExists= true;
		}
		else if(FILE.isDirExist(hwReaderOldPath)){
			 oldPathExists= true;
		}
		if(FILE.isDirExist(reName)){
			 renamedDirExists=true;
		}

		// True only when the SDK level is 14 or more, a source folder exists and the target does
		// not, which is the same condition under which changePath renames.
		boolean judge=THREEWAYS&&((privatePathExists||newPathExists||oldPathExists)&&(!renamedDirExists));
		if(judge){
			LOG.E("pdf"," ");
		}
		return judge;
	}

	/**
	 * Opens the TBFileDownload database at version 1 and creates its table from
	 * DownloadScheduler's SQL when the database is new; the empty upgrade and downgrade hooks
	 * leave an existing schema unchanged.
	 */
	public class DownloadDbHelper extends SQLiteOpenHelper {

		public DownloadDbHelper() {
			super(IreaderApplication.getInstance(), "TBFileDownload", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DownloadScheduler.createTableSQL());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}
}
