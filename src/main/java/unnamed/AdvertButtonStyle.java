/*
 * Builds an ad download-button style from app resources. One background and text-colour pair is
 * picked from the flag and shared by the normal and installing states. The processing state always
 * gets its own background with black text.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.huawei.openalliance.ad.views.AppDownloadButtonStyle;
import com.huawei.reader.hrcommon.R;

public class AdvertButtonStyle extends AppDownloadButtonStyle {
	/**
	 * When isFilled is true, the button is a filled brand background with white text; otherwise a
	 * white background with brand-coloured text.
	 */
	public AdvertButtonStyle(Context context, boolean isFilled) {
		super(context);
		int color;
		Drawable drawable;
		if (isFilled) {
			drawable = ResUtils.getDrawable(context, R.drawable.hrcontent_light_advert_button_bg_brand);
			color = ResUtils.getColor(context, R.color.white_pure);
		} else {
			drawable = ResUtils.getDrawable(context, R.drawable.hrcontent_light_advert_button_bg_white);
			color = ResUtils.getColor(context, R.color.reader_harmony_brand_color);
		}
		this.normalStyle.setBackground(drawable);
		this.normalStyle.setTextColor(color);
		// Processing ignores isFilled, so the filled and white variants look the same while in
		// this state.
		this.processingStyle.setBackground(ResUtils.getDrawable(context, R.drawable.hrcontent_light_advert_button_bg_processing));
		this.processingStyle.setTextColor(ResUtils.getColor(context, R.color.black_pure));
		this.installingStyle.setBackground(drawable);
		this.installingStyle.setTextColor(color);
	}
}
