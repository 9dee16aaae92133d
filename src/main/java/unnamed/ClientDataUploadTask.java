/*
 * Hands the base uploader the tag "client" and the launch tracker's client data map. After a
 * successful upload it saves the current client data sign under "clientdatasign"; a failed upload
 * changes nothing.
 */
package unnamed;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.tools.LOG;

public class ClientDataUploadTask extends RealtimeEventUploader {

    public ClientDataUploadTask() {
        super("client", LaunchTracker.getClientDataMap());
    }

    @Override
    public void reportSuccess() {
        LOG.d("ClientData Upload success");
        String sign = LaunchTracker.getClientDataSign(BEvent.getAppContext());
        SPHelperTemp.getInstance().setString("clientdatasign", sign);
    }

    @Override
    public void reportFailure() {
    }
}
