/*
 * Downloads one book and reports each state change, with its percentage, through JsBridgeActions
 * and app messages. init sets the URL, the path and the options, and decides whether a DRM token
 * is also needed. save writes or updates the shelf record in DBAdapter, and onRecv pushes progress
 * and, on its first call, starts the token fetch. The file download (onFinish) and the token fetch
 * each set a bit in mDownloadFlag, and the book is marked done only when every bit in mFinishFlag
 * is present. pause and completion start the next waiting task in DownloadTaskManager6.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.util.HashMap;

public class BookDownloadTask4 extends DownloadTask7 {
   public static final int FLAG_BASE = 1;
   public static final int FLAG_DRM = 2;
   public static final int FLAG_SYNC_BOOK = 2;
   public int mBookID;
   public boolean mIsDRM;
   public boolean mIsMagazine;
   public boolean mToDownDRM;
   /**
    * Bits that must all be set before the download counts as complete: bit 1 for the file, plus
    * bit 2 when init marks the book as DRM.
    */
   public int mFinishFlag = 1;
   /**
    * Bits received so far, merged in by applyDownloadFlag.
    */
   public int mDownloadFlag = 0;

   /**
    * Each report method sends a fixed status code with the percentage read from mDownloadInfo.
    */
   private void reportCancelled() {
      JsBridgeActions.downloadBookStatus(this.mBookID, 0, (float)this.mDownloadInfo.mPercentage);
   }

   private void reportDownloading(float progress) {
      JsBridgeActions.downloadBookStatus(this.mBookID, 1, (float)this.mDownloadInfo.mPercentage);
   }

   private void reportError() {
      JsBridgeActions.downloadBookStatus(this.mBookID, -1, (float)this.mDownloadInfo.mPercentage);
   }

   private void reportDownloadComplete() {
      JsBridgeActions.downloadBookStatus(this.mBookID, 4, (float)this.mDownloadInfo.mPercentage);
   }

   private void reportPaused() {
      JsBridgeActions.downloadBookStatus(this.mBookID, 2, (float)this.mDownloadInfo.mPercentage);
   }

   private void reportStarting() {
      JsBridgeActions.downloadBookStatus(this.mBookID, -2, (float)this.mDownloadInfo.mPercentage);
   }

   private void reportWaiting() {
      JsBridgeActions.downloadBookStatus(this.mBookID, 3, (float)this.mDownloadInfo.mPercentage);
   }

   private void downloadDrmAuthIfNeeded() {
      // Runs only for DRM books; an existing token file counts as already received, so flag 2 is
      // set at once with no request.
      if (this.mIsDRM) {
         String file = DrmPathHelper.getDRMTokenDownloadPath(this.mBookID);
         if (FILE.isExist(file)) {
            this.applyDownloadFlag(2);
         } else {
            DrmTokenTask task = new DrmTokenTask(this.mBookID, -9527, false);
            // Either outcome of the token task sets flag 2, so the result of the token request
            // does not hold back completion once the file is done.
            ReadOrderTaskManager.getInstance().startFrontTask(task, new UpdateCallback() {
               @Override
               public void update(ObserverList watchers, boolean right, Object tag) {
                  if (right) {
                     BookDownloadTask4.this.applyDownloadFlag(2);
                  } else {
                     BookDownloadTask4.this.applyDownloadFlag(2);
                  }

               }
            });
         }
      }

   }

   private boolean isDrmRequired(Object bookVersionObj, boolean getDRMAuth) {
      // True only when bookVersion is 2 or more and getDRMAuth is true; a null version gives
      // false.
      return bookVersionObj != null && (Integer)bookVersionObj >= 2 && getDRMAuth;
   }

   private boolean isMagazineType(Object resType) {
      return resType != null && (Integer)resType == 1;
   }

   // completes the download once every part required by mFinishFlag has arrived
   private synchronized void applyDownloadFlag(int flag) {
      // Example for a DRM book: mFinishFlag is 3, onFinish makes mDownloadFlag 1, and 1 & 3 is not
      // 3, so nothing happens until the token sets bit 2 and 3 & 3 equals 3.
      this.mDownloadFlag |= flag;
      // Because the method is synchronized, the OR and this test run as one step for each call on
      // the same task.
      if ((this.mDownloadFlag & this.mFinishFlag) == this.mFinishFlag) {
         DownloadTaskManager6.getInstance().removeTask(this.mDownloadInfo.filePathName);
         CloudBookDownloader.getInstance().finish(this.mBookID);
         // The record is looked up by file path; if it is missing, the task reports an error and
         // sends message 120 instead of completing.
         BookItem book = DBAdapter.getInstance().queryBook(this.mDownloadInfo.filePathName);
         if (book == null) {
            this.reportError();
            APP.sendMessage(120, this.mDownloadInfo.filePathName);
            return;
         }

         book.mDownStatus = 0;
         DBAdapter.getInstance().updateBook(book);
         this.reportDownloadComplete();
         APP.sendMessage(122, this.mDownloadInfo.filePathName, this.mBookID);
         // Message 123 is skipped only when notShowToast is a Boolean true; a missing or
         // non-Boolean value still sends it.
         Object object = this.paramsMap.get("notShowToast");
         if (object == null || !(object instanceof Boolean) || !(Boolean)object) {
            APP.sendMessage(123, this.mDownloadInfo.filePathName);
         }

         // A sync-book download with a task registered under mCloudTmpPath finishes that task
         // instead of starting the next waiting one.
         if (this.mIsDownloadSyncBook && DownloadTaskManager6.getInstance().get(this.mCloudTmpPath) != null) {
            DownloadTaskManager6.getInstance().get(this.mCloudTmpPath).finish();
         } else {
            DownloadTaskManager6.getInstance().startWaitingTask();
         }
      }

   }

   @Override
   public void cancel() {
      super.cancel();
      this.reportCancelled();
   }

   public int getBookID() {
      return this.mBookID;
   }

   public void init(int bookID, String url, String bookPath, int type, HashMap<String, Object> paramsMapIn) {
      // URL.appendURLParam adds parameters to the URL before the base class stores it.
      super.init(URL.appendURLParam(url), bookPath, type, true);
      this.setParamsMap(paramsMapIn);
      this.mBookID = bookID;
      // Magazine only when resourceType is the Integer 1.
      this.mIsMagazine = this.isMagazineType(paramsMapIn.get("resourceType"));
      // DRM handling applies only when getDRMAuth is present and the book type derived from the
      // path is 5.
      if (paramsMapIn != null && paramsMapIn.get("getDRMAuth") != null && 5 == BookTypeResolver.getInitBookType(bookPath)) {
         // mToDownDRM copies mIsDRM so onRecv can start the token fetch once and then clear it.
         this.mIsDRM = this.mToDownDRM = this.isDrmRequired(paramsMapIn.get("bookVersion"), (Boolean)paramsMapIn.get("getDRMAuth"));
         if (this.mIsDRM) {
            this.mFinishFlag |= 2;
         }
      }

   }

   @Override
   public void onError() {
      // pause runs first, so its paused report is followed by the error report, and a waiting task
      // gets scheduled.
      this.pause();
      this.reportError();
      Bundle bundle = new Bundle();
      bundle.putString("cloudBookPathTmp", this.mCloudTmpPath);
      APP.sendMessage(124, this.mDownloadInfo.filePathName, bundle);
      APP.sendMessage(120, this.mDownloadInfo.filePathName);
      CloudBookDownloader.getInstance().onError(this.mBookID);
   }

   @Override
   public void onFileTotalSize() {
      BookItem book = DBAdapter.getInstance().queryBook(this.mDownloadInfo.filePathName);
      if (book == null) {
         LOG.E("ebk3", "onFileTotalSize db error");
      } else {
         // Stores the size now known from the download, filling in the 0 that save wrote.
         book.mDownTotalSize = this.mDownloadInfo.fileTotalSize;
         LOG.E("onFileTotalSize:", "onFileTotalSize:" + book.mDownTotalSize);
         DBAdapter.getInstance().updateBook(book);
      }
   }

   @Override
   public void onFinish() {
      this.applyDownloadFlag(1);
   }

   @Override
   public void onRecv() {
      Message message = new Message();
      message.what = 121;
      Bundle bundle = new Bundle();
      bundle.putSerializable("downloadInfo", this.mDownloadInfo);
      bundle.putInt("bookId", this.mBookID);
      message.setData(bundle);
      // Progress reaches the bridge only while downloadStatus is 1, but message 121 is sent on
      // every call.
      if (this.mDownloadInfo.downloadStatus == 1) {
         this.reportDownloading((float)this.mDownloadInfo.mPercentage);
      }

      APP.sendMessage(message);
      if (this.mToDownDRM) {
         // Cleared before the call so the token fetch starts only once per task.
         this.mToDownDRM = false;
         this.downloadDrmAuthIfNeeded();
      }

      if (this.mIsMagazine) {
         // If the magazine record is not in the database yet, mIsMagazine stays true and the
         // lookup repeats on the next onRecv.
         BookItem magazineItem = DBAdapter.getInstance().queryBook(this.mDownloadInfo.filePathName, String.valueOf(this.mBookID));
         if (magazineItem != null) {
            magazineItem.mResourceType = 1;
            (new BookRecommendUpdater()).initBookRecomend(magazineItem, null, 0);
            this.mIsMagazine = false;
         }
      }

   }

   @Override
   public void pause() {
      super.pause();
      this.reportPaused();
      // startWaitingTask is posted to the application handler rather than called here, so it runs
      // after pause returns.
      IreaderApplication.getInstance().getHandler().post(new Runnable() {
         @Override
         public void run() {
            DownloadTaskManager6.getInstance().startWaitingTask();
         }
      });
   }

   @Override
   public void save() {
      String strBookPath = this.mDownloadInfo.filePathName;
      BookItem book = DBAdapter.getInstance().queryBook(this.mDownloadInfo.filePathName, String.valueOf(this.mBookID));
      boolean isInShelf;
      // A record whose file lies outside the storage directory is ignored and a new record is
      // built instead.
      if (book != null && book.mFile != null && !book.mFile.startsWith(StorageUtil.getStorageDir())) {
         book = null;
      }

      // Type 24 records are also treated as not on the shelf.
      if (book != null && book.mType != 24) {
         isInShelf = true;
         // For a sync book the existing record is pointed at the new download path.
         if (this.mIsDownloadSyncBook) {
            book.mFile = this.mDownloadInfo.filePathName;
            ShelfDataManager.getInstance().updateBookHolder(book);
         } else if (!book.mFile.equals(strBookPath)) {
            DownloadTaskManager6.getInstance().cancelTask(this.mDownloadInfo.filePathName);
            if (book.mFile.startsWith(StorageUtil.getStorageDir())) {
               this.mDownloadInfo.filePathName = book.mFile;
            }

            DownloadTaskManager6.getInstance().addTask(this);
            DownloadTaskManager6.getInstance().startTask(this.mDownloadInfo.filePathName);
         }
      } else {
         book = new BookItem();
         book.mFile = this.mDownloadInfo.filePathName;
         isInShelf = false;
      }

      book.mName = FILE.getNameNoPostfix(this.mDownloadInfo.filePathName);
      book.mBookID = this.mBookID;
      book.mDownUrl = this.mDownloadInfo.mDownloadURL;
      book.mReadTime = System.currentTimeMillis();
      // Type is 5 for an epub extension in any letter case and 9 otherwise.
      String ext = FILE.getExt(book.mFile);
      if ("epub".equalsIgnoreCase(ext)) {
         book.mType = 5;
      } else {
         book.mType = 9;
      }

      // Sets status 3 and size 0; applyDownloadFlag later sets mDownStatus to 0 and
      // onFileTotalSize fills in the size.
      book.mDownStatus = 3;
      book.mDownTotalSize = 0;
      if (this.mIsDownloadSyncBook) {
         book.mCoverPath = FileDownloadConfig.getDownloadFullIconPathHashCode(ShelfDataManager.getBookImageUrl(book.mType, book.mBookID));
      } else {
         book.mCoverPath = PATH.getCoverPathName(this.mDownloadInfo.filePathName);
      }

      // Each resource field falls back to 0 or an empty string when its param is missing or of
      // another type.
      Object res = this.paramsMap.get("resourceId");
      book.mResourceId = res != null && res instanceof Integer ? (Integer)res : 0;
      res = this.paramsMap.get("resourceName");
      book.mResourceName = res != null && res instanceof String ? (String)res : "";
      res = this.paramsMap.get("resourceType");
      book.mResourceType = res != null && res instanceof Integer ? (Integer)res : 0;
      res = this.paramsMap.get("resourceVersion");
      book.mResourceVersion = res != null && res instanceof Integer ? (Integer)res : 0;
      long id = 0L;
      // Sync books use insertUpdateBook and shelf books use updateBook; new books get bookSrc and
      // the current shelf class before insertBook.
      if (this.mIsDownloadSyncBook) {
         id = DBAdapter.getInstance().insertUpdateBook(book, 0);
      } else if (isInShelf) {
         id = (long)DBAdapter.getInstance().updateBook(book);
      } else {
         res = this.paramsMap.get("bookSrc");
         book.mBookSrc = res != null && res instanceof Integer ? (Integer)res : 0;
         book.mClass = ConfigMgr.getInstance().getGeneralConfig().mBookShlefCurrClass;
         id = DBAdapter.getInstance().insertBook(book);
      }

      // A negative id sends the failure message; sync books get no success message.
      if (id < 0L) {
         BookDownloadHandler.sendAddToShelfMsg(this.mBookID, false);
      } else {
         if (!this.mIsDownloadSyncBook) {
            res = this.paramsMap.get("notShowToast");
            BookDownloadHandler.sendAddToShelfMsg(this.mBookID, true);
         }

      }
   }

   @Override
   public void start() {
      this.reportStarting();
      super.start();
      // onRecv runs right after start, so an initial progress message goes out and a pending DRM
      // token fetch can begin.
      this.onRecv();
   }

   @Override
   public void waiting() {
      LOG.I("ebk3", "waiting");
      super.waiting();
      this.reportWaiting();
   }
}
