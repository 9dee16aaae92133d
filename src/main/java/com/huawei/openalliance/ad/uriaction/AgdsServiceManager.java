/*
 * Launches an ability through an AGD client connection for an ad's content record, and can
 * prefetch the launch result so a later matching request reuses it. loadAgdsService checks the
 * record and the device, then hands off to a background thread. That thread connects the shared
 * client under connectLock and calls requestAgdsService. requestAgdsService turns the ability
 * details into a ServiceEntry and first consults a per-package LRU cache, delivering a stored
 * result instead of sending a new request. With a null callback the whole call acts as a preload:
 * the launch result is stored in the cache rather than delivered.
 */
package com.huawei.openalliance.ad.uriaction;

import android.content.Context;
import android.util.LruCache;

import com.huawei.appgallery.agd.api.AgdApiClient;
import com.huawei.appgallery.agd.api.ConnectionResult;
import com.huawei.appgallery.agd.api.ResultCallback;
import com.huawei.appgallery.agd.api.ServiceInfo;
import com.huawei.appmarket.framework.coreservice.Status;
import com.huawei.appmarket.service.externalservice.distribution.startability.StartAbilityRequest;
import com.huawei.appmarket.service.externalservice.distribution.startability.StartAbilityResponse;
import com.huawei.openalliance.ad.HarmonyChecker;
import com.huawei.openalliance.ad.SettingsManager;
import com.huawei.openalliance.ad.AdLogger;
import com.huawei.openalliance.ad.db.bean.ContentRecord;
import com.huawei.openalliance.ad.fadata.PPSAbilityDataContent;
import com.huawei.openalliance.ad.utils.AgdUtil;
import com.huawei.openalliance.ad.utils.ConfigValueParser;
import com.huawei.openalliance.ad.utils.ExecutorUtils;
import com.huawei.openalliance.ad.utils.JsonUtils;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AgdsServiceManager {
    /**
     * Three separate locks: instanceLock guards the singleton, connectLock serializes connecting
     * and requesting, and mapLock guards every read and change of serviceEntryMap.
     */
    public static final byte[] instanceLock = new byte[0];
    public static final byte[] connectLock = new byte[0];
    public static final byte[] mapLock = new byte[0];
    /**
     * Capacity of serviceEntryMap in package keys; the default LruCache sizing counts one per key,
     * and each key holds a list, so more than ten entries can be cached in total.
     */
    private static final int MAX_SIZE = 10;
    public static AgdsServiceManager instance;
    public Context context;
    /**
     * Created lazily in connectService and reused while still connected; it is only replaced while
     * connectLock is held.
     */
    public AgdApiClient agdApiClient;
    /**
     * Maps a package name to entries awaiting reuse; the least recently used package list is
     * evicted when an eleventh package is added.
     */
    public LruCache<String, ArrayList<ServiceEntry>> serviceEntryMap = new LruCache<>(MAX_SIZE);

    public AgdsServiceManager(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold onto the
        // caller's context.
        this.context = context.getApplicationContext();
    }

    public static AgdsServiceManager getInstance(Context context) {
        return obtainInstance(context);
    }

    /**
     * Runs the cache lookup, and in store mode the insert, as one step under mapLock. With
     * isContains true it returns whether a matching entry exists; handleExistingEntry may already
     * have delivered and removed that entry. A true result therefore means no new request is
     * needed. With isContains false it adds the entry unless a match is already cached, and
     * returns true only when the entry was added. Any exception yields false, which in lookup mode
     * lets the caller fall through to a fresh request.
     */
    private boolean synchronizedHandleMap(final ServiceEntry serviceEntry,
                                          final ServiceCallback callback, final boolean isContains) {
        boolean startActionRequest;
        synchronized (mapLock) {
            try {
                boolean canFindEntryInMap;
                startActionRequest = true;
                canFindEntryInMap = handleExistingEntry(serviceEntry, callback, isContains);
                if (isContains) {
                    startActionRequest = canFindEntryInMap;
                } else if (canFindEntryInMap) {
                    startActionRequest = false;
                } else {
                    // First entry for this package: create its list before adding.
                    if (serviceEntryMap.get(serviceEntry.packageName) == null) {
                        ArrayList<ServiceEntry> serviceEntries = new ArrayList<>();
                        serviceEntryMap.put(serviceEntry.packageName, serviceEntries);
                    }
                    // Duplicates are kept out only by the match check above, so entries that
                    // differ only in referrer sit side by side in the list.
                    serviceEntryMap.get(serviceEntry.packageName).add(serviceEntry);
                }
            } catch (Throwable ex) {
                startActionRequest = false;
                AdLogger.warn("AgdsServiceManager", "synchronizedHandleMap exception: %s",
                        ex.getClass().getSimpleName());
            }
            return startActionRequest;
        }
    }

    /**
     * Finds the first cached entry for the same package that matches by names and referrer. The
     * cached response is handed out only in lookup mode with a real callback. The entry is then
     * removed so it is used once, and the package key is dropped when its list empties. A preload
     * lookup (null callback) leaves the entry in place and still returns true. Example: the cache
     * holds [A with null referrer]; a request for A with null referrer and a callback gives
     * onSuccess A's response, the list empties and the key is removed.
     */
    private boolean handleExistingEntry(ServiceEntry serviceEntry, ServiceCallback callback, boolean isContains) {
        // The field is initialized at declaration, so this branch runs only if it was later set to
        // null; it rebuilds an empty cache and reports no match.
        if (this.serviceEntryMap == null) {
            AdLogger.info("AgdsServiceManager", "agdsServiceEntryMap need init");
            this.serviceEntryMap = new LruCache<>(MAX_SIZE);
            return false;
        } else {
            ArrayList<ServiceEntry> serviceEntryList = this.serviceEntryMap.get(serviceEntry.packageName);
            if (serviceEntryList != null && serviceEntryList.size() != 0) {
                int findEntryIndex = -1;
                for (int i = 0; i < serviceEntryList.size(); ++i) {
                    if ((serviceEntryList.get(i)).matches(serviceEntry)) {
                        findEntryIndex = i;
                        break;
                    }
                }
                if (findEntryIndex != -1) {
                    AdLogger.info("AgdsServiceManager", "canFindEntryInMap");
                    if (callback != null && isContains) {
                        notifySuccess(callback, (serviceEntryList.get(findEntryIndex)).response);
                        serviceEntryList.remove(findEntryIndex);
                        if (serviceEntryList.size() == 0) {
                            this.serviceEntryMap.remove(serviceEntry.packageName);
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Lazily creates the one shared instance under instanceLock; the context is used only by the
     * first call, and later arguments are ignored.
     */
    public static AgdsServiceManager obtainInstance(Context context) {
        AgdsServiceManager agdsServiceManager;
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new AgdsServiceManager(context);
            }
            AdLogger.info("AgdsServiceManager", "instance");
            agdsServiceManager = instance;
        }

        return agdsServiceManager;
    }

    /**
     * A null callback marks a preload, which is skipped entirely when the preload switch setting
     * is 0. Each failed precondition reports onFailure, which is a no-op for preloads. The
     * connection and request run on a background executor, so this method returns before any
     * callback fires.
     */
    public void loadAgdsService(final ContentRecord contentRecord,
                                final ServiceCallback callback) {
        try {
            AdLogger.info("AgdsServiceManager", "begin loadAGDSService");
            if (callback == null) {
                SettingsManager appSettingsManager = SettingsManager.getInstance(context);
                boolean agdssw = appSettingsManager.getPreloadAgdsSwitch() != 0;
                if (!agdssw) {
                    AdLogger.warn("AgdsServiceManager", "preloadAGDSSwitch is off");
                    return;
                }
            }
            // Preconditions checked in order: a record, click action 12 in its list, a HarmonyOS
            // device, and FA API support as reported by AgdUtil.
            if (contentRecord == null) {
                AdLogger.warn("AgdsServiceManager", "contentRecord is null");
                notifyFailure(callback);
            } else if (contentRecord.getClickActionList() == null
                    || !contentRecord.getClickActionList().contains(new Integer(12))) {
                AdLogger.warn("AgdsServiceManager", "clickActionList not contains OPEN_HARMONY_SERVICE");
                notifyFailure(callback);
            } else if (!HarmonyChecker.getInstance(this.context).isHarmonyOs()) {
                AdLogger.warn("AgdsServiceManager", "UnSupport, because device's system is not HarmonyOs");
                notifyFailure(callback);
            } else if (!AgdUtil.isSupportFaApi(context)) {
                AdLogger.warn("AgdsServiceManager", "UnSupport AGDS");
                notifyFailure(callback);
            } else {
                ExecutorUtils.executeInBackground(new Runnable() {
                    public void run() {
                        try {
                            AgdsServiceManager.this.connectService(contentRecord, callback);
                        } catch (Throwable ex) {
                            AdLogger.warn("AgdsServiceManager", "connectAndRequestAGDSService exception: %s",
                                    ex.getClass().getSimpleName());
                            AgdsServiceManager.this.notifyFailure(callback);
                        }

                    }
                });
            }
        } catch (Throwable ex) {
            // Catches failures raised before the hand-off, such as in the settings or the checks;
            // failures inside the background task are caught in its own run().
            AdLogger.warn("AgdsServiceManager", "loadAGDSService exception: %s",
                    ex.getClass().getSimpleName());
            notifyFailure(callback);
        }
    }

    /**
     * Holds connectLock for the whole connect-and-request, so concurrent loads run one at a time
     * and can reuse a client another load already connected. When no connected client exists, it
     * builds a new one whose three callbacks each release the latch. It then waits up to 10
     * seconds for one of those callbacks.
     */
    private void connectService(final ContentRecord contentRecord,
                                final ServiceCallback callback) {
        synchronized (connectLock) {
            if (this.agdApiClient != null && this.agdApiClient.isConnected()) {
                AdLogger.info("AgdsServiceManager", "isConnected");
                requestAgdsService(contentRecord, callback);
            } else {
                final CountDownLatch latch = new CountDownLatch(1);
                this.agdApiClient = new AgdApiClient.Builder(context)
                        .addConnectionCallbacks(new AgdApiClient.ConnectionCallbacks() {
                            public void onConnected() {
                                // Counts down before issuing the request, so the waiting thread is
                                // released and drops connectLock while the request may still be
                                // running from this callback.
                                latch.countDown();
                                AdLogger.info("AgdsServiceManager", "callback.onConnected");
                                AgdsServiceManager.this.requestAgdsService(contentRecord, callback);
                            }

                            public void onConnectionSuspended(int cause) {
                                latch.countDown();
                                AdLogger.warn("AgdsServiceManager", "callback.onConnectionSuspended");
                                AgdsServiceManager.this.notifyFailure(callback);
                            }

                            public void onConnectionFailed(ConnectionResult result) {
                                latch.countDown();
                                AdLogger.warn("AgdsServiceManager", "callback.onConnectionFailed");
                                AgdsServiceManager.this.notifyFailure(callback);
                            }
                        }).build();
                AdLogger.info("AgdsServiceManager", "client.connect()");
                this.agdApiClient.connect();

                try {
                    // The boolean result is not checked: on timeout the method just returns and
                    // releases connectLock without sending a failure from here, and a connection
                    // callback arriving later still runs.
                    latch.await(10L, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    AdLogger.warn("AgdsServiceManager", "countDownLatch.await InterruptedException");
                    // An interrupted wait is reported as a failure, though a connection callback
                    // may still fire later.
                    notifyFailure(callback);
                }
            }
        }
    }

    /**
     * Parses the record's ability detail JSON; the package, module and ability names must all be
     * non-blank. The lookup either serves a cached result to the callback or, for a preload, finds
     * one already cached, and in both cases no request is sent. Otherwise startAbility sends a new
     * request.
     */
    private void requestAgdsService(ContentRecord contentRecord,
                                    ServiceCallback callback) {
        try {
            AdLogger.info("AgdsServiceManager", "begin requestAGDSService");
            String abilityDetailInfo = contentRecord.getAbilityDetailInfo();
            final PPSAbilityDataContent abilityDataContent = JsonUtils.fromJson(abilityDetailInfo,
                    PPSAbilityDataContent.class);
            if (abilityDataContent == null) {
                AdLogger.warn("AgdsServiceManager", "requestAGDSService missing AbilityDetailInfo");
                notifyFailure(callback);
            } else if (ConfigValueParser.isBlank(abilityDataContent.getPackageName())
                    || ConfigValueParser.isBlank(abilityDataContent.getModuleName())
                    || ConfigValueParser.isBlank(abilityDataContent.getAbilityName())) {
                AdLogger.warn("AgdsServiceManager", "requestAGDSService missing main parameters");
                notifyFailure(callback);
            } else {
                // The response stays null until a result arrives; a blank referrer is turned into
                // null by the constructor.
                final ServiceEntry serviceEntry = new ServiceEntry(abilityDataContent.getPackageName(),
                        abilityDataContent.getModuleName(), abilityDataContent.getAbilityName(),
                        contentRecord.getReferrer(), null);
                boolean startActionRequest = synchronizedHandleMap(serviceEntry, callback, true);
                if (!startActionRequest) {
                    startAbility(serviceEntry, callback);
                }
            }
        } catch (Throwable ex) {
            AdLogger.warn("AgdsServiceManager", "requestAGDSService exception: %s",
                     ex.getClass().getSimpleName());
            notifyFailure(callback);
        }
    }

    /**
     * Builds a start request for a single module and ability of the package on the current client,
     * adding the referrer only when it is non-blank, then sends it. The result goes straight to
     * the callback, or for a preload is attached to the entry and cached for the next matching
     * lookup.
     */
    private void startAbility(final ServiceEntry serviceEntry, final ServiceCallback callback) {
        StartAbilityRequest.Builder startAbilityRequestBuilder =
                new StartAbilityRequest.Builder(agdApiClient);
        ServiceInfo serviceInfo = new ServiceInfo(serviceEntry.packageName);
        ArrayList modules = new ArrayList();
        modules.add(serviceEntry.moduleName);
        serviceInfo.setModuleNames(modules);
        ServiceInfo.AbilityInfo abilityInfo = new ServiceInfo
                .AbilityInfo(serviceEntry.moduleName,
                serviceEntry.abilityName);
        serviceInfo.setAbilityInfo(abilityInfo);
        if (!ConfigValueParser.isBlank(serviceEntry.referrer)) {
            AdLogger.info("AgdsServiceManager", "setReferrer");
            startAbilityRequestBuilder.referrer(serviceEntry.referrer);
        }

        startAbilityRequestBuilder.serviceInfo(serviceInfo);
        startAbilityRequestBuilder.callback(new ResultCallback<StartAbilityResponse>() {
            public void onResult(Status<StartAbilityResponse> response) {
                try {
                    AdLogger.info("AgdsServiceManager", "StartAbilityRequestBuilder.callback.onResult");
                    if (callback == null) {
                        // Preload path: keep the result on the entry, then cache it; if a matching
                        // entry is already cached, this one is dropped and the return value goes
                        // unused.
                        serviceEntry.response = response;
                        synchronizedHandleMap(serviceEntry, null, false);
                    } else {
                        AgdsServiceManager.this.notifySuccess(callback, response);
                    }
                } catch (Throwable ex) {
                    AdLogger.warn("AgdsServiceManager",
                            "StartAbilityRequestBuilder.callback.onResult exception: %s",
                                        ex.getClass().getSimpleName());
                    // With a null callback this is a no-op.
                    notifyFailure(callback);
                }
            }
        });
        startAbilityRequestBuilder.send();
        AdLogger.info("AgdsServiceManager", "StartAbilityRequestBuilder.send");
    }

    /**
     * Both notifiers ignore a null callback, which is how the preload paths stay silent.
     */
    private void notifySuccess(ServiceCallback callback, Status<StartAbilityResponse> response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    private void notifyFailure(ServiceCallback callback) {
        if (callback != null) {
            callback.onFailure();
        }

    }

    /**
     * Listener for one request: onSuccess carries the start response, whether fresh or served from
     * the cache, and onFailure carries no reason.
     */
    public interface ServiceCallback {
        void onSuccess(Status<StartAbilityResponse> response);

        void onFailure();
    }

    /**
     * Cache key and payload: identified by package, module, ability and referrer, with response
     * set only for preloaded results. As a non-static inner class, each instance is tied to a
     * manager instance.
     */
    public class ServiceEntry {
        public String packageName;
        public String moduleName;
        public String abilityName;
        public String referrer;
        public Status<StartAbilityResponse> response;

        public ServiceEntry(String packageName, String moduleName, String abilityName,
                            String referrer, Status<StartAbilityResponse> response) {
            this.packageName = packageName;
            this.moduleName = moduleName;
            this.abilityName = abilityName;
            // Normalizing a blank referrer to null lets matches treat blank and missing referrers
            // alike.
            this.referrer = ConfigValueParser.isBlank(referrer) ? null : referrer;
            this.response = response;
        }

        /**
         * True only when all three names are non-blank on both sides and equal, and the referrers
         * are either both blank or equal and non-blank. Example: (p,m,a,null) against (p,m,a,"r")
         * gives false, while (p,m,a,"r") against (p,m,a,"r") gives true.
         */
        public boolean matches(ServiceEntry other) {
            if (ConfigValueParser.isBlank(packageName)
                    || ConfigValueParser.isBlank(moduleName)
                    || ConfigValueParser.isBlank(abilityName)
                    || ConfigValueParser.isBlank(other.packageName)
                    || ConfigValueParser.isBlank(other.moduleName)
                    || ConfigValueParser.isBlank(other.abilityName)) {
                return false;
            } else if (!packageName.equals(other.packageName)) {
                return false;
            } else if (!moduleName.equals(other.moduleName)) {
                return false;
            } else if (!abilityName.equals(other.abilityName)) {
                return false;
            } else if (ConfigValueParser.isBlank(referrer)
                    && ConfigValueParser.isBlank(other.referrer)) {
                return true;
            } else {
                return !ConfigValueParser.isBlank(referrer)
                        && referrer.equals(other.referrer);
            }
        }
    }
}
