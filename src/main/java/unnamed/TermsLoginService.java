/*
 * Opens the terms welcome dialog through the ITermsService from ComponentManager, and does nothing
 * when no service is found.
 */
package unnamed;

import com.huawei.reader.common.account.ILoginService;
import com.huawei.reader.launch.api.ITermsService;

public class TermsLoginService implements ILoginService {
    @Override
    public void launchTermsWelcomeActivity() {
        ITermsService service = ComponentManager.getService(ITermsService.class);
        if (service != null) {
            service.launchTermsWelcomeDialog();
        }
    }
}
