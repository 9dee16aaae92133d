/*
 * Column content item that carries a native ad object, which may be null, alongside its content
 * wrapper, and exposes it through the banner element interface.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.reader.hrcontent.column.data.ContentWrapper;

public class NativeAdContentWrapper
		extends ColumnContentItem2
		implements BannerElement {
	
	@Nullable
	public final INativeAd nativeAd;
	
	public NativeAdContentWrapper(@NonNull ColumnState columnState,
	                              @NonNull ContentWrapper contentWrapper,
	                              @Nullable INativeAd nativeAd) {
		super(columnState, contentWrapper);
		this.nativeAd = nativeAd;
	}
	
	@Nullable
	@Override
	public INativeAd getNativeAd() {
		return nativeAd;
	}
	
	@Override
	public boolean isPPSAdvert() {
		// Whether this is a PPS advert is decided by the wrapped content, not by the ad object.
		return getContentWrapper().isPPSAdvert();
	}
	
}
