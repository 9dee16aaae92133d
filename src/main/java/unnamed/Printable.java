package unnamed;

import android.text.style.CharacterStyle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An element that can write itself into a SpanBuilder.
 */
public interface Printable {
    enum PrintMode {
        NORMAL_PRINT,

        CUSTOM_PRINT,

        SPANNED_PRINT
    }

    /**
     * @return 实际显示的文本
     */
    public CharSequence getShownText();

    /**
     * Prints this element into the given builder.
     */
    public void print(@NonNull SpanBuilder spanBuilder);

    /**
     * Tells the caller which print path this element uses.
     */
    public PrintMode getPrintMode();

    /**
     * @return 如果没有可绘制元素与文本样式，则返回null
     */
    @Nullable
    public CharacterStyle getSpan();

}
