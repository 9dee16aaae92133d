/*
 * Reports which packages are installed and which host application this code is running inside.
 * Package lookups go through the context's PackageManager. The identity checks pair the running
 * package name from PackageUtils with a SHA-256 digest of that package's first signing
 * certificate. That digest is compared, ignoring case, with digests supplied by the
 * SignatureConfig singleton. Lookup failures caught here are logged and returned as null or false,
 * and build-flavour flags come from AdvertManager.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public final class AppSignatureChecker {

    /**
     * Returns the PackageInfo for pkgName with no extra flags, or null when the context is null,
     * the name is empty, the package is not installed or the package manager throws a
     * RuntimeException, so callers must null-check the result.
     */
    public static PackageInfo getInstalledPackageInfo(Context context, String pkgName) {
        if (context == null || StringUtils4.isEmpty(pkgName)) {
            AppLog2.e("ReaderUtils_Appinfo_PluginUtils", "getInstalledInfo failed because context or pkgName is  null ");
            return null;
        }
        PackageInfo result = null;
        try {
            result = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            AppLog2.e("ReaderUtils_Appinfo_PluginUtils", "getInstalledInfo error " + pkgName, e);
        }
        return result;
    }

    /**
     * Keeps only the names that isPackageInstalled accepts, in input order and with duplicates
     * kept. A null or empty array gives an empty mutable list, never null. For example, {"a", "",
     * "b"} with only b installed gives [b], because the empty name fails the emptiness check.
     */
    public static List<String> analysisInstalledAppList(String[] paramArrayOfString) {
        List<String> result = new ArrayList<>();
        if (paramArrayOfString == null || paramArrayOfString.length <= 0) {
            return result;
        }
        for (String str : paramArrayOfString) {
            if (isPackageInstalled(str)) {
                result.add(str);
            }
        }
        return result;
    }

    // SHA-256 of the package's first signing certificate, used by {@link #isPackageSignatureMatch(String, String)}
    public static String getAppSignatureSha256(String pkgName) {
        // Uses the shared application context rather than one passed in, so with no context there
        // is nothing to look up.
        Context context = AppContext2.getContext();
        if (context == null) {
            return null;
        }
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            if (packageInfo == null) {
                return null;
            }
            // Only the first entry of the signatures array is hashed, so a package with several
            // signers is identified by whichever one the platform lists first.
            Signature signature = CollectionUtils.getArrayElement(packageInfo.signatures, 0);
            if (signature == null) {
                return null;
            }
            byte[] signatureData = signature.toByteArray();
            InputStream inputStream = new ByteArrayInputStream(signatureData);
            // Hashes the raw encoded certificate bytes, and the resulting text is what the
            // SignatureConfig digests are compared against.
            return Sha256Helper.inputStreamSHA256Encrypt(inputStream);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            AppLog2.e("ReaderUtils_Appinfo_PluginUtils", "getPackageInfo NameNotFoundException: " + pkgName);
        } catch (Exception e) {
            AppLog2.e("ReaderUtils_Appinfo_PluginUtils", "getAppSignatureSHA256 Exception", e);
        }
        return null;
    }

    /**
     * Both version values are constants, not read from the PackageManager, so they do not depend
     * on what is installed.
     */
    public static int getVersionCode() {
        return 30107014;
    }

    public static String getVersionName() {
        return "3.1.7.14";
    }

    public static PackageInfo getInstalledWpsInfo(Context context) {
        return getInstalledPackageInfo(context, "cn.wps.moffice_eng");
    }

    /**
     * Matches only when pkgName is the package this code runs in and that package's certificate
     * digest equals signature, both compared ignoring case. The name test comes first and
     * short-circuits, so no lookup or hashing is done for any other package.
     */
    public static boolean isPackageSignatureMatch(String pkgName, String signature) {
        return StringUtils4.isEqualIgnoreCase(PackageUtils.getPackageName(), pkgName) &&
               StringUtils4.isEqualIgnoreCase(getAppSignatureSha256(pkgName), signature);
    }

    public static boolean isEinkVersion() {
        return AdvertManager.getInstance().isHemingway();
    }

    public static boolean isHaReaderApp() {
        return isPackageSignatureMatch("com.huawei.hwread.al", SignatureConfig.getInstance().getHareaderSignature());
    }

    public static boolean isHdReaderApp() {
        // Accepts either the older or the newer configured digest, and the newer one is checked
        // only when the older one fails.
        return isPackageSignatureMatch("com.huawei.hwread.al", SignatureConfig.getInstance().getHdreaderSignature()) || isHdReaderWithNewSignature();
    }

    public static boolean isHdReaderWithNewSignature() {
        return isPackageSignatureMatch("com.huawei.hwread.al", SignatureConfig.getInstance().getNewHdreaderSignature());
    }

    public static boolean isSelfVersion() {
        return isPhonePadVersion();
    }

    /**
     * The phone/pad flavour holds only when none of the Ali, listen-SDK or e-ink flags is set.
     */
    public static boolean isPhonePadVersion() {
        return !isAliVersion() && !isListenSDK() && !isEinkVersion();
    }

    public static boolean isAliVersion() {
        return AdvertManager.getInstance().isAliVersion();
    }

    public static boolean isListenSDK() {
        return true;
    }

    public static boolean isHnReaderApp() {
        return isPackageSignatureMatch("com.huawei.hnreader", SignatureConfig.getInstance().getHnreaderSignature());
    }

    /**
     * Returns true when the package manager knows pkg, and false for empty names or failed
     * lookups. AppContext2 must already hold a context, because getContext() is dereferenced
     * without a check.
     */
    public static boolean isPackageInstalled(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        PackageManager packageManager = AppContext2.getContext().getPackageManager();
        if (packageManager != null) {
            try {
                return packageManager.getPackageInfo(pkg, 0) != null;
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                AppLog2.e("ReaderUtils_Appinfo_PluginUtils", "can not find the package: " + pkg);
            }
        }
        return false;
    }

    /**
     * Removes the support-library fragment state key from a saved-instance bundle so that stored
     * fragment state is not handed back on restore. A null bundle is ignored.
     */
    public static void removeSaveInstanceState(Bundle paramBundle) {
        if (paramBundle != null) {
            paramBundle.remove("android:support:fragments");
        }

    }

    /**
     * 检查宿主APP的包名和签名
     *
     * @return true, 检查通过；false，检查不通过
     */
    public static boolean isHostAppLegal() {
        // Uses a two-stage test: the running package name must be one of the listed hosts, and its
        // certificate digest must then equal any one of the configured digests. The digest does
        // not have to belong to the same host as the name, so a listed reader package signed with
        // a video-host digest still passes.
        String pkgName = PackageUtils.getPackageName();
        boolean isLegal = false;
        if ("com.huawei.himovie".equalsIgnoreCase(pkgName)
            || "com.huawei.himovie.overseas".equalsIgnoreCase(pkgName)
            || "com.huawei.hwvplayer".equalsIgnoreCase(pkgName)
            || StringUtils4.isEqualIgnoreCase("com.huawei.hwread.al", pkgName)
            || "com.huawei.hwread.al".equalsIgnoreCase(pkgName)
            || "com.huawei.hnreader".equalsIgnoreCase(pkgName)
            || "com.huawei.hwireader".equalsIgnoreCase(pkgName)
            || "com.huawei.wear.guard".equalsIgnoreCase(pkgName)) {
            String appSignatureSha256 = getAppSignatureSha256(pkgName);
            if (!StringUtils4.isEqualIgnoreCase(SignatureConfig.getInstance().getHimovieSignature(), appSignatureSha256)
                && !StringUtils4.isEqualIgnoreCase(SignatureConfig.getInstance().getHimovieNewSignature(), appSignatureSha256)
                && !StringUtils4.isEqualIgnoreCase(SignatureConfig.getInstance().getHimovieOverseaSignature(), appSignatureSha256)
                && !StringUtils4.isEqualIgnoreCase(SignatureConfig.getInstance().getHwvplayerSignature(), appSignatureSha256)
                && !StringUtils4.isEqualIgnoreCase(SignatureConfig.getInstance().getHareaderSignature(), appSignatureSha256)
                && !StringUtils4.isEqualIgnoreCase(SignatureConfig.getInstance().getHdreaderSignature(), appSignatureSha256)
                && !StringUtils4.isEqualIgnoreCase(SignatureConfig.getInstance().getNewHdreaderSignature(), appSignatureSha256)
                && !StringUtils4.isEqualIgnoreCase(SignatureConfig.getInstance().getHnreaderSignature(), appSignatureSha256)
                && !StringUtils4.isEqualIgnoreCase(SignatureConfig.getInstance().getHwreaderSignature(), appSignatureSha256)
                && !StringUtils4.isEqualIgnoreCase(SignatureConfig.getInstance().getNewHwreaderSignature(), appSignatureSha256)
                && !StringUtils4.isEqualIgnoreCase(SignatureConfig.getInstance().getWearGuardSignature(), appSignatureSha256)) {
                // No configured digest matched, so isLegal is still false here.
                return isLegal;
            }
            isLegal = true;
        }
        return isLegal;
    }


    public static boolean isHimovieApp() {
        String pkgName = PackageUtils.getPackageName();
        boolean isHimovie = false;
        // Applies the same two-stage test as isHostAppLegal, narrowed to the three video-host
        // package names and their four digests.
        if (StringUtils4.isEqualIgnoreCase(pkgName, "com.huawei.himovie")
            || StringUtils4.isEqualIgnoreCase(pkgName, "com.huawei.hwvplayer")
            || StringUtils4.isEqualIgnoreCase(pkgName, "com.huawei.himovie.overseas")) {
            String appSignatureSha256 = getAppSignatureSha256(pkgName);
            if (StringUtils4.isEqualIgnoreCase(appSignatureSha256, SignatureConfig.getInstance().getHimovieSignature())
                || StringUtils4.isEqualIgnoreCase(appSignatureSha256, SignatureConfig.getInstance().getHimovieNewSignature())
                || StringUtils4.isEqualIgnoreCase(appSignatureSha256, SignatureConfig.getInstance().getHwvplayerSignature())
                || StringUtils4.isEqualIgnoreCase(appSignatureSha256, SignatureConfig.getInstance().getHimovieOverseaSignature())) {
                isHimovie = true;
            }
        }
        return isHimovie;
    }

    public static boolean isHwIReaderApp() {
        // Both digests are checked without short-circuit, so the newer-signature log line appears
        // whenever the new digest matches, even when the old one matches as well.
        boolean isOldSignatureLegal = isPackageSignatureMatch("com.huawei.hwireader", SignatureConfig.getInstance().getHwreaderSignature());
        boolean isNewSignatureLegal = isPackageSignatureMatch("com.huawei.hwireader", SignatureConfig.getInstance().getNewHwreaderSignature());

        if (isNewSignatureLegal) {
            AppLog2.i("ReaderUtils_Appinfo_PluginUtils", "newSignature is ok");
        }

        return isOldSignatureLegal || isNewSignatureLegal;
    }

    public static boolean isSupportAddShelf() {
        // Adding to the shelf is refused inside the video hosts and inside the wearable guard
        // host.
        return !isHimovieApp() && !isWearGuardApp();
    }

    public static boolean isWearGuardApp() {
        // The newer digest is checked first and returns early; the older digest is checked only
        // after it fails, and that result is logged either way.
        boolean isLegal = isPackageSignatureMatch("com.huawei.wear.guard", SignatureConfig.getInstance().getNewWearGuardSignature());
        if (isLegal) {
            AppLog2.i("ReaderUtils_Appinfo_PluginUtils", "WearGuardApp newSignature is ok");
            return true;
        }

        isLegal = isPackageSignatureMatch("com.huawei.wear.guard", SignatureConfig.getInstance().getWearGuardSignature());
        AppLog2.i("ReaderUtils_Appinfo_PluginUtils", "WearGuardApp oldSignature is match:" + isLegal);
        return isLegal;
    }

}
