/*
 * Payment provider that passes auth info and a result callback to PaymentBase and names
 * HwPayActivity as the activity class used for paying.
 */
package unnamed;

import com.huawei.reader.common.payment.impl.HwPayActivity;
import com.huawei.reader.common.payment.impl.HwPayBaseActivity;

public class HwPayActivityProvider extends PaymentBase<AuthInfo> {

    /**
     * constructor
     */
    public HwPayActivityProvider(AuthInfo authInfo, PayCallback payResultHandler) {
        super(authInfo, payResultHandler);
    }

    @Override
    public Class<? extends HwPayBaseActivity> getPayActivityClass() {
        return HwPayActivity.class;
    }
}
