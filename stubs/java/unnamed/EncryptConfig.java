// Stand-in for the facade of the event-log SDK (the send engine behind HttpUtils, UserModeUtil and
// EventVerifyTask is not in the project). It keeps the SDK-wide switches those classes read: whether payloads
// are gzipped and encrypted, the network client that posts log batches, and per app id the state of the
// event-verify mode. Payload encryption lives in the SDK's native library, which is not shipped (see
// EncryptorUtil), so encryption is off and payloads go as plain JSON.
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EncryptConfig {
    public static final Map<String, EncryptConfig> INSTANCES = new HashMap<>();

    public static volatile boolean encryptAndCompress = false;

    public static volatile HttpClient3 netClient = new HttpClientImpl();

    public final String appId;

    public boolean rangersEventVerifyEnable;

    public String rangersEventVerifyCookie;

    private String did;

    private final List<RemoteConfigCallback> dataObservers = new CopyOnWriteArrayList<>();

    /**
     * Starts the SDK for the builder's app: its instance takes the device id the app gave, if any.
     */
    public static void init(Context context, ApmConfigBuilder builder) {
        EncryptConfig instance = getInstance(builder.getAid());
        if (!TextUtils.isEmpty(builder.did)) {
            synchronized (instance) {
                instance.did = builder.did;
            }
        }
    }

    /**
     * Adds an observer of the ids; with no register server the ids are known at once, so it is told them now.
     */
    public void addDataObserver(RemoteConfigCallback observer) {
        if (observer == null) {
            return;
        }
        dataObservers.add(observer);
        observer.onIdLoaded(getDid(), "", "");
    }

    public EncryptConfig(String appId) {
        this.appId = appId;
    }

    /**
     * One instance per app id, made on first use.
     */
    public static EncryptConfig getInstance(String appId) {
        synchronized (INSTANCES) {
            EncryptConfig instance = INSTANCES.get(appId);
            if (instance == null) {
                instance = new EncryptConfig(appId);
                INSTANCES.put(appId, instance);
            }
            return instance;
        }
    }

    public static boolean getEncryptAndCompress() {
        return encryptAndCompress;
    }

    public static HttpClient3 getNetClient() {
        return netClient;
    }

    /**
     * Turns the event-verify mode of this app on or off; the cookie is the one the verify requests carry.
     */
    public synchronized void setRangersEventVerifyEnable(boolean enable, String cookie) {
        rangersEventVerifyEnable = enable;
        rangersEventVerifyCookie = enable ? cookie : null;
    }

    /**
     * The device id this SDK instance registered; with no register server it is made here, once per app id.
     */
    public synchronized String getDid() {
        if (did == null) {
            did = java.util.UUID.nameUUIDFromBytes(("did:" + appId).getBytes()).toString();
        }
        return did;
    }

    /**
     * Takes an event (a page view) for the log batches. The send engine is not in the project, so it is dropped.
     */
    public static void receive(Object event) {
    }
}
