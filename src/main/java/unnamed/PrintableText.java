/*
 * A Printable whose mode is fixed by the constructor used: custom, where a callback writes into a
 * SpanBuilder; normal, plain text with an optional span; or spanned, text that carries its own
 * spans.
 */
package unnamed;

import android.text.Spanned;
import android.text.style.CharacterStyle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PrintableText implements Printable {

    public final PrintMode printMode;
    public ResultCallback12<SpanBuilder> callback;
    public CharSequence shownText;
    public CharacterStyle span;

    public PrintableText(ResultCallback12<SpanBuilder> callback) {
        this.printMode = PrintMode.CUSTOM_PRINT;
        this.callback = callback;
    }

    public PrintableText(String shownText, @Nullable CharacterStyle span) {
        this.printMode = PrintMode.NORMAL_PRINT;
        this.shownText = shownText;
        this.span = span;
    }

    public PrintableText(Spanned shownText) {
        this.printMode = PrintMode.SPANNED_PRINT;
        this.shownText = shownText;
    }

    @Override
    public PrintMode getPrintMode() {
        return printMode;
    }

    @Override
    public CharSequence getShownText() {
        return shownText;
    }

    @Override
    @Nullable
    public CharacterStyle getSpan() {
        return span;
    }

    @Override
    public void print(@NonNull SpanBuilder spanBuilder) {
        // Only the custom constructor sets a callback, so print does nothing in the other modes
        // unless callback is assigned later.
        if (callback != null) {
            callback.callback(spanBuilder);
        }
    }
}
