/*
 * Keeps a shared list of recommended search hint words, fetched through GetRecommendKeysEvent and
 * rotated on the main thread. loopTask publishes one hint per tick as an ACTION_KEY_CHANGE event
 * and reschedules itself while the state is STARTED. getNextKey hands out hints from its own
 * cursor. onTabChanged reads cached keys and then fetches from the network, and tryRefresh
 * refetches on a country or language change or after 30 minutes. Each successful fetch replaces
 * the list, posts ACTION_KEY_REFRESH and, if started, restarts the loop.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.huawei.reader.http.event.GetRecommendKeysEvent;
import com.huawei.reader.http.response.GetRecommendKeysResponse;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class RecommendKeysManager {

    public static final String ACTION_KEY_CHANGE = "action_recommend_key_change";

    public static final String ACTION_KEY_REFRESH = "action_recommend_key_refresh";

    public static final String KEY_HINT = "key_recommend_hint_key";

    /**
     * Handle of the fetch in flight, null otherwise; both callbacks clear it, and onTabChanged
     * starts a fetch only while it is null.
     */
    public Cancelable2 keyRequest;

    /**
     * Handle of the next pending loopTask run; loopTask and onGetRecommendKeys cancel it before
     * posting anew.
     */
    public Cancelable3 refreshTask;

    /**
     * loopImmediate sets STARTED, pause moves STARTED to PAUSED, resume moves PAUSED back to
     * STARTED, and release sets RELEASED. loopTask does nothing unless the state is STARTED.
     */
    public enum State{
        INITED, STARTED, PAUSED, RELEASED
    }

    public String lastCountryCode;
    public String lastI18n;
    public long lastRefreshTime;
    /**
     * Cursor for loopTask; starting at -1 makes the first increment land on index 0.
     */
    public int loopIndex = -1;
    /**
     * Separate cursor for getNextKey, so the loop and direct callers advance independently.
     */
    public int keyIndex = -1;

    public List<WordHint> recommendKeys = new ArrayList<>();
    public RecommendKeysManager.State state = RecommendKeysManager.State.INITED;

    public Runnable loopTask = new Runnable(){
        @Override
        public void run(){
            if (RecommendKeysManager.this.state == State.STARTED){
                if (RecommendKeysManager.this.refreshTask != null){
                    RecommendKeysManager.this.refreshTask.cancel();
                }
                // Returns without rescheduling, so the loop stays idle until onGetRecommendKeys
                // posts it again once keys arrive.
                if (RecommendKeysManager.this.recommendKeys.isEmpty()){
                    return;
                }
                // Wraps past the end: with 3 keys, index 2 increments to 3 and resets to 0. It
                // also resets when the list has shrunk below the old index.
                if (++RecommendKeysManager.this.loopIndex >= RecommendKeysManager.this.recommendKeys.size()){
                    RecommendKeysManager.this.loopIndex = 0;
                }
                WordHint recommendKey = RecommendKeysManager.this.recommendKeys.get(RecommendKeysManager.this.loopIndex);
                EventMessage eventMessage = new EventMessage();
                eventMessage.setAction(RecommendKeysManager.ACTION_KEY_CHANGE);
                eventMessage.putExtra(RecommendKeysManager.KEY_HINT, recommendKey);
                DefaultHolder.getInstance().getPublisher().post(eventMessage);
                // Reposts itself every 5 seconds, or every 60 seconds on an e-ink build.
                RecommendKeysManager.this.refreshTask = ThreadPoolUtil.postToMainDelayed(this, AppSignatureChecker.isEinkVersion() ? 60000L : 5000L);
            }
        }
    };

    /**
     * Only a finished cache read (fromCache true) is followed by a network fetch, and a network
     * fetch never chains another, so one onTabChanged call makes at most two requests.
     */
    private void fetchKeysIfAllowed(boolean fromCache){
        if (fromCache){
            fetchRecommendKeys(false);
        }
    }


    private void fetchRecommendKeys(boolean fromCache){
        CancellableCallback keyScheduler = new CancellableCallback<>(new InnerEventListener<GetRecommendKeysEvent, GetRecommendKeysResponse>(){
            @Override
            public void onComplete(GetRecommendKeysEvent event, GetRecommendKeysResponse keysResponse){
                // Cleared first, so later checks of keyRequest treat the request as finished
                // whichever branch follows.
                RecommendKeysManager.this.keyRequest = null;
                if (CollectionUtils.isEmpty(keysResponse.getKeywords())){
                    AppLog2.warn3("HRWidget_RecommendKeysManager", "getRecommendKeys searchHotKey is empty");
                    // An empty answer still leads on to the network fetch when this was the cache
                    // read.
                    RecommendKeysManager.this.fetchKeysIfAllowed(fromCache);
                    return;
                }
                // Drops null entries and entries whose recommended word is blank.
                List<WordHint> validKeys = CollectionUtils.filter(keysResponse.getKeywords(), wordHint -> {
                    return wordHint != null && StringUtils4.isNotBlank(wordHint.getRecWord());
                });
                if (CollectionUtils.isEmpty(validKeys)){
                    AppLog2.warn3("HRWidget_RecommendKeysManager", "getRecommendKeys filter searchHotKey is empty");
                    RecommendKeysManager.this.fetchKeysIfAllowed(fromCache);
                    return;
                }
                RecommendKeysManager.this.onGetRecommendKeys(validKeys);
                RecommendKeysManager.this.fetchKeysIfAllowed(fromCache);
            }

            @Override
            public void onError(GetRecommendKeysEvent event, String err, String errCode){
                RecommendKeysManager.this.keyRequest = null;
                AppLog2.warn3("HRWidget_RecommendKeysManager", "getRecommendKeys error:" + err + ":" + errCode);
                RecommendKeysManager.this.fetchKeysIfAllowed(fromCache);
            }
        });
        // Stored before the request is sent, so a callback that completes inside request() clears
        // it afterwards instead of being overwritten.
        this.keyRequest = keyScheduler;
        GetRecommendKeysEvent event = new GetRecommendKeysEvent();
        // Cache reads and network fetches send different data-source codes, and only the network
        // fetch asks for its result to be cached.
        event.setDataFrom(fromCache ? 1001 : 1003);
        event.setNeedCache(!fromCache);
        RequestHelper2.request(event, new RecommendKeysRequest(), keyScheduler);
    }

    public static RecommendKeysManager getInstance(){
        return RecommendKeysManager.Holder.get6();
    }

    public static class Holder{
        public static final RecommendKeysManager INSTANCE = new RecommendKeysManager();
        public static RecommendKeysManager get6(){
            return INSTANCE;
        }
    }

    /**
     * Forces STARTED from any state, paused or released included, and runs the first tick at once
     * on the calling thread.
     */
    public static void loopImmediate(){
        if (getInstance() != null){
            getInstance().state = RecommendKeysManager.State.STARTED;
            getInstance().loopTask.run();
        }
    }

    /**
     * Replaces the whole list. Neither cursor is reset; a cursor that now points past the end
     * wraps to 0 on its next advance.
     */
    private void onGetRecommendKeys(List<WordHint> keys){
        if (CollectionUtils.isEmpty(keys)){
            AppLog2.warn3("HRWidget_RecommendKeysManager", "onGetRecommendKeys keys is empty");
            return;
        }
        if (this.refreshTask != null){
            this.refreshTask.cancel();
        }
        RecommendKeysManager.this.recommendKeys.clear();
        this.recommendKeys.addAll(keys);
        EventMessage eventMessage = new EventMessage();
        eventMessage.setAction(ACTION_KEY_REFRESH);
        DefaultHolder.getInstance().getPublisher().post(eventMessage);
        if (this.state == RecommendKeysManager.State.STARTED){
            // Posts the loop at once, so the new keys start showing without waiting out the delay.
            this.refreshTask = ThreadPoolUtil.postToMain(this.loopTask);
        }
    }

    @Nullable
    public WordHint getNextKey(){
        // May clear the list and start a fetch, so after a country or language change this returns
        // null until the new keys arrive.
        tryRefresh();
        if (this.recommendKeys.isEmpty()){
            return null;
        }
        if (++this.keyIndex >= this.recommendKeys.size()){
            this.keyIndex = 0;
        }
        // Guards against the list changing between the size check and the read; that case logs and
        // returns null.
        try{
            return this.recommendKeys.get(this.keyIndex);
        }
        catch (IndexOutOfBoundsException e){
            AppLog2.error5("HRWidget_RecommendKeysManager", "getNextKey.recommendKeys changed and get error");
            return null;
        }
    }


    public void onTabChanged(){
        AppLog2.debug3("HRWidget_RecommendKeysManager", "onTabChanged");
        // Skips the fetch when keys are already loaded or a fetch is pending.
        if (this.recommendKeys.isEmpty() && this.keyRequest == null){
            fetchRecommendKeys(true);
        }
    }

    public void pause(){
        if (this.state == RecommendKeysManager.State.STARTED){
            this.state = RecommendKeysManager.State.PAUSED;
        }
        if (this.refreshTask != null){
            this.refreshTask.cancel();
        }
    }

    public void release(){
        // Any tick that still runs after this returns at once, and a later fetch result no longer
        // restarts the loop.
        this.state = RecommendKeysManager.State.RELEASED;
        if (this.keyRequest != null){
            this.keyRequest.cancel();
        }
        else if (this.refreshTask != null){
            this.refreshTask.cancel();
        }
    }

    public void resume(){
        if (this.state == State.PAUSED){
            this.state = RecommendKeysManager.State.STARTED;
        }
        // Posts a tick after the usual 5 or 60 seconds whatever the state; that tick does nothing
        // unless the state is STARTED.
        this.refreshTask = ThreadPoolUtil.postToMainDelayed(this.loopTask, AppSignatureChecker.isEinkVersion() ? 60000L : 5000L);
    }


    public void tryRefresh(){
        String cc = CountryManager.getInstance().getCountryCode();
        String i18n = LocaleUtils.getI18N();
        // A country or language change empties the list and zeroes the timestamp, which forces the
        // fetch below.
        if (!StringUtils4.isEqual(this.lastCountryCode, cc) || !StringUtils4.isEqual(this.lastI18n, i18n)){
            this.recommendKeys.clear();
            this.lastRefreshTime = 0L;
            AppLog2.info3("HRWidget_RecommendKeysManager", "tryRefresh country or i18n changed");
        }
        // Allows one fetch per 30 minutes (1,800,000 ms). A fetch 20 minutes ago gives 1,200,000
        // ms, below the limit, so the call returns. The initial timestamp of 0 lets the first call
        // through.
        if (System.currentTimeMillis() - this.lastRefreshTime < 1800000L){
            return;
        }
        AppLog2.info3("HRWidget_RecommendKeysManager", "tryRefresh");
        // Recorded only here, so each later call compares against the country and language of the
        // latest fetch.
        this.lastCountryCode = cc;
        this.lastI18n = i18n;
        this.lastRefreshTime = System.currentTimeMillis();
        fetchRecommendKeys(false);
    }

}
