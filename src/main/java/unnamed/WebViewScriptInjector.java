/*
 * Builds a javascript: URL that runs an SDK script, a bridge script and a caller script inside one
 * anonymous function for a WebView. The SDK and bridge scripts are read as encrypted bytes,
 * decrypted with the app key and cached in static fields. These fields are shared across callers
 * and not synchronized. Read and decrypt errors are swallowed, so a failed load leaves an empty
 * script that is loaded again on the next call.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * webview注入Js工具类
 */
public class WebViewScriptInjector {

    public static String hybridSdkScript = "";
    public static String bridgeScript = "";
    public static String extraScript = "";

    /**
     * 获取inject代码
     */
    public static String buildInjectionScript(Context context, String publicSdkFilePath, String javaScript, boolean isDebug) {
        // sdk的逻辑
        if (TextUtils.isEmpty(hybridSdkScript)) {
            // An empty SDK path means the bundled asset; otherwise the path is read from the file
            // system.
            if (TextUtils.isEmpty(publicSdkFilePath)) {
                byte[] bytes = readAssetBytes(context, "webview_monitor_js_file/hybrid-rangers-site-sdk.js", true);
                hybridSdkScript = decryptAes(bytes, GlobalConfig.getAppKey());
            } else {
                byte[] bytes = readAssetBytes(context, publicSdkFilePath, false);
                hybridSdkScript = decryptAes(bytes, GlobalConfig.getAppKey());
            }
        }

        // The bridge script always comes from the bundled asset and, once non-empty, is reused on
        // later calls.
        if (TextUtils.isEmpty(bridgeScript)) {
            byte[] bytes = readAssetBytes(context, "webview_monitor_js_file/hybrid_bridge.js", true);
            bridgeScript = decryptAes(bytes, GlobalConfig.getAppKey());
        }
        // A null caller script becomes empty, so the concatenation never inserts the text "null".
        extraScript = javaScript;

        if (extraScript == null) {
            extraScript = "";
        }
        StringBuilder sb = new StringBuilder();
        // The result has the shape " javascript:(  function(){ <sdk><bridge><extra> }  )() ". The
        // scripts are joined with no separator, so each must end its own statements.
        sb.append(" ").append("javascript:(").append("  function(){ ")
                .append(hybridSdkScript).append(bridgeScript).append(extraScript).append(" } ").append(" )() ");
        // 非debug模式下不保留sdk脚本和附加脚本
        if (!isDebug) {
            // They are still in this script. This makes the next call read and decrypt the SDK
            // file again. The bridge script is kept in every mode.
            hybridSdkScript = "";
            extraScript = "";
        }
        return sb.toString();
    }

    public static byte[] readAssetBytes(Context context, String filePath, boolean isAsst) {
        int readLen = 0;
        byte[] buf = new byte[1024];
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        InputStream inputStream = null;
        try {
            if (isAsst) {
                inputStream = context.getAssets().open(filePath);
            } else {
                inputStream = new FileInputStream(filePath);
            }
            // Copies in 1 KB chunks until end of stream; a read error stops the loop and keeps the
            // bytes already copied.
            while ((readLen = inputStream.read(buf)) != -1) {
                bout.write(buf, 0, readLen);
            }
        } catch (Exception ignored) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {

                }
            }
        }
        // A missing or unreadable file gives an empty array, not null.
        return bout.toByteArray();
    }

    /**
     * 解密
     */
    public static String decryptAes(byte[] content, String sKey) {
        String decrypted = "";
        try {
            byte[] result = new byte[0];
            try {
                // The key bytes come from the platform default charset, and AES accepts only 16,
                // 24 or 32 of them. Any other length, or bad padding during doFinal, throws here.
                SecretKeySpec secretKey = new SecretKeySpec(sKey.getBytes(), "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, secretKey);
                result = cipher.doFinal(content);
            } catch (Exception e) {
            }
            // On failure, result is still the empty array, so the method returns an empty string;
            // successful output is decoded with the default charset.
            decrypted = new String(result);
        } catch (Exception e) {
        }
        return decrypted;
    }
}
