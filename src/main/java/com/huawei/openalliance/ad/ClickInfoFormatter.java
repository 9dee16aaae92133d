/*
 * Replaces macros in a tracking URL with values from a click event record: the down and up
 * coordinates, sld, density, and creative width and height. It serves as one FormatStrategy for
 * UrlMacroFormatter. The URL is returned unchanged when it is empty, when the record is null, or
 * when the record's event type is not a click.
 */
package com.huawei.openalliance.ad;

import android.text.TextUtils;

import com.huawei.openalliance.ad.constant.EventType;
import com.huawei.openalliance.ad.db.bean.EventRecord;
import com.huawei.openalliance.ad.utils.ConfigValueParser;

public class ClickInfoFormatter implements UrlMacroFormatter.FormatStrategy {
    public EventRecord record;

    public ClickInfoFormatter(EventRecord eventRecord) {
        this.record = eventRecord;
    }

    @Override // com.huawei.openalliance.ad.UrlMacroFormatter.FormatStrategy
    public String format(String url) {
        String sldValue;
        if (TextUtils.isEmpty(url) || this.record == null) {
            AdLogger.debug("clickInfoFormatStrategy", "invalid para");
            return url;
        } else if (!EventType.CLICK.value().equals(this.record.getEventType())) {
            AdLogger.debug("clickInfoFormatStrategy", "event type not match click, is %s", this.record.getEventType());
            return url;
        } else {
            AdLogger.debug("clickInfoFormatStrategy", "sld = %s", Integer.valueOf(this.record.getSld()));
            int sld = this.record.getSld();
            // A nonzero sld of 1, 2 or 3 is written into __HW_SLD__. Any other nonzero sld leaves
            // the macro for the later step. The coordinate macros are filled only when sld is 0.
            if (sld != 0) {
                if (sld == 1 || sld == 2) {
                    url = url.replace("__HW_SLD__", String.valueOf(this.record.getSld()));
                } else if (sld == 3) {
                    url = url.replace("__HW_SLD__", String.valueOf(this.record.getSld()));
                }
            } else {
                // A negative coordinate replaces its macro with the macro itself, so the
                // placeholder stays instead of a negative number. For example, downX -1 keeps
                // "__HW_DOWN_X__" and downX 120 gives "120".
                String downX = this.record.getDownX() < 0 ? "__HW_DOWN_X__" : this.record.getDownX() + "";
                String downY = this.record.getDownY() < 0 ? "__HW_DOWN_Y__" : this.record.getDownY() + "";
                String upX = this.record.getUpX() < 0 ? "__HW_UP_X__" : this.record.getUpX() + "";
                String upY = this.record.getUpY() < 0 ? "__HW_UP_Y__" : this.record.getUpY() + "";
                String withDownX = url.replace("__HW_DOWN_X__", downX);
                String withDownY = withDownX.replace("__HW_DOWN_Y__", downY);
                String withUpX = withDownY.replace("__HW_UP_X__", upX);
                // On this path sld is 0, so __HW_SLD__ becomes "0".
                url = withUpX.replace("__HW_UP_Y__", upY).replace("__HW_SLD__", this.record.getSld() + "");
            }
            // A negative density likewise leaves __HW_DENSITY__ in place.
            String withDensity = url.replace("__HW_DENSITY__", this.record.getDensity() < 0.0f ? "__HW_DENSITY__" : this.record.getDensity() + "");
            // Only a nonzero sld other than 1, 2 or 3 can still leave __HW_SLD__ at this point.
            // Such a macro then becomes "3", for example with sld 5, but it stays as it is when
            // sld is -111111.
            if (this.record.getSld() == -111111) {
                sldValue = "__HW_SLD__";
            } else {
                sldValue = "3";
            }
            String result = withDensity.replace("__HW_SLD__", sldValue);
            String size = this.record.getCreativeSize();
            // The creative size must trim to "W*H" with both parts numeric. For example, "300*250"
            // fills __HW_W__ with 300 and __HW_H__ with 250. A size shorter than three characters,
            // or of any other shape, leaves both macros in place.
            if (size != null && size.trim().length() > 2) {
                String[] parts = size.trim().split("\\*");
                if (parts.length == 2 && ConfigValueParser.parseNumber(parts[0]) != null && ConfigValueParser.parseNumber(parts[1]) != null) {
                    result = result.replace("__HW_W__", ConfigValueParser.parseNumber(parts[0]).toString()).replace("__HW_H__", ConfigValueParser.parseNumber(parts[1]).toString());
                }
            }
            return result;
        }
    }
}
