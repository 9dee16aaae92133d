package unnamed;

import android.content.Context;
import android.util.Log;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The AppConfig of one package. A slash path such as "client/app_id" is looked up in the values
 * given to setParam, then in the overlays (latest first), then in the app's agconnect-services.json.
 */
public class ContextAppConfig extends AppConfig {
    private final Context context;
    private final String packageName;
    private final Map<String, String> params = new HashMap<>();
    private final List<JSONObject> overlays = new ArrayList<>();
    private AGConnectServicesConfig servicesConfig;
    private RoutePolicy routePolicy;

    public ContextAppConfig(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public void overlayWith(LazyInputStream inputStream) {
        overlayWith(inputStream.get(context));
    }

    @Override
    public synchronized void overlayWith(InputStream inputStream) {
        if (inputStream == null) {
            return;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            overlays.add(0, new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            Log.w("ContextAppConfig", "overlay not read", e);
        }
    }

    @Override
    public synchronized void setParam(String path, String value) {
        params.put(path, value);
    }

    @Override
    public void setRoutePolicy(RoutePolicy routePolicy) {
        this.routePolicy = routePolicy;
    }

    @Override
    public RoutePolicy getRoutePolicy() {
        return routePolicy;
    }

    @Override
    public String getIdentifier() {
        return packageName;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getString(String path) {
        return getString(path, null);
    }

    @Override
    public synchronized String getString(String path, String defVal) {
        if (path == null) {
            return defVal;
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (params.containsKey(path)) {
            return params.get(path);
        }
        String[] parts = path.split("/");
        for (JSONObject overlay : overlays) {
            JSONObject node = overlay;
            for (int i = 0; i < parts.length - 1 && node != null; i++) {
                node = node.optJSONObject(parts[i]);
            }
            if (node != null && node.has(parts[parts.length - 1])) {
                return node.optString(parts[parts.length - 1]);
            }
        }
        if (servicesConfig == null) {
            servicesConfig = AGConnectServicesConfig.fromContext(context);
        }
        String value = servicesConfig.getString(path);
        return value != null ? value : defVal;
    }

    @Override
    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    @Override
    public boolean getBoolean(String path, boolean defVal) {
        String value = getString(path, null);
        return value != null ? Boolean.parseBoolean(value) : defVal;
    }

    @Override
    public int getInt(String path) {
        return getInt(path, 0);
    }

    @Override
    public int getInt(String path, int defVal) {
        String value = getString(path, null);
        try {
            return value != null ? Integer.parseInt(value) : defVal;
        } catch (NumberFormatException e) {
            return defVal;
        }
    }
}
