/*
 * Pushes service URLs into the HrRequestSdk request configs, one setter per URL. The analysis, TMS
 * and cloud configs each get their own method. The agrCont field is a separate static value:
 * setAgrCont only stores it, while saveAgrCont writes to the TMS config and leaves the field
 * untouched.
 */
package unnamed;

import com.huawei.reader.http.grs.ReadCloudUrls;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * Utility class related to grs url acquisition
 *
 */
public class GrsUrlsHelper {
    private static final String TAG = "Request_GrsUrlsUtil";

    /**
     * Public and static, so it can be read or replaced directly without going through setAgrCont.
     */
    public static String agrCont;

    public static String getAgrCont() {
        return agrCont;
    }

    public static void setAgrCont(String argCont) {
        // Logs only whether the value is blank, never the value itself.
        Logger.i(TAG, "setAgrCont: argCont is null? " + StringUtils.isBlank(argCont));
        agrCont = argCont;
    }

    /**
     * Save HAUrl
     *
     * @param haUrl Url address for storing operation data
     */
    public static void saveHaUrl(String haUrl) {
        HrRequestSdk.getAnalysisConfig().setHaUrl(haUrl);
    }

    /**
     * Save Url address of TmsUrl
     *
     * @param tmsUrl Url address of the statement
     */
    public static void saveTmsUrl(String tmsUrl) {
        HrRequestSdk.getTmsRequestConfig().setUrlStatementSignUp(tmsUrl);
    }

    public static void saveTmsConsentServiceUrl(String serviceUrl) {
        HrRequestSdk.getTmsRequestConfig().setTmsConsentServiceUrl(serviceUrl);
    }

    public static void saveAgrCont(String argCont) {
        Logger.i(TAG, "saveAgrCont: argCont is null? " + StringUtils.isBlank(argCont));
        // Written only to the TMS config and not to the agrCont field, so getAgrCont does not
        // reflect this call.
        HrRequestSdk.getTmsRequestConfig().setUrlTermsAgrCont(argCont);
    }

    public static void saveReadCloudUrls(ReadCloudUrls readCloudUrls) {
        // A null bundle returns early, so every cloud URL keeps its previous value.
        if (readCloudUrls == null) {
            Logger.w(TAG, "readCloudUrls is null, return.");
            return;
        }
        // Every getter's result is copied as-is, so a null or empty entry in readCloudUrls
        // replaces the URL already configured.
        HrRequestSdk.getCloudRequestConfig().setUrlReaderOrder(readCloudUrls.getReaderOrder());
        HrRequestSdk.getCloudRequestConfig().setUrlReaderProduct(readCloudUrls.getReaderProduct());
        HrRequestSdk.getCloudRequestConfig().setUrlReaderUserBehavior(readCloudUrls.getReaderUserBehavior());
        HrRequestSdk.getCloudRequestConfig().setUrlReaderContent(readCloudUrls.getReaderContent());
        HrRequestSdk.getCloudRequestConfig().setUrlReaderPlay(readCloudUrls.getReaderPlay());
        HrRequestSdk.getCloudRequestConfig().setUrlReaderCampaign(readCloudUrls.getReaderCampaign());
        HrRequestSdk.getCloudRequestConfig().setUrlReaderRight(readCloudUrls.getReaderRight());
        HrRequestSdk.getCloudRequestConfig().setUrlWiseFunction(readCloudUrls.getWiseFunction());
        HrRequestSdk.getCloudRequestConfig().setUrlReaderAssets(readCloudUrls.getReaderAsset());
        HrRequestSdk.getCloudRequestConfig().setUrlReaderUserMessage(readCloudUrls.getReaderMessage());
        HrRequestSdk.getCloudRequestConfig().setUrlReaderUserServer(readCloudUrls.getReaderServer());
        HrRequestSdk.getCloudRequestConfig().setUrlReaderUserAuth(readCloudUrls.getReaderAuth());
        HrRequestSdk.getCloudRequestConfig().setUrlReaderProvision(readCloudUrls.getReaderProvision());
    }
}
