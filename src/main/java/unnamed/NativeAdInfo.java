/*
 * Keeps the state of one native ad slot: id, location, loaded ad and result code, closed flag and
 * shown time. generateV028Event builds one reporting event on first call and reuses it for every
 * later action, updating only the action and, for clicks and closes, the show duration.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.reader.common.analysis.operation.v028.V028Event;

public class NativeAdInfo implements NativeAdView {
    public final String adId;
    @NonNull
    public final AdLocationInfo locationInfo;
    public boolean closed;
    public INativeAd ppsAdvert;
    public DataSourceStatus resultCode;
    public long shownTime;
    public V028Event v028Event;

    /**
     * Leaves resultCode and ppsAdvert null until updateNativeAd sets them.
     */
    public NativeAdInfo(String adId2, @NonNull AdLocationInfo locationInfo2) {
        this.adId = adId2;
        this.locationInfo = locationInfo2;
    }

    public NativeAdInfo(DataSourceStatus resultCode2, INativeAd nativeAd, String adId2, @NonNull AdLocationInfo locationInfo2) {
        this.resultCode = resultCode2;
        this.ppsAdvert = nativeAd;
        this.adId = adId2;
        this.locationInfo = locationInfo2;
    }

    @Override
    public void onShownToWindow() {
        // Uses elapsedRealtime, the same clock read in generateV028Event, so the show duration is
        // unaffected by wall-clock changes.
        this.shownTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void clickClosed() {
        this.closed = true;
    }

    @Override
    @NonNull
    public V028Event generateV028Event(ActionType actionType) {
        if (this.v028Event == null) {
            String adType;
            String adKeyword;
            // Location types without a LightReadAdPosition mapping are reported with the OTHER ad
            // type and keyword.
            LightReadAdPosition adPositionInfo = LightReadAdPosition.getV028ByAdLocationType(this.locationInfo.getAdLocationType());
            if (adPositionInfo != null) {
                adType = adPositionInfo.getAdType();
                adKeyword = adPositionInfo.getAdKeyWord();
            } else {
                adType = AdType2.OTHER.getAdType();
                adKeyword = AdPosition.OTHER.getAdKeyWord();
            }
            this.v028Event = new V028Event(this.adId, adType, adKeyword, actionType == null ? ActionType.EXPOSURE.getActionType() : actionType.getActionType());
            // Title and task id are copied only on first creation; an ad set later through
            // updateNativeAd does not change them.
            if (this.ppsAdvert != null) {
                this.v028Event.setAdTitle(this.ppsAdvert.getTitle());
                this.v028Event.setTaskId(this.ppsAdvert.getTaskId());
            }
            this.v028Event.setContentId(this.locationInfo.getContentId());
            this.v028Event.setSpId(this.locationInfo.getPartnerId());
        }
        // A null actionType is reported as EXPOSURE, both here and when the event is first built.
        this.v028Event.setAction(actionType == null ? ActionType.EXPOSURE.getActionType() : actionType.getActionType());
        // Example: shown at 1000 ms and clicked at 4500 ms gives a show time of "3500"; other
        // actions keep whatever show time the shared event already holds.
        if (actionType == ActionType.CLOSE || actionType == ActionType.CLICK) {
            this.v028Event.setShowTime(String.valueOf(SystemClock.elapsedRealtime() - this.shownTime));
        }
        return this.v028Event;
    }

    @Override
    public boolean isClosed() {
        return this.closed;
    }

    @Override
    public String getAdId() {
        return this.adId;
    }

    @Override
    public DataSourceStatus getResultCode() {
        return this.resultCode;
    }

    @Override
    @Nullable
    public INativeAd getPpsAdvert() {
        return this.ppsAdvert;
    }

    public void updateNativeAd(DataSourceStatus resultCode2, INativeAd nativeAd) {
        this.resultCode = resultCode2;
        this.ppsAdvert = nativeAd;
    }

    @Override
    @NonNull
    public AdLocationInfo getAttachedLocationInfo() {
        return this.locationInfo;
    }
}
