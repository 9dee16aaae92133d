/*
 * Derives uppercase, colon-separated SHA-256 fingerprints from signing certificates. The
 * certificate bytes come from one of two places: the AndroidManifest.xml entry of an APK file on
 * disk (getApkFileSignature), or PackageManager for an installed package (getPackageSignature,
 * reached by package name or by uid). getFingerPrintFromSignature parses those bytes as X.509,
 * digests the re-encoded certificate with SHA256_ALGORITHM and formats the digest through
 * bytesToHex. Failures are logged and reported as an empty array or null, never thrown, so callers
 * must check results.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * ApkSignatureUtils
 */
public final class ApkSignatureUtils {
    /**
     * SHA256_ALGORITHM
     */
    public static final String SHA256_ALGORITHM = "SHA256";

    public static final String TAG = "ApkSignUtils";

    /**
     * Bytes to hex.
     *
     * @param bytes the bytes
     * @return the string
     */
    public static String bytesToHex(byte[] bytes) {
        // Returns an empty string when ArrayUtils2.isEmpty reports the array empty. Otherwise each
        // byte yields two uppercase hex digits, and bytes are joined by ':', e.g. {0x0A, (byte)
        // 0x80} gives "0A:80".
        if (ArrayUtils2.isEmpty(bytes)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Integer.toHexString sign-extends negative bytes, so (byte) 0x80 becomes "ffffff80".
            // Single digits like "a" are padded to "0a" below, and longer strings are cut to their
            // last two characters.
            String hex = Integer.toHexString(bytes[i]);
            int len = hex.length();
            if (len == 1) {
                hex = "0" + hex;
            }

            // len still holds the length from before padding, so a padded value is never trimmed.
            if (len > 2) {
                hex = hex.substring(len - 2, len);
            }

            // bytes[i] 不能代表完整的16进制转换
            sb.append(StringUtils.str2UpperCase(hex));
            if (i < bytes.length - 1) {
                sb.append(':');
            }
        }

        return sb.toString();
    }

    /**
     * Compare byte array
     *
     * @param firstArray  result int array
     * @param secondArray result int array
     * @return the boolean
     */
    public static boolean compareByteArray(byte[] firstArray, byte[] secondArray) {
        // Two empty arrays count as unequal here, as do arrays of different length; otherwise
        // bytes are compared in order and the first mismatch returns false.
        if (ArrayUtils2.isEmpty(firstArray) || ArrayUtils2.isEmpty(secondArray)
                || firstArray.length != secondArray.length) {
            return false;
        }

        for (int i = 0, len = firstArray.length; i < len; i++) {
            if (firstArray[i] != secondArray[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the signature of the specified apk file
     *
     * @param filePath signature of the specified apk file
     * @return ApkSignature
     */
    public static byte[] getApkFileSignature(String filePath) {
        if (!FileUtils.isFileExists(filePath)) {
            return new byte[0];
        }

        JarFile jarFile = null;
        BufferedInputStream bis = null;
        try {
            jarFile = new JarFile(filePath);
            JarEntry jarEntry = jarFile.getJarEntry("AndroidManifest.xml");
            if (jarEntry != null) {
                byte[] readBuffer = new byte[4096];
                bis = new BufferedInputStream(jarFile.getInputStream(jarEntry));
                while (bis.read(readBuffer, 0, readBuffer.length) != -1) {
                    // the entry has to be read fully before its certificates are available
                    AppLog.debug(TAG, "read jarEntry");
                }

                // Only the first certificate of the manifest entry's chain is used, returned in
                // its encoded form for getFingerPrintFromSignature.
                Certificate[] certs = jarEntry.getCertificates();
                if (!ArrayUtils2.isEmpty(certs)) {
                    X509Certificate cert = (X509Certificate) certs[0];
                    if (cert != null) {
                        return cert.getEncoded();
                    }
                }
            }
        } catch (IOException exception) {
            AppLog.error(TAG, exception);
        } catch (Exception e) {
            AppLog.error(TAG, e);
        } finally {
            // Runs on every path, including when JarFile construction failed and both references
            // are still null.
            FileUtils.close(jarFile);
            FileUtils.close(bis);
        }

        return new byte[0];
    }

    /**
     * Returns the fingerPrint of the specified signature.
     *
     * @param signature fingerPrint of the specified signature
     * @return SignatureResult
     */
    public static String getFingerPrintFromSignature(byte[] signature) {
        // Null on empty input, so the empty arrays returned by the signature getters end up as a
        // null fingerprint.
        if (ArrayUtils2.isEmpty(signature)) {
            return null;
        }

        ByteArrayInputStream bais = null;
        try {
            bais = new ByteArrayInputStream(signature);
            CertificateFactory certiFactory = CertificateFactory.getInstance("X509");
            X509Certificate certificate = (X509Certificate) certiFactory.generateCertificate(bais);
            MessageDigest mDigest = MessageDigest.getInstance(SHA256_ALGORITHM);
            // The bytes are parsed before hashing, so data that is not a valid X.509 certificate
            // fails with CertificateException and gives null rather than a digest of arbitrary
            // bytes.
            return bytesToHex(mDigest.digest(certificate.getEncoded()));
        } catch (CertificateException certException) {
            AppLog.error(TAG, certException);
        } catch (NoSuchAlgorithmException e) {
            AppLog.error(TAG, e);
        } finally {
            FileUtils.close(bais);
        }

        return null;
    }

    /**
     * Returns the signature of PackageName.
     *
     * @param context     context
     * @param packageName packageName
     * @return packageSignature
     */
    public static byte[] getPackageSignature(Context context, String packageName) {
        // context must not be null here; the two public fingerprint methods check it before
        // calling.
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return new byte[0];
        }

        try {
            // Throws NameNotFoundException for a package that is not installed; both that and
            // runtime errors from the package manager end in an empty array.
            PackageInfo pkg = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = pkg.signatures;
            if (!ArrayUtils2.isEmpty(signatures)) {
                // Only the first signature is returned, even if the package has several.
                return signatures[0].toByteArray();
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.error(TAG, "getPackageSignature NameNotFoundException");
        } catch (RuntimeException e) {
            AppLog.error(TAG, "getPackageSignature RuntimeException");
        }

        return new byte[0];
    }

    /**
     * Returns the fingerPrint of the specified packageName.
     *
     * @param context     context
     * @param packageName packageName
     * @return SHA256FingerPrint
     */
    public static String getSHA256FingerPrintByPackageName(Context context, String packageName) {
        if (context == null) {
            return null;
        }

        return getFingerPrintFromSignature(getPackageSignature(context, packageName));
    }

    /**
     * Returns the fingerPrint of the specified uid.
     *
     * @param context context
     * @param uid     uid
     * @return SHA256FingerPrint
     */
    public static String getSHA256FingerPrintByUid(Context context, int uid) {
        if (context == null) {
            return null;
        }
        // A uid shared by several packages maps to all of them; only the first listed package is
        // fingerprinted.
        String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
        if (ArrayUtils2.isEmpty(packagesForUid)) {
            return null;
        }

        return getFingerPrintFromSignature(getPackageSignature(context, packagesForUid[0]));
    }
}
