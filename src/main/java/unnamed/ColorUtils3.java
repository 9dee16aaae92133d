package unnamed;

import com.huawei.ui.compat.HWUiStyleCompat;

/**
 * Colour helpers (alpha, lightness, state lists, rounded shape drawables) under the name the reading
 * core uses; they are those of {@link HWUiStyleCompat}.
 */
public class ColorUtils3 extends HWUiStyleCompat {
}
