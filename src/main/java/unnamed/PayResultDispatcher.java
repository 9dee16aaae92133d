/*
 * Passes payment results to one registered Handler at a time. register replaces any earlier
 * handler, and the send methods drop the message when none is set. unregister only clears the
 * handler it is given, and it also empties that handler's queue. The single instance comes from a
 * lazily loaded holder class.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class PayResultDispatcher {

   public final Object lock = new Object();
   public Handler handler = null;

   public static PayResultDispatcher getInstance() {
 	  return PayResultDispatcher.InstanceHolder.get();
 	}

 	public void register( Handler handler ) {
      synchronized( lock ) {
         this.handler = handler;
      }
   }

   public void sendEmptyMessage( int what ){
      // With no handler registered, the message is silently dropped.
      if( this.handler == null ){
         return;
      }
      Message message = this.handler.obtainMessage();
      message.what = what;
      handler.sendMessage(message);
   }

   public void sendMessage( int what, int arg, Object obj ){
      if( this.handler == null ){
         return;
      }
      Message message = this.handler.obtainMessage();
      message.what = what;
      message.arg1 = arg;
      message.obj = obj;
      handler.sendMessage(message);
   }
	
	public void unregister( Handler handler ){

      synchronized( lock ) {
         // An unregister from a handler that is no longer current is ignored, so it cannot remove
         // a newer registration.
         if( this.handler != handler ){
            AppLog.i("ReaderCommon_Payment_PayResultHandler", "unRegister ignored, handler is not the same.");
            return;
         }
         // A null token removes every pending message and runnable queued on that handler.
         handler.removeCallbacksAndMessages( null );
         this.handler = null;
      }
   }

 	public PayResultDispatcher(){}

 	/**
 	 * The instance is created when this holder class is first loaded, through getInstance.
 	 */
 	public static class InstanceHolder {
 		public static final PayResultDispatcher INSTANCE = new PayResultDispatcher();

 		public static PayResultDispatcher get() {
 			return INSTANCE;
 		}
 	}

}
