/*
 * Launch step that looks up service URLs for the fixed country "CN" and writes every non-blank one
 * into the HrRequestSdk request configs. execute issues two independent lookups, one for the cloud
 * service URLs and one for the terms sign-up URL. Only the cloud callback reports to the launch
 * context that this executor finished, in both its success and null branches. The terms lookup is
 * therefore not waited on by the launch flow. A blank or missing URL never overwrites a value
 * already in a config.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.grs.ReadCloudUrls;

public class GrsUrlExecutor extends ExecutableTask{
    public GrsUrlExecutor(@NonNull LaunchContext context) {
        super(context);
    }

    @Override
    public void execute() {
        AppLog2.error5("Launch_GrsUrlImpl", "GrsUrlImpl execute ");
        // The country is fixed, so the URLs looked up do not depend on the device region.
        String defaultCountry = "CN";
        GrsUrlManager.getReadCloudUrls(defaultCountry, new CloudUrlCallback());
        GrsUrlManager.getTmsUrlFromGrs(defaultCountry, new TmsUrlCallback());
    }

    /**
     * Static because it touches only the SDK config; a blank URL leaves the existing sign-up URL
     * unchanged and only logs the error code.
     */
    public static class TmsUrlCallback implements ResultCallback21<String> {
        @Override
        public void onCallback(String url, int errorCode) {
            if (StringUtils.isBlank(url)) {
                AppLog2.warn3("Launch_GrsUrlImpl", "getTmsUrlFromGrs url is empty, error: " + errorCode);
                return;
            }
            HrRequestSdk.getTmsRequestConfig().setUrlStatementSignUp(url);
        }
    }

    /**
     * Inner rather than static so it can reach context and GrsUrlExecutor.this to report
     * completion.
     */
    public class CloudUrlCallback implements ResultCallback21<ReadCloudUrls> {
        @Override
        public void onCallback(ReadCloudUrls result, int errorCode) {
            if (result != null) {
                if (StringUtils.isNotBlank(result.getReaderOrder())) {
                    HrRequestSdk.getCloudRequestConfig().setUrlReaderOrder(result.getReaderOrder());
                }

                if (StringUtils.isNotBlank(result.getReaderProduct())) {
                    HrRequestSdk.getCloudRequestConfig().setUrlReaderProduct(result.getReaderProduct());
                }

                if (StringUtils.isNotBlank(result.getReaderUserBehavior())) {
                    HrRequestSdk.getCloudRequestConfig().setUrlReaderUserBehavior(result.getReaderUserBehavior());
                }
                if (StringUtils.isNotBlank(result.getReaderContent())) {
                    HrRequestSdk.getCloudRequestConfig().setUrlReaderContent(result.getReaderContent());
                }
                if (StringUtils.isNotBlank(result.getReaderPlay())) {
                    HrRequestSdk.getCloudRequestConfig().setUrlReaderPlay(result.getReaderPlay());
                }
                applyCloudUrls(result);
                // Completion is reported on both branches so the launch flow continues even when
                // the lookup returns nothing.
                context.onExecutorFinished(GrsUrlExecutor.this);
            } else {
                context.onExecutorFinished(GrsUrlExecutor.this);
                AppLog2.warn3("Launch_GrsUrlImpl", "getReadCloudUrls map is null, error: " + errorCode);
            }
        }

        /**
         * Applies the remaining URLs under the same rule, setting each only when it is non-blank;
         * it is called only with a non-null result.
         */
        private void applyCloudUrls(ReadCloudUrls cloudUrls) {
            if (StringUtils.isNotBlank(cloudUrls.getReaderCampaign())) {
                HrRequestSdk.getCloudRequestConfig().setUrlReaderCampaign(cloudUrls.getReaderCampaign());
            }

            if (StringUtils.isNotBlank(cloudUrls.getReaderRight())) {
                HrRequestSdk.getCloudRequestConfig().setUrlReaderRight(cloudUrls.getReaderRight());
            }

            if (StringUtils.isNotBlank(cloudUrls.getReaderAsset())) {
                HrRequestSdk.getCloudRequestConfig().setUrlReaderAssets(cloudUrls.getReaderAsset());
            }

            if (StringUtils.isNotBlank(cloudUrls.getReaderMessage())) {
                HrRequestSdk.getCloudRequestConfig().setUrlReaderUserMessage(cloudUrls.getReaderMessage());
            }

            if (StringUtils.isNotBlank(cloudUrls.getReaderServer())) {
                HrRequestSdk.getCloudRequestConfig().setUrlReaderUserServer(cloudUrls.getReaderServer());
            }
            if (StringUtils.isNotBlank(cloudUrls.getReaderAuth())) {
                HrRequestSdk.getCloudRequestConfig().setUrlReaderUserAuth(cloudUrls.getReaderAuth());
            }
            if (StringUtils.isNotBlank(cloudUrls.getReaderProvision())) {
                HrRequestSdk.getCloudRequestConfig().setUrlReaderProvision(cloudUrls.getReaderProvision());
            }
        }
    }
}
