/*
 * Content provider that answers one uninstall-policy query from the system package installer
 * through call. The caller is identified by the package reported by getCallingPackage and by the
 * SHA-256 digest of its first signing certificate. Both must equal fixed constants, and the
 * authority and method name must match, or call returns null. The policy bundle depends on a
 * stored consumption flag and on whether basic service mode is on.
 */
package com.huawei.hwireader;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;

import java.io.ByteArrayInputStream;

import unnamed.BasicServiceManager;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.Sha256Helper;

public class ReadUninstallContentProvider extends ContentProvider {

    public static final String TAG = "uninstallProvider";
    /**
     * call rejects any other authority with null.
     */
    public static final String UNINSTALL_AUTHORITIES = "com.huawei.hwireader.provider.packageinstaller.uninstall_optimization";

    public static final String PRE_APP_PACKAGE_NAME = "com.android.packageinstaller";
    /**
     * Compared by exact string equality with the digest produced in getAppSha256, so the helper's
     * output format must match this value's form.
     */
    public static final String PRE_APP_SINATURE = "603ac6a57e2023e00c9c93bb539ca653df3003eba4e92ea1904ba4aaa5d938f0";//application signature digest SHA-256

    public static final String CHECK_METHOD = "method.uninstall_optimization_policy";
    /**
     * Bundle keys read by the caller of getUninstallPolicy.
     */
    public static final String POLICY_TYPE = "POLICY_TYPE";
    public static final String UNINSTALL_CONTENT = "UNINSTALL_CONTENT";
    public static final String UNINSTALL_SUBCONTENT = "UNINSTALL_SUBCONTENT";
    public static final String UNINSTALL_PWS_CHECK = "UNINSTALL_PWS_CHECK";


    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public Bundle call(@NonNull String authority, @NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        String callInfo = "call:  authority = " + authority + "; method = " + method + "; arg = " + arg;
        Bundle bundle = null;
        if (!UNINSTALL_AUTHORITIES.equals(authority)) {
            return null;
        }

        // May be null when the caller cannot be determined; getAppSha256 then returns null and the
        // check fails.
        String packageName = getCallingPackage();
        String packageInfo = "packageName ==" + packageName;
        String appSha256 = getAppSha256(getContext(),packageName);
        String sha256Info = "appSha256 ==" + appSha256;
        // Both identity and method must match; on any mismatch bundle stays null.
        if (equalsParams(packageName, appSha256) && CHECK_METHOD.equals(method)) {
            bundle = getUninstallPolicy(arg);

        }
        return bundle;
    }

    private boolean equalsParams(String packageName, String appSha256) {
        // Both package name and digest must match; a null for either fails, since equals is called
        // on the constants.
        if (PRE_APP_PACKAGE_NAME.equals(packageName) && PRE_APP_SINATURE.equals(appSha256)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取调用方的 Sha256 签名
     *
     * @param context 上下文
     * @param appPkg  签名的app的包名
     *
     * @return Sha256，否则返回null
     */
    public static String getAppSha256(Context context, String appPkg) {
        // Returns null on a missing context or package name, a missing package manager, no
        // signers, an empty certificate or an unknown package.
        if (context == null || TextUtils.isEmpty(appPkg)) return null;
        PackageManager pm = context.getPackageManager();
        if (pm == null) return null;
        PackageInfo packageInfo;
        try {
            // Before API 28, signatures come from the deprecated GET_SIGNATURES flag; from API 28,
            // GET_SIGNING_CERTIFICATES fills signingInfo instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                @SuppressWarnings("deprecation")
                PackageInfo temp = pm.getPackageInfo(appPkg, PackageManager.GET_SIGNATURES);
                packageInfo = temp;
            } else {
                PackageInfo temp = pm.getPackageInfo(appPkg, PackageManager.GET_SIGNING_CERTIFICATES);
                packageInfo = temp;
            }
            if (packageInfo == null) return null;
            Signature[] signatures;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                @SuppressWarnings("deprecation")
                Signature[] temp = packageInfo.signatures;
                signatures = temp;
            } else {
                @SuppressWarnings("deprecation")
                Signature[] temp = packageInfo.signingInfo.getApkContentsSigners();
                signatures = temp;
            }
            if (signatures == null || signatures.length <= 0) return null;
            // Only the first signer is hashed; with several signers the others are not checked.
            Signature signature = signatures[0];
            if (signature == null) return null;

            String sha256 = null;
            byte[] bytes = signature.toByteArray();
            if (!CollectionUtils.isEmpty(bytes)) {
                // The raw certificate bytes are streamed through the SHA-256 helper.
                sha256 = Sha256Helper.inputStreamSHA256Encrypt(new ByteArrayInputStream(bytes));
            }

            return sha256;
        } catch (PackageManager.NameNotFoundException e) {
            String message = appPkg + " not found";
            return null;
        }
    }

    /**
     * The result depends only on the stored check_target_user_wap flag and on basic service mode,
     * both read at call time.
     */
    public Bundle getUninstallPolicy(String arg) {

        Bundle bundle = new Bundle();
        String userName = PluginRely.getUserName();
        boolean hasConsumption = SPHelper.getInstance().getBoolean("check_target_user_wap", false);
        String consumptionInfo = "hasConsumption == " + hasConsumption;
        // With the flag set and basic service off, the result is type 3 with content, subcontent
        // and check 1; any other case, for example the flag false, gives type 4 with content only
        // and check 0.
        if (hasConsumption && !BasicServiceManager.isBasicServiceOn()) {
            bundle.putInt(POLICY_TYPE, 3);
            bundle.putString(UNINSTALL_CONTENT, APP.getString(R.string.uninstall_policy_type1_content_text));
            bundle.putString(UNINSTALL_SUBCONTENT, APP.getString(R.string.uninstall_policy_type1_content_sub_text));
            bundle.putInt(UNINSTALL_PWS_CHECK, 1);
        } else {
            bundle. putInt(POLICY_TYPE, 4);
            bundle. putString(UNINSTALL_CONTENT, APP.getString(R.string.uninstall_policy_type2_content_text));
            bundle. putInt(UNINSTALL_PWS_CHECK, 0);

        }
        return bundle;
    }

}
