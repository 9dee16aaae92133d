/*
 * The constructor stores the caller's list reference without copying it, so getContent returns
 * that same list and any later changes show through.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Holds a list of title bar styles.
 */
public class ContentWrapper2 {
    public List<TitleBarStyle> content;

    public ContentWrapper2(@NonNull List<TitleBarStyle> content) {
        this.content = content;
    }

    @NonNull
    public List<TitleBarStyle> getContent() {
        return content;
    }
}
