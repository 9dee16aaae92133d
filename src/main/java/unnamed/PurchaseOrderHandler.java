/*
 * Starts an order by asking the audio order login listener to check local terms; it does nothing
 * when no listener is set.
 */
package unnamed;

import com.huawei.reader.content.api.IContentPurchaseService;

public class PurchaseOrderHandler implements IContentPurchaseService {

    @Override
    public void doOrder() {
        AudioOrderHelper.AudioOrderListener loginListener = AudioOrderHelper.getInstance().getLoginListener();
        if (loginListener != null) {
            loginListener.checkLocalTermsToOrder();
        }
    }
}
