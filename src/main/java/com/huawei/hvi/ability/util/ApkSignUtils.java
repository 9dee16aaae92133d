/*
 * Reads and compares app signing certificates. getApkFileSignature returns the encoded first
 * certificate of an APK file's manifest entry, and getPackageSignature returns the first signature
 * of an installed package. getFingerPrintFromSignature turns such bytes into a colon-separated
 * uppercase SHA-256 fingerprint through byte2HexFormatted. The uid and package-name lookups chain
 * these steps: uid to first package name, package name to signature, then signature to
 * fingerprint. Failures give an empty array or null rather than throwing.
 */
package com.huawei.hvi.ability.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.huawei.hvi.ability.component.log.Logger;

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
import unnamed.CloseUtils;
import unnamed.FileUtils2;

public final class ApkSignUtils {
    public static final String TAG = "ApkSignUtils";
    public static final String SHA256 = "SHA256";

    /**
     * 将byte数组格式化为以冒号分隔的大写十六进制字符串
     *
     * @param array byte array
     * @return byte2HexFormatted
     */
    public static String byte2HexFormatted(byte[] array) {
        if (CollectionUtils.isEmpty(array)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder(array.length * 2);
        for (int i = 0; i < array.length; i++) {
            // toHexString gets the sign-extended int, so a negative byte yields eight digits (-128
            // gives "ffffff80") and a non-negative one yields one or two digits (10 gives "a").
            String str = Integer.toHexString(array[i]);
            int len = str.length();
            // A single digit is padded, so "a" becomes "0a".
            if (len == 1) {
                str = "0" + str;
            }
            // Only the low two digits are kept, so "ffffff80" becomes "80".
            if (len > 2) {
                str = str.substring(len - 2, len);
            }
            // For input {10, -128} the result is "0A:80".
            stringBuilder.append(StringUtils.str2UpperCase(str));
            if (i < array.length - 1) {
                stringBuilder.append(':');
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 比较两个byte数组是否相同
     *
     * @param b1 b1
     * @param b2 b2
     * @return 是否相同
     */
    public static boolean compareByteArray(byte[] b1, byte[] b2) {
        // Empty arrays never compare equal, not even two empty ones, and arrays of different
        // lengths are unequal.
        if (CollectionUtils.isEmpty(b1) || CollectionUtils.isEmpty(b2) || b1.length != b2.length) {
            return false;
        }
        for (int i = 0, len = b1.length; i < len; ++i) {
            if (b1[i] != b2[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * 获取APP签名
     *
     * @param filePath 文件路径
     * @return 文件签名
     */
    public static byte[] getApkFileSignature(String filePath) {
        // A missing file gives an empty array, the same result as any failure below.
        if (!FileUtils2.isFileExists(filePath)) {
            return new byte[0];
        }

        JarFile jarFile = null;
        InputStream inputStream = null;
        try {
            jarFile = new JarFile(filePath);
            JarEntry jarEntry = jarFile.getJarEntry("AndroidManifest.xml");
            if (jarEntry != null) {
                byte[] readbuffer = new byte[4096];
                inputStream = new BufferedInputStream(jarFile.getInputStream(jarEntry));
                // The entry must be read to its end before getCertificates reports its signers.
                // The bytes read here are discarded.
                while (inputStream.read(readbuffer, 0, readbuffer.length) != -1) {
                    Logger.d(TAG, "read jarEntry");
                }

                Certificate[] certificates = jarEntry.getCertificates();
                if (CollectionUtils.isEmpty(certificates)) {
                    return new byte[0];
                }
                // Only the first certificate is used, returned as its DER encoding.
                X509Certificate x509Certificate = (X509Certificate) certificates[0];
                if (x509Certificate == null) {
                    return new byte[0];
                }
                return x509Certificate.getEncoded();
            }
        } catch (IOException e) {
            Logger.e(TAG, e);
        } catch (Exception e) {
            Logger.e(TAG, e);
        } finally {
            // CloseUtils.close runs for both streams on every path, including the early returns
            // inside the try.
            CloseUtils.close(jarFile);
            CloseUtils.close(inputStream);
        }
        return new byte[0];
    }

    /**
     * Parses the bytes as an X.509 certificate and hashes its encoded form. Returns null for empty
     * input or when parsing or hashing fails.
     */
    public static String getFingerPrintFromSignature(byte[] signature) {
        if (CollectionUtils.isEmpty(signature)) {
            return null;
        }
        ByteArrayInputStream byteArrayInputStream = null;
        String fingerprint = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(signature);
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(byteArrayInputStream);
            MessageDigest md = MessageDigest.getInstance(SHA256);
            // The digest covers the whole encoded certificate, so 32 bytes become 32
            // colon-separated hex pairs.
            byte[] publicKey = md.digest(cert.getEncoded());
            fingerprint = byte2HexFormatted(publicKey);
        } catch (CertificateException e) {
            Logger.e(TAG, e);
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, e);
        } finally {
            CloseUtils.close(byteArrayInputStream);
        }

        return fingerprint;
    }

    /**
     * 获取应用签名信息
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 应用签名
     */
    @SuppressWarnings("deprecation")
    public static byte[] getPackageSignature(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return new byte[0];
        }

        try {
            // Only the first entry of the package's signature array is returned.
            PackageInfo pkgInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES); // NOSONAR
            Signature[] signatures = pkgInfo.signatures; // NOSONAR
            if (!CollectionUtils.isEmpty(signatures)) {
                return signatures[0].toByteArray();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives an empty array, which getFingerPrintFromSignature then
            // turns into null.
            Logger.e(TAG, "getPackageSignature NameNotFoundException");
        }
        return new byte[0];
    }

    /**
     * SHA256安全算法获取指定包名进行签名
     *
     * @param context
     * @param packageName
     * @return 签名信息
     */
    public static String getSHA256FingerPrintByPackageName(Context context, String packageName) {
        // getPackageSignature reads the context without checking it, so a null context is rejected
        // here first.
        if (context == null) {
            return null;
        }
        byte[] packageSign = getPackageSignature(context, packageName);
        return getFingerPrintFromSignature(packageSign);
    }

    public static String getSHA256FingerPrintByUid(Context context, int uid) {
        if (context == null) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        // Several packages can share one uid. Only the first name returned is used.
        String[] packageNames = packageManager.getPackagesForUid(uid);
        if (CollectionUtils.isEmpty(packageNames)) {
            return null;
        }
        return getSHA256FingerPrintByPackageName(context, packageNames[0]);
    }
}
