package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.util.LanguageUtils;
import com.huawei.reader.hrwidget.utils.FontsUtils;
import com.huawei.reader.hrwidget.utils.MultiDpiUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Font helpers of the text views: the HwChinese medium font (FontsUtils), the default font, and
 * the Vollkorn serif face that book titles and names take in Latin-script languages.
 */
public class FontUtils {
    private static final String TAG = "FontUtils";

    /**
     * Languages whose titles are shown in the Vollkorn serif face.
     */
    private static final List<String> VOLLKORN_LANGUAGES = Arrays.asList("en", "de", "fr", "es", "it", "pt",
            "nl", "pl", "ro", "cs", "sk", "hu", "sv", "da", "fi", "nb", "tr", "id", "ms");

    /**
     * Weight of the Vollkorn face.
     */
    public enum FontWeight {
        REGULAR(400),
        MEDIUM(500),
        BOLD(700);

        private final int weight;

        FontWeight(int weight) {
            this.weight = weight;
        }

        public int getWeight() {
            return weight;
        }
    }

    protected FontUtils() {
    }

    public static void setHwChineseMediumFonts(TextView textView) {
        FontsUtils.setHwChineseMediumFonts(textView);
    }

    public static void setHwChineseMediumBoldFonts(TextView textView) {
        FontsUtils.setHwChineseMediumBoldFonts(textView);
    }

    public static void setDefaultFonts(TextView textView) {
        FontsUtils.setDefaultFonts(textView);
    }

    /**
     * The system font scale (1.0 is the normal size); 1.0 without a context.
     */
    public static float getFontSize(Context context) {
        if (context == null || context.getResources() == null) {
            return 1.0f;
        }
        return context.getResources().getConfiguration().fontScale;
    }

    /**
     * A context whose font scale is 1, so that the text keeps its size whatever the system's.
     */
    public static Context getDefaultFontContext(@NonNull Context context) {
        return MultiDpiUtils.getDefaultFontContext(context);
    }

    /**
     * True when the current language is written in Latin script.
     */
    public static boolean isUseVollkornTypeface() {
        String language = LanguageUtils.getLanguage();
        return language != null && VOLLKORN_LANGUAGES.contains(language.toLowerCase(java.util.Locale.ROOT));
    }

    /**
     * Sets the serif (Vollkorn-like) face of the given weight on the view.
     */
    public static void setVollkornTypeFace(TextView textView, FontWeight fontWeight) {
        if (textView == null || fontWeight == null) {
            AppLog2.w(TAG, "setVollkornTypeFace param is null!");
            return;
        }
        Typeface typeface;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            typeface = Typeface.create(Typeface.SERIF, fontWeight.getWeight(), false);
        } else {
            typeface = Typeface.create(Typeface.SERIF, fontWeight == FontWeight.REGULAR ? Typeface.NORMAL : Typeface.BOLD);
        }
        textView.setTypeface(typeface);
    }
}
