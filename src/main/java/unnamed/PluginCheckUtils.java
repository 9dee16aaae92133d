/*
 * Verifies a plugin file in two stages. First, the summary in its manifest must carry a signature
 * from a certificate chain that verifies against the app's root CA and passes the default CN and
 * OU checks. Second, the file's SHA-512 must match that summary. checkSign(File, File) loads the
 * manifest from a sign file through getPlugSignInfo, then checkSign(File, PluginManifest) runs
 * verifySign and, only if it passes, the hash check. Every step logs and returns false, or null,
 * at its first failure.
 */
package unnamed;

import com.huawei.reader.utils.plugin.Plugin;

import java.io.File;
import java.security.cert.X509Certificate;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 插件验签
 */
public class PluginCheckUtils {

    private static final String TAG = "ReaderUtils_PluginCheckUtils";

    /**
     * 验签，只校验签名。
     */
    public static boolean verifySign(String meta1, String sign, List<String> certChainStrList) {
        AppLog2.i(TAG, "verifySign");
        // meta1 is the summary that was signed, and sign is its signature; both must be non-empty.
        if (StringUtils4.isEmpty(meta1) || StringUtils4.isEmpty(sign)) {
            AppLog2.e(TAG, "verifySign fileSha512 or signSha512 is empty");
            return false;
        }

        if (CollectionUtils.isEmpty(certChainStrList)) {
            AppLog2.e(TAG, "verifySign certChainStrList is empty");
            return false;
        }

        // Certificate strings that cannot be turned into certificates leave an empty chain, which
        // is rejected below.
        List<X509Certificate> certChain = X509CertUtils.getCertChain(certChainStrList);
        if (CollectionUtils.isEmpty(certChain)) {
            AppLog2.e(TAG, "verifySign certChain is empty");
            return false;
        }

        AppLog2.i(TAG, "verifySign certChain.size:" + certChain.size());
        // 校验证书链是否根证书链
        if (!X509CertUtils.verifyCertChain(X509CertUtils.getCBGRootCA(AppContext2.getContext()), certChain)) {
            AppLog2.e(TAG, "verifySign failed to verify cert chain");
            return false;
        }

        // The last certificate in the chain is the one whose subject and public key are checked
        // against the signature.
        X509Certificate publicKeyCertificate = certChain.get(certChain.size() - 1);
        // 验证CN是否有效
        if (!X509CertUtils.checkSubjectDefaultCN(publicKeyCertificate)) {
            AppLog2.e(TAG, "verifySign checkSubjectCN CN is invalid");
            return false;
        }

        // 验证OU是否有效
        if (!X509CertUtils.checkSubjectDefaultOU(publicKeyCertificate)) {
            AppLog2.e(TAG, "verifySign checkSubjectOU OU is invalid");
            return false;
        }

        // 验证签名
        if (!X509CertUtils.checkSignature(publicKeyCertificate, meta1, sign)) {
            AppLog2.e(TAG, "verifySign checkSignature sign is invalid");
            return false;
        }
        // Reached only after the chain, CN, OU and signature checks have all passed.
        return true;
    }

    public static boolean checkSign(File pluginFile, File signFile) {
        AppLog2.i(TAG, "checkSign");
        // A missing or empty sign file gives a null manifest, which the overload below rejects.
        return checkSign(pluginFile, getPlugSignInfo(signFile));
    }

    public static PluginManifest getPlugSignInfo(File signFile) {
        AppLog2.i(TAG, "getPlugSignInfo");
        if (!HrFileUtils.isFileExists(signFile)) {
            AppLog2.e(TAG, "getPlugSignInfo signFile is not exists");
            return null;
        }

        String signContent = HrFileUtils.readFileToString(FileUtils8.getCanonicalPath(signFile));
        if (StringUtils4.isEmpty(signContent)) {
            AppLog2.e(TAG, "getPlugSignInfo signContent is empty");
            return null;
        }

        // Whatever JsonUtil2 builds from the content is returned; a null result makes checkSign
        // fail.
        return JsonUtil2.fromJson(signContent, PluginManifest.class);
    }

    public static boolean checkSign(File pluginFile, PluginManifest manifest) {
        AppLog2.i(TAG, "checkSign");
        if (!HrFileUtils.isFileExists(pluginFile)) {
            AppLog2.e(TAG, "checkSign pluginFile is not exists");
            return false;
        }
        if (manifest == null) {
            AppLog2.e(TAG, "checkSign pluginSignInfo is null");
            return false;
        }

        Plugin plugin = manifest.getPlugin();
        if (plugin == null) {
            AppLog2.e(TAG, "checkSign plugin is null");
            return false;
        }

        // The summary serves both as the signed message and as the expected SHA-512 of the plugin
        // file.
        String meta1 = plugin.getSummary();

        boolean isVerifySignPass = PluginCheckUtils.verifySign(meta1, plugin.getSign(), manifest.getCertChain());
        AppLog2.i(TAG, "checkSign isVerifySignPass:" + isVerifySignPass);

        boolean isValidate;
        if (isVerifySignPass) {
            // The file hash is compared only against a summary whose signature has already been
            // verified.
            isValidate = Sha256Helper.validateFileSHA(pluginFile, meta1, "SHA-512");
            AppLog2.i(TAG, "checkSign isValidate:" + isValidate);

            return isValidate;
        }
        return false;
    }

}
