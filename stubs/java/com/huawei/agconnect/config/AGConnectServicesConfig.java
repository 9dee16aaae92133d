// Stand-in for the AGConnect class AGConnectServicesConfig: reads values by path ("client/app_id") from the app's agconnect-services.json asset, if there is one.
package com.huawei.agconnect.config;

import android.content.Context;
import android.util.Log;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

public class AGConnectServicesConfig {
    private final JSONObject root;

    private AGConnectServicesConfig(JSONObject root) {
        this.root = root;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        JSONObject json = new JSONObject();
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.w("AGConnectServicesConfig", "no agconnect-services.json");
        }
        return new AGConnectServicesConfig(json);
    }

    /** The value at a slash path such as "client/app_id", or null. */
    public String getString(String path) {
        if (path == null) {
            return null;
        }
        JSONObject node = root;
        String[] parts = path.split("/");
        for (int i = 0; i < parts.length - 1; i++) {
            node = node.optJSONObject(parts[i]);
            if (node == null) {
                return null;
            }
        }
        return node.has(parts[parts.length - 1]) ? node.optString(parts[parts.length - 1]) : null;
    }
}
