/*
 * Starts a pay request with the JSON given to initFormJson and reports the outcome by posting a
 * Message to the app. Code 0 gives what 12352 and any other code gives 12353, with the result
 * string as obj.
 */
package unnamed;

import android.os.Message;

import com.torbedor.iReader.app.APP;

import org.json.JSONObject;

public class HuaweiPayAction2 extends SmsPaymentTask {
   public JSONObject params;
   public String payChannelName = "FeeHuaWeiPlay";
   public HwPayResultCallback payCallback = new HwPayResultCallback() {
      public void payResult(int i, String s) {
         Message msg = new Message();
         msg.obj = s;
         if (i != 0) {
            msg.what = 12353;
         } else {
            msg.what = 12352;
         }

         APP.sendMessage(msg);
      }
   };

   public HuaweiPayAction2() {
   }

   public void exec() {
      HuaweiPayHandler handler = new HuaweiPayHandler();
      handler.pay(true, this.params, this.payCallback);
   }

   /**
    * Accepts any JSON and reports success; exec uses whatever was stored last.
    */
   public boolean initFormJson(JSONObject json) {
      this.params = json;
      return true;
   }
}
