/*
 * Contract for a native ad view: exposes its ad, ID, close state and result code, and builds a
 * non-null V028 event per action type.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.reader.common.analysis.operation.v028.V028Event;

public interface NativeAdView {

    INativeAd getPpsAdvert();

    String getAdId();

    void onShownToWindow();

    @NonNull
    V028Event generateV028Event(ActionType actionType);

    @NonNull
    AdLocationInfo getAttachedLocationInfo();

    boolean isClosed();

    void clickClosed();

    DataSourceStatus getResultCode();
}
