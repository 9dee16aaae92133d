/*
 * Static helpers write to Android's log under the single tag CoreServiceSDK, prefix each message
 * with the caller's tag and a colon, and return Log's result.
 */
package unnamed;

import android.util.Log;

public class CoreServiceLog {

   /**
    * Writes nothing and always returns -1.
    */
   public static int verbose(String tag, String msg) {
      return -1;
   }

   public static int errorWithThrowable(String tag, String msg, Throwable throwable) {
      return Log.e("CoreServiceSDK", tag + ":" + msg, throwable);
   }

   public static int error(String tag, String msg) {
      return Log.e("CoreServiceSDK", tag + ":" + msg);
   }

   public static int info(String tag, String msg) {
      return Log.i("CoreServiceSDK", tag + ":" + msg);
   }

   public static int warn(String tag, String msg) {
      return Log.w("CoreServiceSDK", tag + ":" + msg);
   }
}
