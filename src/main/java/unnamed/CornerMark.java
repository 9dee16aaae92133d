/*
 * Pairs a background resource id with corner-label text, and can build one from a CornerTag bean.
 */
package unnamed;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.http.bean.CornerTag;

public class CornerMark {

	@ColorRes
	public int bgResId;

	@NonNull
	public String text;

	public CornerMark(@DrawableRes int i, @NonNull String str) {
		this.bgResId = i;
		this.text = str;
	}

	@Nullable
	public static CornerMark fromCornerTag(@Nullable CornerTag cornerTag) {
		if (cornerTag == null) {
			return null;
		}
		String text = cornerTag.getText();
		if (StringUtil.isEmpty(text)) {
			AppLog2.w("HRWidget_CornerMark", "text is empty");
			return null;
		}
		// Catalog 2 picks the VIP colour, and any other catalog value, such as 0 or 1, gets the
		// brand colour. A null tag or empty text has already returned null above.
		return new CornerMark(cornerTag.getCatalog() == 2 ? R.color.reader_color_a15_vip : R.color.reader_harmony_brand_color, text);
	}

	@ColorRes
	public int getBgResId() {
		return this.bgResId;
	}

	@NonNull
	public String getText() {
		return this.text;
	}
}
