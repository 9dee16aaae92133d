/*
 * Startup task that initialises the device id when permission is granted, fixes the country code
 * to CN in CountryManager and CountryCodeRequest, marks the service-country state, then reports
 * completion to appContext.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.huawei.hvi.ability.util.AppContext;

public class CountryInitTask extends ExecutableTask {
    public CountryInitTask(@NonNull AppContext appContext) {
        super(appContext);
    }

    @Override
    public void execute() {
        HrRequestSdk.initDeviceIdIfPermissionGranted();

        CountryManager.getInstance().setCountryCode("CN");
        CountryCodeRequest.setDefaultCountryCode("CN");
        CountryManager.getInstance().setServiceStatus(ServiceCountryState.SERVICE_COUNTRY);
        appContext.onExecutorFinished(this);
    }
}
