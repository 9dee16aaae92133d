/*
 * A Runnable that syncs one book, starting at a given chapter, through BookSyncHelper, optionally
 * forcing a refresh. Any exception from the sync is caught and dropped, so the thread running it
 * never sees the failure.
 */
package unnamed;

import android.content.Context;

import client.data.data.sync.BookSyncHelper;

public class BookTask implements Runnable {
   public final Context context;
   public final long bookId;
   public final long chapterId;
   public final boolean forceRefresh;

   public BookTask(Context context, long bookId, long chapterId, boolean forceRefresh) {
      this.context = context;
      this.bookId = bookId;
      this.chapterId = chapterId;
      this.forceRefresh = forceRefresh;
   }

   @Override
   public void run() {
      try {
         (new BookSyncHelper(this.context)).sync(this.bookId, this.chapterId, this.forceRefresh, null);
      } catch (Exception e) {
         ;
      }

   }
}
