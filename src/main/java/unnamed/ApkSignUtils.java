/*
 * Reads an app's signing certificate, either from an APK file on disk or from an installed package
 * via PackageManager, and turns it into a SHA-256 fingerprint written as colon-separated uppercase
 * hex. The by-package-name and by-UID lookups fetch DER certificate bytes with getPackageSignature
 * and pass them to getFingerPrintFromSignature, which parses them as X.509, digests them and
 * formats the digest with bytesToHex. Failures are logged and end as an empty byte array or a null
 * fingerprint rather than an exception. All members are static and keep no shared state.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * ApkSignUtils
 *
 */
public final class ApkSignUtils {
    public static final String TAG = "ApkSignUtils";

    /**
     * Digest name passed to MessageDigest.getInstance when fingerprinting, so changing it changes
     * every fingerprint produced.
     */
    public static final String HASH_ALGORITHM = "SHA256";

    /**
     * Formats each byte as two uppercase hex digits joined by ':', e.g. {0x0A, -1} becomes
     * "0A:FF"; arrays the empty check rejects give "".
     */
    public static String bytesToHex(byte[] byteArray) {
        if (CollectionUtils.isEmpty(byteArray)) {
            return "";
        }
        // new一个字符串缓冲，容量为byte数组的两倍
        StringBuilder buffer = new StringBuilder(byteArray.length * 2);
        String hexNum;
        for (int index = 0; index < byteArray.length; index++) {
            // A byte widens to int with sign extension, so -1 gives "ffffffff" and 10 gives "a",
            // which the two checks below trim or pad.
            hexNum = Integer.toHexString(byteArray[index]);
            int strLength = hexNum.length();
            if (strLength == 1) {
                // 如果为单字符，长度为1，则在最前面添加'0'
                hexNum = '0' + hexNum;
            }
            // strLength still holds the length from before any padding, so a padded single digit
            // never reaches this branch; "ffffff80" is cut to "80".
            if (strLength > 2) {
                // 大于2，取后两位
                hexNum = hexNum.substring(strLength - 2, strLength);
            }
            buffer.append(StringUtils4.str2UpperCase(hexNum));
            // Every byte but the last gets a trailing separator, so n bytes give 3n-1 characters.
            if (index < byteArray.length - 1) {
                buffer.append(':');
            }
        }
        return buffer.toString();
    }

