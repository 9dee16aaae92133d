// Stand-in for the ByteDance APM crash SDK's report header (com.apm.insight.entity.Header, obfuscated members): the JSON
// of the app and device basics that a crash report carries; b (and a) build it for the app, g hands out its JSON.
// The SDK's further header parts (a and b of a header, c to f) come from its native and config parts, which are
// not here, so they add nothing.
package com.apm.insight.entity;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class Header {
    private final JSONObject json = new JSONObject();

    private Header() {
    }

    /** The header of the app: its package and version, the OS and the device. */
    public static Header b(Context context) {
        Header header = new Header();
        try {
            if (context != null) {
                header.json.put("package", context.getPackageName());
                header.json.put("app_version", context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName);
            }
        } catch (Exception e) {
            // the package info is left out
        }
        try {
            header.json.put("os", "Android");
            header.json.put("os_version", Build.VERSION.RELEASE);
            header.json.put("os_api", Build.VERSION.SDK_INT);
            header.json.put("device_model", Build.MODEL);
            header.json.put("device_brand", Build.BRAND);
        } catch (JSONException e) {
            // plain values
        }
        return header;
    }

    /** The header's JSON (the object itself: puts go into the header). */
    public JSONObject g() {
        return json;
    }

    public static Header a(Context context) {
        return b(context);
    }

    public static void a(Header header) {
    }

    public static void b(Header header) {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }
}
