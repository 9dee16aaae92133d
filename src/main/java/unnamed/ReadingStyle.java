/*
 * Describes a reading layout style backed by a named SharedPreferences file. Constructing an
 * instance first sets the shared static spacing defaults and limits for the device's screen size.
 * load then opens the named preferences and reads each value, falling back to those static
 * defaults. The setters update the field and write the value through Util.setSetting to the
 * preferences that load stored.
 */
package unnamed;

import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.Util;

public class ReadingStyle {

    public static final float presetLineSpaceSmall = 0.1f;
    public static final float presetLineSpaceNormal = 0.22f;
    public static final float presetLineSpaceLarge = 1.0f;

    public static final float presetSectSpaceSmall = 0.3f;
    public static final float presetSectSpaceNormal = 0.5f;
    public static final float presetSectSpaceLarge = 1.2f;

    public static final float presetIndentSmall = 0.1f;
    public static final float presetIndentNormal = 0.22f;
    public static final float presetIndentMedium = 0.8f;

    public static final float presetParaSmall = 0.3f;
    public static final float presetParaNormal = 0.5f;
    public static final float presetParaLarge = 1.2f;

    public static final float presetMarginSmall = 0.1f;
    public static final float presetMarginNormal = 0.4f;
    public static final float presetMarginWide = 1.0f;

    public static final float presetPaddingSmall = 0.3f;
    public static final float presetPaddingWide = 1.0f;
    public static final float presetPaddingLarge = 1.2f;

    /**
     * These ranges and defaults are static and rewritten by every constructor call, so all
     * instances share the values from the most recent screen check.
     */
    public static float minLineSpaceRatio = 0.1f;
    public static float maxLineSpaceRatio = 1.0f;

    public static float defaultLineSpace = 0.22f;

    public static float minSectSpaceRatio = 0.3f;
    public static float maxSectSpaceRatio = 1.2f;

    public static float defaultSectSpace = 0.5f;

    public String styleName;
    public String styleThumb;
    public float lineSpace;
    public float sectSpace;
    public float indentChar;
    public SharedPreferences preferences;

    public ReadingStyle() {
        // Spacing defaults and limits depend on the screen size
        switch (DeviceInfor.getScreenInch()) {
            // THREE through SIX, like the default branch, get line spacing 0.22 within 0.1 to 1.0
            // and section spacing 0.5 within 0.3 to 1.2.
            case THREE:
            case FOUR:
            case FIVE:
            case SIX:
                defaultLineSpace = presetLineSpaceNormal;
                defaultSectSpace = presetSectSpaceNormal;
                minLineSpaceRatio = presetLineSpaceSmall;
                maxLineSpaceRatio = presetLineSpaceLarge;
                minSectSpaceRatio = presetSectSpaceSmall;
                maxSectSpaceRatio = presetSectSpaceLarge;
                break;

            // SEVEN draws on the indent and paragraph presets: line spacing 0.22 within 0.1 to
            // 0.8, and section spacing 0.5 within 0.3 to 1.2. Only the line maximum differs from
            // the smaller sizes.
            case SEVEN:
                defaultLineSpace = presetIndentNormal;
                defaultSectSpace = presetParaNormal;
                minLineSpaceRatio = presetIndentSmall;
                maxLineSpaceRatio = 0.8f;
                minSectSpaceRatio = presetParaSmall;
                maxSectSpaceRatio = presetParaLarge;
                break;

            // TEN raises both defaults: line spacing 0.4 within 0.1 to 1.0, and section spacing
            // 1.0 within 0.3 to 1.2.
            case TEN:
                defaultLineSpace = presetMarginNormal;
                defaultSectSpace = presetPaddingWide;
                minLineSpaceRatio = presetMarginSmall;
                maxLineSpaceRatio = presetMarginWide;
                minSectSpaceRatio = presetPaddingSmall;
                maxSectSpaceRatio = presetPaddingLarge;
                break;

            default:
                defaultLineSpace = presetLineSpaceNormal;
                defaultSectSpace = presetSectSpaceNormal;
                minLineSpaceRatio = presetLineSpaceSmall;
                maxLineSpaceRatio = presetLineSpaceLarge;
                minSectSpaceRatio = presetSectSpaceSmall;
                maxSectSpaceRatio = presetSectSpaceLarge;
                break;
        }
    }

    /**
     * This is private and called only by load, so only loaded styles have a preferences store for
     * the setters to write to.
     */
    private void setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static ReadingStyle load(String name) {
        // The instance must be created first because its constructor sets defaultLineSpace and
        // defaultSectSpace, which the getFloat fallbacks below read.
        ReadingStyle style = new ReadingStyle();

        SharedPreferences sharedPreferences = APP.getAppContext().getSharedPreferences(name, APP.getPreferenceMode());
        style.setPreferences(sharedPreferences);

        // The stored name, or its placeholder default, is passed to APP.getString with itself as
        // the second argument.
        String tempStyleName = sharedPreferences.getString("StyleName", "@string/custom");
        style.styleName = APP.getString(tempStyleName, tempStyleName);
        style.styleThumb = sharedPreferences.getString("StyleThumb", null);
        style.lineSpace = sharedPreferences.getFloat("LineSpace", defaultLineSpace);
        style.sectSpace = sharedPreferences.getFloat("SectSpace", defaultSectSpace);
        // Indent falls back to 2 when no value is stored.
        style.indentChar = sharedPreferences.getFloat("IndentChar", 2f);
        return style;
    }

    public void setIndentChar(float indentChar) {
        this.indentChar = indentChar;
        {
            // Writes the new value under the same key that load reads, keeping the field and the
            // store in step.
            Util.setSetting(preferences, "IndentChar", indentChar);
        }
    }

    public void setLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
        {
            Util.setSetting(preferences, "LineSpace", lineSpace);
        }
    }

    public void setSectSpace(float sectSpace) {
        this.sectSpace = sectSpace;
        {
            Util.setSetting(preferences, "SectSpace", sectSpace);
        }
    }
}