    /**
     * Element-by-element equality; arrays the empty check rejects never count as equal, not even
     * to each other.
     */
    public static boolean compareByteArray(byte[] byteArray1, byte[] byteArray2) {
        if (CollectionUtils.isEmpty(byteArray1) || CollectionUtils.isEmpty(byteArray2)) {
            return false;
        }
        if (byteArray1.length != byteArray2.length) {
            return false;
        }
        int length = byteArray1.length;
        for (int index = 0; index < length; index++) {
            if (byteArray1[index] != byteArray2[index]) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获得apk的签名
     *
     * @param apkPath apk文件路径
     * @return apk签名byte数组
     */
    public static byte[] getApkFileSignature(String apkPath) {
        // A missing file gives an empty array, the same result as every other failure in this
        // method.
        if (!FileUtils8.isFileExists(apkPath)) {
            return new byte[0];
        }
        JarFile jarFile = null;
        InputStream jarStream = null;
        try {
            jarFile = new JarFile(apkPath);
            // Only the manifest entry's signer is read, since every signed entry carries the APK's
            // signers.
            JarEntry jarEntry = jarFile.getJarEntry("AndroidManifest.xml");
            if (jarEntry == null) {
                return new byte[0];
            }
            byte[] readBuffer = new byte[4096];
            jarStream = new BufferedInputStream(jarFile.getInputStream(jarEntry));
            // JarEntry.getCertificates returns its result only after the entry's stream has been
            // read to the end, so the data is read and thrown away here.
            while (jarStream.read(readBuffer, 0, readBuffer.length) != -1) {
                AppLog2.d(TAG, "read jarEntry");
            }
            Certificate[] certificates = jarEntry.getCertificates();
            if (CollectionUtils.isEmpty(certificates)) {
                return new byte[0];
            }
            // Only the first signer is kept; later certificates in a multi-signer APK are ignored.
            X509Certificate certificate = (X509Certificate) certificates[0];
            if (certificate == null) {
                return new byte[0];
            }
            return certificate.getEncoded();
        } catch (IOException exception) {
            AppLog2.e(TAG, exception);
        } catch(Exception e) {
            AppLog2.e(TAG, e);
        } finally {
            CloseUtils.close(jarFile);
            CloseUtils.close(jarStream);
        }
        // Reached only after an exception has been logged.
        return new byte[0];
    }

    /**
     * 从签名信息中获取指定编码方式的指纹
     *
     * @param signature signature
     * @return sha256FingerPrint
     */
    public static String getFingerPrintFromSignature(byte[] signature) {
        // Empty input yields null, not an empty string, so callers must check for null.
        if (CollectionUtils.isEmpty(signature)) {
            return null;
        }
        String sha256FingerPrint = null;
        ByteArrayInputStream bais = null;
        try {
            bais = new ByteArrayInputStream(signature);
            CertificateFactory certFactorySHA256;
            certFactorySHA256 = CertificateFactory.getInstance("X509");
            // The bytes must be a DER- or PEM-encoded X.509 certificate; anything else throws
            // CertificateException and the method returns null.
            X509Certificate certificateSHA256 = (X509Certificate) certFactorySHA256.generateCertificate(bais);
            MessageDigest messageDigestSHA1;
            messageDigestSHA1 = MessageDigest.getInstance(HASH_ALGORITHM);
            // Re-encodes the parsed certificate and hashes that encoding, so the fingerprint comes
            // from the certificate's canonical DER form.
            sha256FingerPrint = bytesToHex(messageDigestSHA1.digest(certificateSHA256.getEncoded()));
        } catch (CertificateException exception) {
            AppLog2.e(TAG, exception);
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            AppLog2.e(TAG, noSuchAlgorithmException);
        } finally {
            CloseUtils.close(bais);
        }
        return sha256FingerPrint;
    }

    /**
     * Returns the DER bytes of the first signature of an installed package, or an empty array if
     * the package is unknown, has no signatures or the lookup fails.
     */
    public static byte[] getPackageSignature(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return new byte[0];
        }
        PackageInfo packageInfo;
        try {
            // GET_SIGNATURES fills packageInfo.signatures; without the flag that field is not
            // filled in.
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signature = packageInfo.signatures;
            if (!CollectionUtils.isEmpty(signature)) {
                return packageInfo.signatures[0].toByteArray();
            }
        } catch (PackageManager.NameNotFoundException exception) {
            AppLog2.e(TAG, "getPackageSignature NameNotFoundException");
        } catch (RuntimeException exception) {
            AppLog2.e(TAG, "getPackageSignature RuntimeException");
        }
        return new byte[0];
    }

    /**
     * 通过包名获取SHA256指纹
     *
     * @param context context
     * @param packageName packageName
     * @return SHA256指纹
     */
    public static String getSHA256FingerPrintByPackageName(Context context, String packageName) {
        if (context == null) {
            return null;
        }
        // An empty result from getPackageSignature is passed on unchanged and handled by
        // getFingerPrintFromSignature's empty check.
        byte[] signature = ApkSignUtils.getPackageSignature(context, packageName);
        return getFingerPrintFromSignature(signature);
    }

    /**
     * 通过UId获取SHA256指纹
     *
     * @param context context
     * @param uId uId
     * @return SHA256指纹
     */
    public static String getSHA256FingerPrintByUid(Context context, int uId) {
        if (context == null) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        // Several packages can share one UID; the result may also be null, which the empty check
        // covers.
        String[] packageName = packageManager.getPackagesForUid(uId);
        if (CollectionUtils.isEmpty(packageName)) {
            return null;
        }
        // 取第一个包名的签名
        byte[] signature = ApkSignUtils.getPackageSignature(context, packageName[0]);
        return getFingerPrintFromSignature(signature);
    }
}
