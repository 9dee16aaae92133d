/*
 * Static helpers that build X.509 certificates from Base64 text or bytes, verify a chain against a
 * root key, match subject DN attributes and check data signatures. Most of them log and return
 * null or false on empty input or a caught exception instead of throwing. They compose:
 * getCertFromBks yields a root, and getCertChain decodes a list for verifyCertChain. A certificate
 * can then go to checkSignature or to the subject checks.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.secure.android.common.util.SafeBase64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import com.huawei.reader.utils.base.CollectionUtils;

public class X509CertUtils {
  public static List<X509Certificate> getCertChain(List<String> base64Certs) {
    AppLog2.info3("ReaderCommon_X509CertUtils", "getCertChain");
    if (CollectionUtils.isEmpty(base64Certs))
      return new ArrayList<>(0);
    List<X509Certificate> certList = new ArrayList<>(base64Certs.size());
    Iterator<String> iterator = base64Certs.iterator();
    while (iterator.hasNext())
      certList.add(getCertFromBase64(iterator.next()));
    return certList;
  }

  /**
   * Returns null for empty text or when decoding throws IllegalArgumentException. Otherwise the
   * bytes go to getCertFromBytes, which can also return null.
   */
  public static X509Certificate getCertFromBase64(String base64Cert) {
    AppLog2.info3("ReaderCommon_X509CertUtils", "getCert");
    if (TextUtils.isEmpty(base64Cert)) {
      AppLog2.error5("ReaderCommon_X509CertUtils", "getCert base64Cert is empty");
      return null;
    }
    try {
      byte[] certBytes = SafeBase64.decode(base64Cert, 0);
      return getCertFromBytes(certBytes);
    } catch (IllegalArgumentException illegalArgumentException) {
      AppLog2.error5("ReaderCommon_X509CertUtils", "getCert failed illegalArgumentException");
      return null;
    }
  }

  public static X509Certificate getCertFromBytes(byte[] certBytes) {
    AppLog2.info3("ReaderCommon_X509CertUtils", "getCert");
    if (CollectionUtils.isEmpty(certBytes)) {
      AppLog2.error5("ReaderCommon_X509CertUtils", "getCert bytesCert is empty");
      return null;
    }
    try {
      CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
      ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(certBytes);
      Certificate certificate = certificateFactory.generateCertificate(byteArrayInputStream);
      // The parsed certificate is narrowed to X509Certificate through CastUtils. A
      // CertificateException from the factory or from parsing gives null instead.
      return CastUtils.<X509Certificate>cast(certificate, X509Certificate.class);
    } catch (CertificateException certificateException) {
      AppLog2.error5("ReaderCommon_X509CertUtils", "getCert failed by certificateException");
      return null;
    }
  }

  public static boolean isCanCertSign(X509Certificate cert) {
    AppLog2.info3("ReaderCommon_X509CertUtils", "isCanCertSign");
    if (cert == null) {
      AppLog2.error5("ReaderCommon_X509CertUtils", "isCanCertSign cert is null");
      return false;
    }
    // getBasicConstraints returns -1 unless the certificate is marked as a CA, so a leaf is
    // rejected before its key usage is read.
    if (cert.getBasicConstraints() == -1) {
      AppLog2.error5("ReaderCommon_X509CertUtils", "isCanCertSign cert basicConstraints = -1");
      return false;
    }
    // getKeyUsage gives null when the extension is absent, and the test below treats that as not
    // allowed to sign.
    boolean[] keyUsage = cert.getKeyUsage();
    // index 5 of the key usage flags is keyCertSign
    return (keyUsage != null && keyUsage.length > 5 && keyUsage[5]);
  }

  /**
   * True only when the certificate's signature checks out under the given key. A null certificate
   * or any of the caught verification exceptions gives false.
   */
  public static boolean isVerifySuccess(X509Certificate cert, PublicKey publicKey) {
    if (cert != null) {
      try {
        cert.verify(publicKey);
        return true;
      } catch (CertificateException|NoSuchAlgorithmException|InvalidKeyException|NoSuchProviderException|SignatureException certificateException2) {
        AppLog2.error5("ReaderCommon_X509CertUtils", "isVerifySuccess verify failed");
        return false;
      }
    }
    return false;
  }

  // every certificate except the last one must be able to sign certificates
  public static boolean isAllCanCertSign(List<X509Certificate> certChain) {
    // The bound size() - 1 skips the last entry, so a one-element or empty list passes without any
    // check.
    for (int i = 0; i < certChain.size() - 1; i++) {
      if (!isCanCertSign(certChain.get(i)))
        return false;
    }
    return true;
  }

  /**
   * The chain is read from the root outward. The first certificate must verify under the root's
   * key, each next one under the key of the one before it, and all but the last must be CA
   * certificates with keyCertSign. Example with [intermediate, leaf]: the intermediate verifies
   * under the root key, the leaf verifies under the intermediate's key, and only the intermediate
   * must be able to sign.
   */
  public static boolean verifyCertChain(X509Certificate rootCert, List<X509Certificate> certChain) {
    if (CollectionUtils.isEmpty(certChain)) {
      AppLog2.error5("ReaderCommon_X509CertUtils", "verifyCertChain certChain is empty,verify failed");
      return false;
    }
    if (rootCert == null) {
      AppLog2.error5("ReaderCommon_X509CertUtils", "verifyCertChain rootCert is null,verify failed");
      return false;
    }
    PublicKey publicKey = rootCert.getPublicKey();
    for (X509Certificate x509Certificate : certChain) {
      if (isVerifySuccess(x509Certificate, publicKey)) {
        publicKey = x509Certificate.getPublicKey();
        continue;
      }
      return false;
    }
    return isAllCanCertSign(certChain);
  }

  public static boolean checkSubjectCN(X509Certificate cert, String expected) {
    return matchSubjectValue(cert, "CN", expected);
  }

  public static boolean checkSubjectOU(X509Certificate cert, String expected) {
    return matchSubjectValue(cert, "OU", expected);
  }

  public static boolean checkSubjectDefaultOU(X509Certificate cert) {
    return matchSubjectValue(cert, "OU", "Example Corp Trust Unit");
  }

  public static boolean checkSubjectDefaultCN(X509Certificate cert) {
    return matchSubjectValue(cert, "CN", "Example Corp Reading App");
  }

  /**
   * Compares one subject DN attribute with the expected text. A null certificate or an empty key
   * or expected value gives false, and a missing attribute makes getValueByKey return null before
   * the comparison.
   */
  public static boolean matchSubjectValue(X509Certificate cert, String key, String expected) {
    if (cert == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(expected)) {
      AppLog2.error5("ReaderCommon_X509CertUtils", "cert is null or key is empty or value is empty");
      return false;
    }
    Principal principal = cert.getSubjectDN();
    String value = getValueByKey(principal.getName(), key);
    if (StringUtils4.isEqual(expected, value))
      return true;
    return false;
  }

  /**
   * Verification uses the certificate's own signature algorithm name and its public key, so it
   * passes only for data signed with that algorithm by the matching private key.
   */
  public static boolean verifySignature(X509Certificate cert, byte[] plainBytes, byte[] signedBytes) {
    AppLog2.info3("ReaderCommon_X509CertUtils", "checkSignature");
    try {
      Signature signature = Signature.getInstance(cert.getSigAlgName());
      signature.initVerify(cert.getPublicKey());
      signature.update(plainBytes);
      boolean verified = signature.verify(signedBytes);
      AppLog2.info3("ReaderCommon_X509CertUtils", "checkSignature isVerifySuccess:" + verified);
      return verified;
    } catch (NoSuchAlgorithmException|SignatureException|InvalidKeyException exception) {
      AppLog2.error5("ReaderCommon_X509CertUtils", "checkSignature failed");
      return false;
    }
  }

  public static boolean checkSignature(X509Certificate cert, String plainText, String signedText) {
    AppLog2.info3("ReaderCommon_X509CertUtils", "checkSignature");
    if (cert == null) {
      AppLog2.error5("ReaderCommon_X509CertUtils", "checkSignature certificate is null");
      return false;
    }
    if (StringUtils4.isEmpty(plainText) || StringUtils4.isEmpty(signedText)) {
      AppLog2.error5("ReaderCommon_X509CertUtils", "checkSignature plainText or signedText is empty");
      return false;
    }
    try {
      // The plain text is encoded as UTF-8 and the signature is decoded from Base64. A decoding
      // failure or an unsupported charset yields false.
      byte[] plainBytes = plainText.getBytes("UTF-8");
      byte[] signedBytes = SafeBase64.decode(signedText, 0);
      return verifySignature(cert, plainBytes, signedBytes);
    } catch (UnsupportedEncodingException|IllegalArgumentException unsupportedEncodingException) {
      AppLog2.error5("ReaderCommon_X509CertUtils", "checkSignature exception");
      return false;
    }
  }

  /**
   * Searches for key= in an upper-cased copy of the DN but cuts the value from the original, so
   * the value keeps its case and ends at the next comma or at the end. Example: "CN=Reader,
   * OU=Unit" with "CN" gives i 0, j 9 and substring(3, 9) "Reader". With "OU" it gives i 11 and no
   * later comma, so substring(14) is "Unit".
   */
  public static String getValueByKey(String dnName, String key) {
    AppLog2.info3("ReaderCommon_X509CertUtils", "getValueByKey");
    if (StringUtils4.isEmpty(dnName) || StringUtils4.isEmpty(key)) {
      AppLog2.error5("ReaderCommon_X509CertUtils", "getValueByKey dnName or key is empty");
      return null;
    }
    String upperDnName = dnName.toUpperCase(Locale.getDefault());
    String keyPrefix = key + "=";
    int i = upperDnName.indexOf(keyPrefix);
    if (i == -1) {
      AppLog2.error5("ReaderCommon_X509CertUtils", "getValueByKey dnNameBegin = -1");
      return null;
    }
    int j = dnName.indexOf(",", i);
    if (j != -1)
      return dnName.substring(i + key.length() + 1, j);
    return dnName.substring(i + key.length() + 1);
  }

  /**
   * Loads a BKS keystore from the app assets with an empty password, picking one of two asset
   * files by the test URL switch. It returns the certificate under the alias only if that alias is
   * present, the certificate is X.509 and it is currently valid.
   */
  public static X509Certificate getCertFromBks(Context context, String alias) {

    if (context == null || TextUtils.isEmpty(alias)) {
      AppLog2.error5("ReaderCommon_X509CertUtils", "getCertFromBks context is null or alias is empty");
      return null;
    }
    InputStream inputStream = null;
    try {
      Certificate certificate;
      KeyStore keyStore = KeyStore.getInstance("bks");
      String assetName = AdvertManager.getInstance().enableTestUrl() ? "updatesdkcas_test.bks" : "hmsrootcas.bks";
      inputStream = context.getAssets().open(assetName);
      keyStore.load(inputStream, new char[0]);
      if (!keyStore.containsAlias(alias)) {
        AppLog2.error5("ReaderCommon_X509CertUtils", "getCertFromBks keyStore not include this alias");
        return null;
      }
      certificate = keyStore.getCertificate(alias);
      X509Certificate x509Certificate = CastUtils.<X509Certificate>cast(certificate, X509Certificate.class);
      if (x509Certificate == null)
        return null;
      // checkValidity throws a subclass of CertificateException for an expired or not yet valid
      // certificate, and the catch turns that into null.
      x509Certificate.checkValidity();
      return x509Certificate;
    } catch (KeyStoreException|IOException|CertificateException|NoSuchAlgorithmException keyStoreException) {
      AppLog2.error5("ReaderCommon_X509CertUtils", "getCertFromBks exception");
      return null;
    } finally {
      // Runs on every path, including the early returns, so the asset stream opened above is
      // closed.
      HrFileUtils.closeStream(inputStream);
    }
  }

  /**
   * Loads the certificate stored under a fixed alias, with all the checks of getCertFromBks.
   */
  public static X509Certificate getCBGRootCA(Context context) {
    return getCertFromBks(context, "052root");
  }
}
