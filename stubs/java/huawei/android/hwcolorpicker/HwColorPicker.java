// Stand-in for the EMUI class HwColorPicker: the dominant colour of a bitmap (the most frequent colour after reducing each channel to 4 bits, from a grid of samples).
package huawei.android.hwcolorpicker;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public final class HwColorPicker {
    private HwColorPicker() {
    }

    public static PickedColor processBitmap(Bitmap bitmap) {
        PickedColor result = new PickedColor();
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return result;
        }
        Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
        int stepX = Math.max(1, bitmap.getWidth() / 32);
        int stepY = Math.max(1, bitmap.getHeight() / 32);
        int best = 0;
        int bestCount = 0;
        for (int y = 0; y < bitmap.getHeight(); y += stepY) {
            for (int x = 0; x < bitmap.getWidth(); x += stepX) {
                int c = bitmap.getPixel(x, y);
                if (Color.alpha(c) < 128) {
                    continue;
                }
                int key = Color.rgb(Color.red(c) & 0xF0, Color.green(c) & 0xF0, Color.blue(c) & 0xF0);
                Integer n = counts.get(key);
                int count = n == null ? 1 : n + 1;
                counts.put(key, count);
                if (count > bestCount) {
                    bestCount = count;
                    best = key;
                }
            }
        }
        if (bestCount > 0) {
            result.colors.put(ResultType.Domain, best | 0xFF000000);
        }
        return result;
    }

    public enum ResultType {
        Domain
    }

    public static final class PickedColor {
        private final Map<ResultType, Integer> colors = new EnumMap<ResultType, Integer>(ResultType.class);

        /** The colour of that type; 0 when the bitmap gave none. */
        public int get(ResultType type) {
            Integer c = colors.get(type);
            return c == null ? 0 : c;
        }
    }
}
