/*
 * Lazily created singleton that opens a writable SQLite database and creates a ReportStore. It
 * then forwards save and contains calls to the store along with that database.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ReportDbManager {
  public static volatile ReportDbManager instance = null;
  public SQLiteDatabase database;
  public ReportStore store;

  /**
   * Double-checked locking on the volatile field creates at most one instance.
   */
  public static ReportDbManager getInstance() {
    if (instance == null) {
      synchronized (ReportDbManager.class) {
        if (instance == null) {
          instance = new ReportDbManager();
        }
      }
    }
    return instance;
  }

  /**
   * Lets save and contains work even when init was never called, using the context from
   * AppContextHolder2.
   */
  private void ensureInitialized() {
    if (store == null) {
      init(AppContextHolder2.getContext());
    }
  }

  public synchronized void init(Context context) {
    // If opening fails, the error is logged, database keeps its earlier value (null on the first
    // call), and the store is still created.
    try {
      database = new com.apm.insight.e.b(context).getWritableDatabase();
    } catch (Throwable e) {
      DebugLog.logException(e);
    }
    store = new ReportStore();
  }

  public synchronized void save(TimestampedTag tag) {
    ensureInitialized();
    if (store != null) {
      store.save(database, tag);
    }
  }

  public synchronized boolean contains(String domain) {
    ensureInitialized();
    if (store != null) {
      return store.contains(database, domain);
    }
    return false;
  }
}
